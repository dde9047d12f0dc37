/*
 * It adds no behaviour and passes the flag unchanged to KUMShareListener's constructor.
 */
package com.ralsatix.shihaoo.home.ui

import com.mfy.umeng.shareModle.KUMShareListener

class BusinessActivityByPsuOnShareSuccessShareListener//友盟分享回调
    (umAgainShareFlag: Boolean) : KUMShareListener(umAgainShareFlag)
