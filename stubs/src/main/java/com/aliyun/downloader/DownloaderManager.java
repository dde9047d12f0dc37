// Stand-in for the Aliyun short-video demo modules (never published as artifacts): download service setup; keeps
// the application context only.
package com.aliyun.downloader;

import android.content.Context;

public class DownloaderManager {
    private static final DownloaderManager INSTANCE = new DownloaderManager();
    private Context context;

    public static DownloaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
