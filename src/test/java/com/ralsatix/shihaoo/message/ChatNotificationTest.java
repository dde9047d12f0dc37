/*
 * Checks what happens when a message from shop2 arrives through AppDriver.incoming. With the user
 * elsewhere in the app, a system notification carrying the text is posted, and opening it starts
 * ChatActivity aimed at the sender. With that chat already on screen, the message shows there and
 * no notification is posted. Notifications are read from Robolectric's shadow of the system
 * NotificationManager.
 */
package com.ralsatix.shihaoo.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.message.chart.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A shop's message reaching the user. The IM cloud can't be had, so AppDriver hands the JMessage stand-in's receive
 * path the message in its place; everything after that is the app's own.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Looked up anew on each call from the Robolectric application, so it reads the notifications
     * of the running test.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aTappedMessageNotificationOpensTheChatWithTheSender() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.incoming("shop2", "您的订单已发货");
        // get(0) assumes the message posted a notification; an empty list throws here rather than
        // failing an assertion.
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("您的订单已发货", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        app.openNotification("您的订单已发货");
        ChatActivity chat = app.waitFor(ChatActivity.class);
        // targetId must be the sender name handed to incoming above.
        assertEquals("shop2", chat.getIntent().getStringExtra("targetId"));
        assertTrue(app.screen(), app.shows("您的订单已发货"));
    }

    @Test
    public void aMessageToTheChatOnScreenShowsThereWithoutANotification() {
        ChatSteps.intoTheShopChat(app);
        app.incoming("shop2", "有货，欢迎下单");
        assertTrue(app.screen(), app.shows("有货，欢迎下单"));
        // A count of zero shows the open chat took the message without posting anything.
        assertEquals(0, notifications().size());
    }
}
