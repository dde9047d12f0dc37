package com.ralsatix.shihaoo.main.net;

import com.ralsatix.shihaoo.UserUtils;
import com.ralsatix.shihaoo.main.net.data.LittleHttpResponse;
import com.telrenex.library.BaseApplication;
import com.telrenex.library.constant.RequestPath;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the shop server for the credentials (upload address and auth) to upload a short video and
 * its cover image to the video service, and for fresh video credentials once they expire.
 */
public class LittleHttpManager {
    private static final String TAG = "LittleHttpManager";
    private static LittleHttpManager instance;

    private LittleHttpManager() {
    }

    public static synchronized LittleHttpManager getInstance() {
        if (instance == null) {
            instance = new LittleHttpManager();
        }
        return instance;
    }

    private Map<String, Object> tokenParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken());
        return params;
    }

    /** Credentials for a cover image: the same endpoint as the video, with type "image". */
    public void requestImageUploadAuth(HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittleImageUploadAuthResponse> callback) {
        Map<String, Object> params = tokenParams();
        params.put("type", "image");
        HttpEngine.post(RequestPath.dynamic_addressAndAuth, TAG, params, LittleHttpResponse.LittleImageUploadAuthResponse.class, callback);
    }

    /** Credentials and the video id for a new video with this title and file name. */
    public void requestVideoUploadAuth(String title, String fileName,
                                       HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittleVideoUploadAuthResponse> callback) {
        Map<String, Object> params = tokenParams();
        params.put("type", "video");
        params.put("title", title);
        params.put("file_name", fileName);
        HttpEngine.post(RequestPath.dynamic_addressAndAuth, TAG, params, LittleHttpResponse.LittleVideoUploadAuthResponse.class, callback);
    }

    /** Fresh credentials for a video whose upload auth expired. */
    public void refreshVideoUploadAuth(String videoId,
                                       HttpEngine.HttpResponseResultCallback<LittleHttpResponse.LittleVideoUploadAuthResponse> callback) {
        Map<String, Object> params = tokenParams();
        params.put("video_id", videoId);
        HttpEngine.post(RequestPath.dynamic_refresAuth, TAG, params, LittleHttpResponse.LittleVideoUploadAuthResponse.class, callback);
    }
}
