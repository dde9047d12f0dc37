package com.ralsatix.shihaoo.main.net.data;

/**
 * Where and with which credentials a cover image is uploaded to the video service.
 */
public class LittleImageUploadAuthInfo {
    public String imageId;
    public String getImageId() { return imageId; }
    public String imageURL;
    public String getImageURL() { return imageURL; }
    public String uploadAddress;
    public String getUploadAddress() { return uploadAddress; }
    public String uploadAuth;
    public String getUploadAuth() { return uploadAuth; }
}
