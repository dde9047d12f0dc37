// Stand-in for JMessage (Jiguang IM, not served by Maven Central): an IM account.
package cn.jpush.im.android.api.model;

public class UserInfo {
    private final String userName;
    private final String appKey;
    private final String nickname;

    public UserInfo(String userName, String appKey, String nickname) {
        this.userName = userName;
        this.appKey = appKey;
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }
}
