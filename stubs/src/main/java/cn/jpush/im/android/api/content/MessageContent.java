// Stand-in for JMessage (Jiguang IM, not served by Maven Central): base of all message bodies.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
