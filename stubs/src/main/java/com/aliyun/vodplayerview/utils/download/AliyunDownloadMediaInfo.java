// Stand-in for the Aliyun VOD player demo module (never published as an artifact): one download entry.
package com.aliyun.vodplayerview.utils.download;

public class AliyunDownloadMediaInfo {
    String vid;
}
