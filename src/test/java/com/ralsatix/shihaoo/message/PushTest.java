package com.ralsatix.shihaoo.message;

import android.app.Activity;
import android.content.Intent;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;
import com.ralsatix.shihaoo.main.v3.fans.FansActivity;
import com.ralsatix.shihaoo.order.AfterSaleDetailActivity;
import com.ralsatix.shihaoo.order.OrderDetailActivityV5New;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;

/** Push notifications, as JPush hands them to the app's receiver: a tapped one opens the screen of its type. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** The broadcast JPush sends the app, with the extras JSON the server pushed. */
    private void push(String action, String extras) {
        Intent intent = new Intent(action).addCategory("com.ralsatix.shihaoo")
                .putExtra(JPushInterface.EXTRA_ALERT, "通知").putExtra(JPushInterface.EXTRA_EXTRA, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        app.settle();
    }

    @Test
    public void aTappedOrderNotificationOpensTheOrder() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"1\",\"id\":\"7\"}");
        assertEquals("7", app.waitFor(OrderDetailActivityV5New.class).getIntent().getStringExtra("orderId"));
    }

    @Test
    public void afterSaleAndFansNotificationsOpenTheirScreensForTheUser() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"2\",\"id\":\"9\"}");
        assertEquals("9", app.waitFor(AfterSaleDetailActivity.class).getIntent().getStringExtra("id"));
        app.back();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"11\",\"id\":\"3\"}");
        Activity fans = app.waitFor(FansActivity.class);
        assertEquals(1, fans.getIntent().getIntExtra("user_id", 0));
        assertEquals(1, fans.getIntent().getIntExtra("index", 0));
    }

    @Test
    public void otherBroadcastsUnknownOrBrokenExtrasAndAFansPushWithNoUserOpenNothing() {
        app.intoTheMainScreen();
        push(JPushInterface.ACTION_REGISTRATION_ID, null);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"1\",\"id\":\"7\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"1\",\"id\":\"7\"}");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"5\",\"id\":\"7\"}");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"11\",\"id\":\"3\"}");
        app.current(MainActivityV3.class);
    }
}
