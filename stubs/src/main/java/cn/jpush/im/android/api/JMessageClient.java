// Stand-in for JMessage (Jiguang IM, not served by Maven Central). There is no IM cloud: login
// checks nothing remote and succeeds (code 0), remembering the user; conversations and messages
// live in memory for this process. A sent message is only "received" when it is addressed to the
// logged-in user, and then a MessageEvent goes to the registered receivers the way the SDK
// delivers events: public onEvent(X) methods are called on a worker thread and
// onEventMainThread(X) on the main thread, found by reflection on the receiver.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JMessageClient {
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor();
    private static final List<Object> RECEIVERS = new CopyOnWriteArrayList<>();

    private static Context appContext;

    /** A handler on the main looper, made for each post so it always feeds the looper's current queue. */
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static boolean debugMode;
    private static volatile UserInfo myInfo;
    private static volatile String currentChatUser;
    private static volatile String currentChatAppKey;

    public static void init(Context context, boolean msgRoaming) {
        appContext = context.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** The logged-in user, or null. */
    public static UserInfo getMyInfo() {
        return myInfo;
    }

    public static void login(final String userName, String password, final BasicCallback callback) {
        myInfo = new UserInfo(userName, null, userName);
        main().post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, "Success");
            }
        });
    }

    public static void logout() {
        myInfo = null;
    }

    public static void registerEventReceiver(Object receiver) {
        if (!RECEIVERS.contains(receiver)) {
            RECEIVERS.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        RECEIVERS.remove(receiver);
    }

    /** Marks the chat on screen. */
    public static void enterSingleConversation(String userName, String appKey) {
        currentChatUser = userName;
        currentChatAppKey = appKey;
    }

    public static void exitConversation() {
        currentChatUser = null;
        currentChatAppKey = null;
    }

    /** The message is already stored by Conversation.createSendMessage. */
    public static void sendMessage(Message message, MessageSendingOptions options) {
        UserInfo me = myInfo;
        Object target = message.getTargetInfo();
        if (me != null && target instanceof UserInfo
                && me.getUserName() != null && me.getUserName().equals(((UserInfo) target).getUserName())) {
            postEvent(new MessageEvent(message));
        }
    }

    private static void postEvent(final Object event) {
        for (final Object receiver : RECEIVERS) {
            for (final Method m : receiver.getClass().getMethods()) {
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !params[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(m.getName())) {
                    EVENTS.execute(new Runnable() {
                        @Override
                        public void run() {
                            invoke(m, receiver, event);
                        }
                    });
                } else if ("onEventMainThread".equals(m.getName())) {
                    main().post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(m, receiver, event);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Method m, Object receiver, Object event) {
        try {
            m.invoke(receiver, event);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
