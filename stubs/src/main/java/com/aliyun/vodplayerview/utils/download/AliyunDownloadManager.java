// Stand-in for the Aliyun VOD player demo module (never published as an artifact): download queue kept in memory;
// prepareDownload records an entry for the video and nothing is fetched.
package com.aliyun.vodplayerview.utils.download;

import android.content.Context;

import com.aliyun.player.source.VidSts;

import java.util.ArrayList;
import java.util.List;

public class AliyunDownloadManager {
    private static AliyunDownloadManager instance;

    private final List<AliyunDownloadMediaInfo> prepared = new ArrayList<>();
    private String encryptFilePath;
    private String downloadDir;
    private int maxNum = 1;

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager();
        }
        return instance;
    }

    public void setEncryptFilePath(String path) {
        encryptFilePath = path;
    }

    public void setDownloadDir(String dir) {
        downloadDir = dir;
    }

    /** Most downloads running at once. */
    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void prepareDownload(VidSts source) {
        AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
        info.vid = source.getVid();
        prepared.add(info);
    }
}
