package com.telrenex.library.tool;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.Map;

/**
 * Builds OkGo POST requests from a parameter map. Nothing is sent until the caller executes the
 * returned request.
 */
public class HttpUtils {

    /**
     * Form POST: every value is sent as its string form; null values are left out.
     */
    public static PostRequest<String> HttpPost(String url, Object tag, Map<String, ?> params) {
        PostRequest<String> request = OkGo.<String>post(url).tag(tag);
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getValue() != null) {
                request.params(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return request;
    }

    /**
     * Like HttpPost, but File values go out as file parts, which makes the body multipart.
     */
    public static PostRequest<String> HttpPostFile(String url, Object tag, Map<String, ?> params) {
        PostRequest<String> request = OkGo.<String>post(url).tag(tag);
        for (Map.Entry<String, ?> e : params.entrySet()) {
            Object value = e.getValue();
            if (value instanceof File) {
                request.params(e.getKey(), (File) value);
            } else if (value != null) {
                request.params(e.getKey(), String.valueOf(value));
            }
        }
        return request;
    }
}
