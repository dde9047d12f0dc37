/*
 * Adapts the Umeng sign-in callback: onComplete copies four keys of the result map into an
 * UmengBean and passes it, with the raw arguments, to onCompleteBean for subclasses to override.
 * onStart does nothing; errors and cancels show a short toast over the JLibrary context.
 */
package com.mfy.umeng.loginModle;

import android.widget.Toast;

import com.alvonix.library.kotlin.JLibrary;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Turns a completed sign-in into an UmengBean for onCompleteBean; errors and cancels are toasted.
 * Java, so that screens may override onCompleteBean with Map or MutableMap.
 */
public class KUMAuthListener implements UMAuthListener {
    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        UmengBean bean = new UmengBean(value(data, "openid"), value(data, "unionid"),
                value(data, "iconurl"), value(data, "name"));
        onCompleteBean(bean, platform, action, data);
    }

    /**
     * A null map or a missing key gives an empty string, so a map without unionid yields "" rather
     * than null.
     */
    private static String value(Map<String, String> data, String key) {
        String v = data == null ? null : data.get(key);
        return v == null ? "" : v;
    }

    public void onCompleteBean(UmengBean bean, SHARE_MEDIA platform, int action, Map<String, String> data) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // A null Throwable still toasts, showing only the prefix.
        Toast.makeText(JLibrary.Companion.context(), "授权失败：" + (t == null ? "" : t.getMessage()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        Toast.makeText(JLibrary.Companion.context(), "授权取消", Toast.LENGTH_SHORT).show();
    }
}
