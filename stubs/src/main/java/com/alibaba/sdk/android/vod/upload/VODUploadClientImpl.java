// Stand-in for the Aliyun VOD upload SDK (not served by Maven Central). There is no video cloud here:
// the upload address the app's server handed out is taken as the URL the file is POSTed to (multipart:
// field "file", plus "upload_auth" = the upload credential and "title"), and the reply is the server's
// {status_code, message}: 0 is success, 403 means the credential expired (onUploadTokenExpired, then
// the same file is sent again with the credential given to resumeWithAuth), anything else a failure.
// The files added are uploaded one after another on a worker thread, which also calls the callback.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class VODUploadClientImpl {
    private final OkHttpClient client = new OkHttpClient();
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private String uploadAuth;
    private String uploadAddress;
    private String resumedAuth;

    public VODUploadClientImpl(Context context) {
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    /** Called from onUploadStarted: where and with which credential the file goes. */
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        this.uploadAuth = uploadAuth;
        this.uploadAddress = uploadAddress;
    }

    /** A fresh credential after onUploadTokenExpired: the waiting file is sent again. */
    public synchronized void resumeWithAuth(String uploadAuth) {
        resumedAuth = uploadAuth;
        notifyAll();
    }

    public void start() {
        final List<UploadFileInfo> queue = new ArrayList<>(files);
        files.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (UploadFileInfo info : queue) {
                    if (!upload(info)) return;
                }
            }
        }, "vod-upload").start();
    }

    private boolean upload(UploadFileInfo info) {
        uploadAuth = null;
        uploadAddress = null;
        callback.onUploadStarted(info);
        try {
            while (true) {
                JSONObject reply = post(info);
                int status = reply.optInt("status_code", 1);
                if (status == 0) {
                    callback.onUploadSucceed(info);
                    return true;
                }
                if (status != 403) {
                    callback.onUploadFailed(info, String.valueOf(status), reply.optString("message"));
                    return false;
                }
                synchronized (this) {
                    resumedAuth = null;
                    callback.onUploadTokenExpired();
                    while (resumedAuth == null) wait();
                    uploadAuth = resumedAuth;
                }
            }
        } catch (Exception e) {
            callback.onUploadFailed(info, e.getClass().getSimpleName(), String.valueOf(e.getMessage()));
            return false;
        }
    }

    private JSONObject post(final UploadFileInfo info) throws Exception {
        final File file = new File(info.getFilePath());
        if (!file.isFile()) throw new IOException("no file " + file);
        if (uploadAddress == null || uploadAuth == null) throw new IOException("no upload address or credential");
        final RequestBody content = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return content.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return content.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Sink progress = new ForwardingSink(sink) {
                    long sent;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        sent += byteCount;
                        callback.onUploadProgress(info, sent, file.length());
                    }
                };
                BufferedSink buffered = Okio.buffer(progress);
                content.writeTo(buffered);
                buffered.flush();
            }
        };
        String title = info.getVodInfo() == null || info.getVodInfo().getTitle() == null ? "" : info.getVodInfo().getTitle();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("upload_auth", uploadAuth)
                .addFormDataPart("title", title)
                .addFormDataPart("file", file.getName(), counted)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(uploadAddress).post(body).build()).execute()) {
            return new JSONObject(response.body() == null ? "{}" : response.body().string());
        }
    }
}
