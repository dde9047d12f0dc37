package com.ralsatix.shihaoo.main.net.data;

/**
 * Reply of the shop server to an upload-credential request: status_code 0 is success, message the
 * server's text. The subclasses carry the typed data.
 */
public class LittleHttpResponse {
    public int status_code = -1;
    public String message;

    /** Whether the reply carries its data. */
    public boolean hasData() {
        return true;
    }

    public static class LittleImageUploadAuthResponse extends LittleHttpResponse {
        public LittleImageUploadAuthInfo data;

        @Override
        public boolean hasData() {
            return data != null;
        }
    }

    public static class LittleVideoUploadAuthResponse extends LittleHttpResponse {
        public LittleVideoUploadAuthInfo data;

        @Override
        public boolean hasData() {
            return data != null;
        }
    }
}
