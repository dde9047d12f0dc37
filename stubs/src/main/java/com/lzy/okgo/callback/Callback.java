// Stand-in for OkGo 3.x (not served by Maven Central): the result callback of a request.
// convertResponse runs on the OkHttp thread; onSuccess/onError run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /** Turns the raw HTTP response (2xx only) into the body handed to onSuccess. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    /** Network failure, a non-2xx status, or convertResponse throwing. */
    void onError(Response<T> response);
}
