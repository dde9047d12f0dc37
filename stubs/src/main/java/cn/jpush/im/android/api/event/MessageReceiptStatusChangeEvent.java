// Stand-in for JMessage (Jiguang IM, not served by Maven Central): read-receipt counts changed.
package cn.jpush.im.android.api.event;

import java.util.List;

public class MessageReceiptStatusChangeEvent {
    private final List<MessageReceiptMeta> messageReceiptMetas;

    public MessageReceiptStatusChangeEvent(List<MessageReceiptMeta> messageReceiptMetas) {
        this.messageReceiptMetas = messageReceiptMetas;
    }

    public List<MessageReceiptMeta> getMessageReceiptMetas() {
        return messageReceiptMetas;
    }

    public static class MessageReceiptMeta {
        private final long serverMsgId;
        private final int unReceiptCnt;

        public MessageReceiptMeta(long serverMsgId, int unReceiptCnt) {
            this.serverMsgId = serverMsgId;
            this.unReceiptCnt = unReceiptCnt;
        }

        public long getServerMsgId() {
            return serverMsgId;
        }

        public int getUnReceiptCnt() {
            return unReceiptCnt;
        }
    }
}
