// Stand-in for the Aliyun short-video demo modules (never published as artifacts): beauty engine setup (no
// engine here, so nothing to load).
package com.aliyun.demo.recorder.faceunity;

import android.content.Context;

public class FaceUnityManager {
    private static final FaceUnityManager INSTANCE = new FaceUnityManager();

    public static FaceUnityManager getInstance() {
        return INSTANCE;
    }

    public void setUp(Context context) {
    }
}
