package com.ralsatix.shihaoo.main.net.data;

/**
 * Where and with which credentials a video is uploaded to the video service.
 */
public class LittleVideoUploadAuthInfo {
    public String videoId;
    public String getVideoId() { return videoId; }
    public String uploadAddress;
    public String getUploadAddress() { return uploadAddress; }
    public String uploadAuth;
    public String getUploadAuth() { return uploadAuth; }
}
