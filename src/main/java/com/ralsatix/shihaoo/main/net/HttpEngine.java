/*
 * Sends a form POST through HttpUtils and turns the string reply into a typed LittleHttpResponse
 * with Gson, reporting every outcome through one callback. post() is the only entry point. When
 * parsing or the network fails, empty() supplies a fresh instance of the requested type in place
 * of a parsed reply.
 */
package com.ralsatix.shihaoo.main.net;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ralsatix.shihaoo.main.net.data.LittleHttpResponse;
import com.telrenex.library.tool.HttpUtils;

import java.util.Map;

/**
 * Posts a form to the shop server and parses the JSON reply ({status_code, message, data}) into a
 * LittleHttpResponse subclass. The callback always gets a non-null response object and tips text;
 * result is true only for status_code 0 with data.
 */
public class HttpEngine {

    public interface HttpResponseResultCallback<T> {
        void onResponse(boolean result, String tips, T data);
    }

    private HttpEngine() {
    }

    public static <T extends LittleHttpResponse> void post(String url, String tag, Map<String, Object> params,
                                                         final Class<T> type, final HttpResponseResultCallback<T> callback) {
        HttpUtils.HttpPost(url, tag, params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                T parsed = null;
                try {
                    // Any Gson runtime failure, such as malformed JSON, is treated as no reply; an
                    // empty body makes fromJson return null, which lands in the same branch.
                    parsed = new Gson().fromJson(response.body(), type);
                } catch (RuntimeException e) {
                    parsed = null;
                }
                if (parsed == null) {
                    callback.onResponse(false, "数据解析失败", empty(type));
                    return;
                }
                String tips = parsed.message == null ? "" : parsed.message;
                // A reply with status_code 0 but no data still reports false; the parsed object is
                // passed either way, so the server message reaches the caller.
                callback.onResponse(parsed.status_code == 0 && parsed.hasData(), tips, parsed);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                String tips = response.message();
                callback.onResponse(false, tips == null ? "网络请求失败" : tips, empty(type));
            }
        });
    }

    /**
     * Builds the fallback with the no-arg constructor, so status_code keeps its field default of
     * -1; a type without an accessible constructor throws here instead of calling back.
     */
    private static <T> T empty(Class<T> type) {
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(type + " needs a public no-arg constructor", e);
        }
    }
}
