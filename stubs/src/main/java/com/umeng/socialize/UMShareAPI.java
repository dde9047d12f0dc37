// Stand-in for Umeng U-Share (not served by Maven Central). There is no sign-in cloud here:
// getPlatformInfo completes on the main thread with a profile built from an id kept on this
// device (generated once, stored in SharedPreferences), so sign-in flows can run.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    /** Action code passed to onComplete for a profile fetch. */
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    /** The served Umeng common library (UMConfigure.init) accepts a share SDK that declares this field. */
    private static final boolean isZyb = true;

    private final Context context;
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** Nothing is started in another app, so there is no result to route. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile = new HashMap<>();
        String id = deviceLocalId();
        profile.put("openid", "o" + id);
        profile.put("unionid", "u" + id);
        profile.put("name", "user" + id.substring(0, 8));
        profile.put("iconurl", "");
        profile.put("gender", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            }
        });
    }

    private String deviceLocalId() {
        SharedPreferences sp = context.getSharedPreferences("umeng_socialize_local", Context.MODE_PRIVATE);
        String id = sp.getString("local_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("local_id", id).apply();
        }
        return id;
    }
}
