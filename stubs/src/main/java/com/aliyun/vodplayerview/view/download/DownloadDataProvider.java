// Stand-in for the Aliyun VOD player demo module (never published as an artifact): the saved-downloads
// provider, one per process; the stand-in saves no downloads.
package com.aliyun.vodplayerview.view.download;

import android.content.Context;

public class DownloadDataProvider {
    private static DownloadDataProvider singleton;

    public static synchronized DownloadDataProvider getSingleton(Context context) {
        if (singleton == null) {
            singleton = new DownloadDataProvider();
        }
        return singleton;
    }
}
