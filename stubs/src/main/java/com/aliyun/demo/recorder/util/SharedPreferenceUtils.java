// Stand-in for the Aliyun short-video demo modules (never published as artifacts): the recorder's beauty settings,
// stored in SharedPreferences.
package com.aliyun.demo.recorder.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.aliyun.svideo.base.widget.beauty.enums.BeautyMode;

public class SharedPreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("svideo_recorder", Context.MODE_PRIVATE);
    }

    public static void setBeautySkinLevel(Context context, int level) {
        prefs(context).edit().putInt("beauty_skin_level", level).apply();
    }

    public static void setBeautyNormalFaceLevel(Context context, int level) {
        prefs(context).edit().putInt("beauty_normal_face_level", level).apply();
    }

    public static void setBeautyFaceLevel(Context context, int level) {
        prefs(context).edit().putInt("beauty_face_level", level).apply();
    }

    public static void setBeautyMode(Context context, BeautyMode mode) {
        prefs(context).edit().putString("beauty_mode", mode.name()).apply();
    }
}
