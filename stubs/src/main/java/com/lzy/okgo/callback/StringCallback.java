// Stand-in for OkGo 3.x (not served by Maven Central): callback whose body is the response text.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import okhttp3.ResponseBody;

public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }

    /** Logs the failure; subclasses call super and then react. */
    @Override
    public void onError(Response<String> response) {
        Throwable e = response.getException();
        if (e != null) {
            e.printStackTrace();
        }
    }
}
