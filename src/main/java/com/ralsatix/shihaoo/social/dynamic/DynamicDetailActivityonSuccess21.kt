/*
 * A share listener that passes flag to KUMShareListener and adds no behavior of its own.
 */
package com.ralsatix.shihaoo.social.dynamic

import com.mfy.umeng.shareModle.KUMShareListener

class `DynamicDetailActivity$onSuccess$2$1` internal constructor(flag: Boolean) : KUMShareListener(flag)
