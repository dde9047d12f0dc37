package com.ralsatix.shihaoo.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.message.chart.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A shop's message reaching the user. The IM cloud can't be had, so the JMessage stand-in's receive path is
 * handed the message here in its place (deliverIncoming); everything after that is the app's own.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aTappedMessageNotificationOpensTheChatWithTheSender() throws PendingIntent.CanceledException {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        JMessageClient.deliverIncoming(ChatSteps.shopChat(), new TextContent("您的订单已发货"));
        app.settle();
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("您的订单已发货", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        shown.contentIntent.send();
        ChatActivity chat = app.waitFor(ChatActivity.class);
        assertEquals("shop2", chat.getIntent().getStringExtra("targetId"));
        assertTrue(app.screen(), app.shows("您的订单已发货"));
    }

    @Test
    public void aMessageToTheChatOnScreenShowsThereWithoutANotification() {
        ChatSteps.intoTheShopChat(app);
        JMessageClient.deliverIncoming(ChatSteps.shopChat(), new TextContent("有货，欢迎下单"));
        app.settle();
        assertTrue(app.screen(), app.shows("有货，欢迎下单"));
        assertEquals(0, notifications().size());
    }
}
