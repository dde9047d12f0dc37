/*
 * Callback pair through which an image upload reports a path or an error message.
 */
package com.ralsatix.shihaoo.image;

/**
 * 描述：上传图片回调函数
 */
public interface ImageUploadListener {

    void onUploadSuccess(String imagePath);

    void onUploadError(String message);
}
