/*
 * Upload result callbacks: success gives file name, path and app name; failure gives code and
 * message.
 */
package com.ralsatix.shihaoo.main.v3.view.publish;

public interface OnUploadCompleteListener {
    void onSuccess(String fileName, String filePath,String appName);
    void onFailure(String code,String message);
}
