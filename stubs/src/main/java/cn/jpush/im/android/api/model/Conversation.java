// Stand-in for JMessage (Jiguang IM, not served by Maven Central): a single chat kept in memory for
// this process, holding the messages sent and received in it.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Conversation {
    private static final Map<String, Conversation> SINGLES = new HashMap<>();

    private final UserInfo targetInfo;
    private final List<Message> messages = new ArrayList<>();
    private int unreadCount;

    private Conversation(UserInfo targetInfo) {
        this.targetInfo = targetInfo;
    }

    /** Returns the conversation with userName/appKey, creating it on first use. */
    public static synchronized Conversation createSingleConversation(String userName, String appKey) {
        String key = userName + "|" + appKey;
        Conversation conv = SINGLES.get(key);
        if (conv == null) {
            conv = new Conversation(new UserInfo(userName, appKey, userName));
            SINGLES.put(key, conv);
        }
        return conv;
    }

    public ConversationType getType() {
        return ConversationType.single;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public void resetUnreadCount() {
        unreadCount = 0;
    }

    /** Up to limit messages, newest first, skipping the offset newest ones. */
    public synchronized List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> page = new ArrayList<>();
        for (int i = messages.size() - 1 - offset; i >= 0 && page.size() < limit; i--) {
            page.add(messages.get(i));
        }
        return page;
    }

    /** The message of this conversation with that id, or null. */
    public synchronized Message getMessage(int id) {
        for (Message m : messages) {
            if (m.getId() == id) {
                return m;
            }
        }
        return null;
    }

    /** A new outgoing message from the logged-in user, stored in this conversation. */
    public synchronized Message createSendMessage(MessageContent content) {
        Message msg = new Message(content, JMessageClient.getMyInfo(), targetInfo, ConversationType.single);
        messages.add(msg);
        return msg;
    }

    /**
     * Stand-in only: a message from the other side to the logged-in user, stored in this
     * conversation and counted unread. With no IM cloud nothing in the app calls this; the
     * stand-in's receive path (JMessageClient.deliverIncoming) does.
     */
    public synchronized Message addIncoming(MessageContent content) {
        Message msg = new Message(content, targetInfo, targetInfo, ConversationType.single);
        messages.add(msg);
        unreadCount++;
        return msg;
    }
}
