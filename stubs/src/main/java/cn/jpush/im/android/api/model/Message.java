// Stand-in for JMessage (Jiguang IM, not served by Maven Central): one message, numbered per process.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;

import java.util.concurrent.atomic.AtomicInteger;

public class Message {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final MessageContent content;
    private final UserInfo fromUser;
    private final UserInfo targetInfo;
    private final ConversationType targetType;

    protected Message(MessageContent content, UserInfo fromUser, UserInfo targetInfo, ConversationType targetType) {
        this.content = content;
        this.fromUser = fromUser;
        this.targetInfo = targetInfo;
        this.targetType = targetType;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    /** Id given by the IM server; there is no server here, so always null. */
    public Long getServerMessageId() {
        return null;
    }

    /** The sender; null for a message created before any login. */
    public UserInfo getFromUser() {
        return fromUser;
    }

    /** For a single conversation, the UserInfo of the other side. */
    public Object getTargetInfo() {
        return targetInfo;
    }

    public ConversationType getTargetType() {
        return targetType;
    }
}
