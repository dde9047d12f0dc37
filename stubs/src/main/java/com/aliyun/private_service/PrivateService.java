// Stand-in for the Aliyun player SDK (not served by Maven Central): encrypted-playback key
// setup; the key file path is only recorded.
package com.aliyun.private_service;

import android.content.Context;

public class PrivateService {
    private static String encryptedFilePath;

    public static void initService(Context context, String path) {
        encryptedFilePath = path;
    }
}
