// Stand-in for an internal message class of JMessage (Jiguang IM, not served by Maven Central).
// Only the 10-argument constructor the app uses exists: it makes a local Message around the
// given content; the other arguments are kept and not interpreted.
package cn.jmessage.biz.g;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;

public class h extends Message {
    private final Object[] extra;

    public h(Object a, MessageContent content, Object c, Object d, Object e, Object f, Object g,
             Object i, Object j, Object k) {
        super(content, null, null, ConversationType.single);
        extra = new Object[]{a, c, d, e, f, g, i, j, k};
    }
}
