// Stand-in for JMessage (Jiguang IM, not served by Maven Central). There is no IM cloud: login
// checks nothing remote and succeeds (code 0), remembering the user; conversations and messages
// live in memory for this process. A message reaches this device only through the receive path:
// a message sent to the logged-in user, or one handed over by deliverIncoming (which stands in for
// the cloud; the test driver calls it, for the tests and the start command's incoming action). A
// received message raises MessageEvent and, unless its chat is on screen, posts a notification
// whose click raises NotificationClickEvent. Events go to the registered receivers the way the
// SDK delivers them: public onEvent(X) methods are called on a worker thread and onEventMainThread(X)
// on the main thread, found by reflection on the receiver.
package cn.jpush.im.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JMessageClient {
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor();
    private static final List<Object> RECEIVERS = new CopyOnWriteArrayList<>();
    /** Received messages with a notification up, by message id. */
    private static final Map<Integer, Message> NOTIFIED = new ConcurrentHashMap<>();
    private static final String CHANNEL = "jmessage";
    private static final String EXTRA_MSG_ID = "jmessage_msg_id";

    private static Context appContext;

    /** A handler on the main looper, made for each post so it always feeds the looper's current queue. */
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static boolean debugMode;
    private static volatile UserInfo myInfo;
    private static volatile String currentChatUser;
    private static volatile String currentChatAppKey;

    /** Starts the client for this process: no receivers yet, and a receiver for notification clicks. */
    public static void init(Context context, boolean msgRoaming) {
        appContext = context.getApplicationContext();
        RECEIVERS.clear();
        NOTIFIED.clear();
        IntentFilter filter = new IntentFilter(clickAction());
        BroadcastReceiver clicks = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Message message = NOTIFIED.remove(intent.getIntExtra(EXTRA_MSG_ID, 0));
                if (message != null) {
                    postEvent(new NotificationClickEvent(message));
                }
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(clicks, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(clicks, filter);
        }
    }

    private static String clickAction() {
        return appContext.getPackageName() + ".jmessage.NOTIFICATION_CLICK";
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

    /** The message is already stored by Conversation.createSendMessage; one to the logged-in user is received. */
    public static void sendMessage(Message message, MessageSendingOptions options) {
        UserInfo me = myInfo;
        Object target = message.getTargetInfo();
        if (me != null && target instanceof UserInfo
                && me.getUserName() != null && me.getUserName().equals(((UserInfo) target).getUserName())) {
            receive(message);
        }
    }

    /**
     * Stands in for the IM cloud, which cannot be had here: the other side of conv sends content to
     * the logged-in user, and it arrives through the receive path. Nothing in the app calls this;
     * the test driver (AppDriver.incoming) does.
     */
    public static Message deliverIncoming(Conversation conv, MessageContent content) {
        Message message = conv.addIncoming(content);
        receive(message);
        return message;
    }

    /** The receive path: MessageEvent to the receivers and, unless the sender's chat is on screen, a notification. */
    private static void receive(Message message) {
        postEvent(new MessageEvent(message));
        UserInfo from = message.getFromUser();
        if (appContext == null || from == null || (from.getUserName().equals(currentChatUser)
                && (from.getAppKey() == null ? currentChatAppKey == null : from.getAppKey().equals(currentChatAppKey)))) {
            return;
        }
        NOTIFIED.put(message.getId(), message);
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "IM", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, CHANNEL);
        } else {
            builder = new Notification.Builder(appContext);
        }
        Intent click = new Intent(clickAction()).setPackage(appContext.getPackageName())
                .putExtra(EXTRA_MSG_ID, message.getId());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.setSmallIcon(appContext.getApplicationInfo().icon != 0 ? appContext.getApplicationInfo().icon
                        : android.R.drawable.stat_notify_chat)
                .setContentTitle(from.getNickname())
                .setContentText(summary(message.getContent()))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(appContext, message.getId(), click, flags));
        nm.notify(message.getId(), builder.build());
    }

    private static String summary(MessageContent content) {
        if (content instanceof TextContent) {
            return ((TextContent) content).getText();
        }
        if (content instanceof ImageContent) {
            return "[图片]";
        }
        if (content instanceof VoiceContent) {
            return "[语音]";
        }
        return "";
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
