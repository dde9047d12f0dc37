// Stand-in for JMessage (Jiguang IM, not served by Maven Central): event raised to the registered
// receivers' onEvent / onEventMainThread methods.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
