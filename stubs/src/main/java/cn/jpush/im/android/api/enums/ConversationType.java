// Stand-in for JMessage (Jiguang IM, not served by Maven Central): conversation kinds.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single
}
