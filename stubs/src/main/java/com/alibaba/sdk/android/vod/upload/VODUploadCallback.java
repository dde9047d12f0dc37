// Stand-in for the Aliyun VOD upload SDK (not served by Maven Central): the upload's events, called
// on the uploader's worker thread.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

public abstract class VODUploadCallback {
    /** A file's upload begins: give it its credentials here with setUploadAuthAndAddress. */
    public void onUploadStarted(UploadFileInfo info) {
    }

    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
    }

    public void onUploadSucceed(UploadFileInfo info) {
    }

    public void onUploadFailed(UploadFileInfo info, String code, String message) {
    }

    /** The credentials expired: the upload waits for resumeWithAuth. */
    public void onUploadTokenExpired() {
    }
}
