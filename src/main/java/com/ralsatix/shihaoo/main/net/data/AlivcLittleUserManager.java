package com.ralsatix.shihaoo.main.net.data;

/**
 * Whether the signed-in user may change while a video is being published: the publish view
 * forbids it when an upload starts, and it is allowed again once the upload is done.
 */
public class AlivcLittleUserManager {
    private static AlivcLittleUserManager instance;
    private boolean allowChangeUser = true;

    private AlivcLittleUserManager() {
    }

    public static synchronized AlivcLittleUserManager getInstance() {
        if (instance == null) {
            instance = new AlivcLittleUserManager();
        }
        return instance;
    }

    public void setAllowChangeUser(boolean allowChangeUser) {
        this.allowChangeUser = allowChangeUser;
    }

    public boolean isAllowChangeUser() {
        return allowChangeUser;
    }
}
