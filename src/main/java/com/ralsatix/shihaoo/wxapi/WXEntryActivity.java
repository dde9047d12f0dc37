/*
 * All behaviour comes from the Umeng WeChat callback base class.
 */
package com.ralsatix.shihaoo.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
