// Stand-in for JMessage (Jiguang IM, not served by Maven Central): result of an IM call.
package cn.jpush.im.api;

public abstract class BasicCallback {
    /** responseCode 0 means success. */
    public abstract void gotResult(int responseCode, String responseMessage);
}
