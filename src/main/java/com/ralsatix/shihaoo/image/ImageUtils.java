/*
 * Uploads one image file to the server and hands the returned URL to an ImageUploadListener. The
 * string overload wraps the path in a File and delegates to the File overload. That overload
 * requires a BaseActivity context, shows its loading dialog, posts the access token with the file,
 * and parses the JSON reply as a BaseModel of ImageUrlEntity. Both response callbacks close the
 * dialog through the shared activity field, so each call replaces the activity stored by the
 * previous one.
 */
package com.ralsatix.shihaoo.image;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvonix.net.base.base.BaseActivity;
import com.alvonix.net.base.mvp.BaseModel;
import com.telrenex.library.BaseApplication;
import com.telrenex.library.constant.RequestPath;
import com.telrenex.library.tool.HttpUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ralsatix.shihaoo.UserUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：图片相关的工具类
 */
public class ImageUtils {

    /**
     * Set on every File upload before the request goes out; the callbacks read it to dismiss the
     * dialog.
     */
    BaseActivity activity;

    public ImageUtils() {
    }

    public void uploadImage(Context context, String imagePath, final ImageUploadListener listener) {
        uploadImage(context, new File(imagePath), listener);
    }

    @SuppressWarnings("unchecked")
    public void uploadImage(final Context context, File file, final ImageUploadListener listener) {
        // Fails before any dialog or request is made when the context is not a BaseActivity.
        if (!(context instanceof BaseActivity)) {
            throw new ClassCastException("传入的上下文必须为 BaseActivity 子类的上下文");
        }
        activity = (BaseActivity) context;
        activity.showDialog();
        Map<String, Object> params = new HashMap<>(10);
        params.put("token", UserUtils.getInstance(BaseApplication.getContext()).getAccessToken());
        params.put("file", file);
        HttpUtils.HttpPostFile(RequestPath.loadPicUrl, "upLoadImage", params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                if (context instanceof BaseActivity) {
                    activity.dismissDialog();
                }

                String result = response.body();

                // A blank body is only logged under the OkHttp tag; the listener is not called and
                // no toast is shown.
                if (result.trim().isEmpty()) {
                    Log.e("OkHttp", result);
                } else {

                    Type type = new TypeToken<BaseModel<ImageUrlEntity>>() {
                    }.getType();
                    BaseModel<ImageUrlEntity> baseModel = new Gson().fromJson(result, type);
                    // Only status 0 reaches the listener, with the URL from the data part; 1000
                    // shows a fixed expired-login toast and any other code shows the server's
                    // message.
                    if (baseModel.getStatus_code() == 0) {
                        String url = baseModel.getData().getUrl();
                        listener.onUploadSuccess(url);
                    } else if (baseModel.getStatus_code() == 1000) {
                        Toast.makeText(context, "登录状态已失效，请重新登录。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, baseModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport errors close the dialog and toast the response message; the listener
                // is not called here.
                activity.dismissDialog();
                Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
