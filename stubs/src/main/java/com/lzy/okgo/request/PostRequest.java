// Stand-in for OkGo 3.x (not served by Maven Central): a POST built from form fields, sent
// asynchronously over OkHttp 3. Without File params the body is url-encoded; with any File param
// it is multipart/form-data. The same request may be executed again; each execute sends anew.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private final String url;
    private Object tag;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    /** Tag set on the OkHttp request (Request.tag()). */
    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Form field; a later value for the same key replaces the earlier one. */
    public PostRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** File part; turns the body into multipart/form-data. */
    public PostRequest<T> params(String key, File file) {
        fileParams.put(key, file);
        return this;
    }

    public PostRequest<T> params(Map<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    private RequestBody body() {
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multi.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            File f = e.getValue();
            String type = URLConnection.guessContentTypeFromName(f.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            multi.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(mediaType, f));
        }
        return multi.build();
    }

    /** Sends the request in the background; the callback hears back on the main thread. */
    public void execute(final Callback<T> callback) {
        Request request = new Request.Builder().url(url).tag(tag).post(body()).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                try {
                    if (raw.isSuccessful()) {
                        result = Response.success(callback.convertResponse(raw), raw);
                    } else {
                        result = Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw);
                    }
                } catch (Throwable t) {
                    result = Response.error(t, raw);
                } finally {
                    raw.close();
                }
                deliver(callback, result);
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> result) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccessful()) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            }
        });
    }
}
