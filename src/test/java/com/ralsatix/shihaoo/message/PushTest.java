/*
 * Checks the app's JPush receiver by handing it broadcasts through app.deliverPush with a JSON
 * extra string, then asserting which activity came to the front and which extras it got. For an
 * opened notification, "type" chooses the screen. Type 1 opens OrderDetailActivityV5New with the
 * id as orderId, type 2 opens AfterSaleDetailActivity with it as id, and type 11 opens
 * FansActivity. The last test sends broadcasts that must leave MainActivityV3 in front.
 */
package com.ralsatix.shihaoo.message;

import android.app.Activity;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;
import com.ralsatix.shihaoo.main.v3.fans.FansActivity;
import com.ralsatix.shihaoo.order.AfterSaleDetailActivity;
import com.ralsatix.shihaoo.order.OrderDetailActivityV5New;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void aTappedOrderNotificationOpensTheOrder() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.deliverPush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"1\",\"id\":\"7\"}");
        // The id arrives as the JSON string "7" and must reach the order detail unchanged, as the
        // string extra orderId.
        assertEquals("7", app.waitFor(OrderDetailActivityV5New.class).getIntent().getStringExtra("orderId"));
    }

    @Test
    public void afterSaleAndFansNotificationsOpenTheirScreensForTheUser() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.deliverPush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"2\",\"id\":\"9\"}");
        assertEquals("9", app.waitFor(AfterSaleDetailActivity.class).getIntent().getStringExtra("id"));
        // Going back from the after-sale detail before the next push means waitFor then meets the
        // newly opened fans screen.
        app.back();
        app.deliverPush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"11\",\"id\":\"3\"}");
        Activity fans = app.waitFor(FansActivity.class);
        // This push carries id 3, yet the fans screen must get user_id 1 and index 1. So the user
        // comes from the login with the first phone number, not from the payload.
        assertEquals(1, fans.getIntent().getIntExtra("user_id", 0));
        assertEquals(1, fans.getIntent().getIntExtra("index", 0));
    }

    @Test
    public void otherBroadcastsUnknownOrBrokenExtrasAndAFansPushWithNoUserOpenNothing() {
        // There is no login here, which is what makes the closing type 11 push a push with no
        // user.
        app.intoTheMainScreen();
        // Covers each broadcast that must open nothing. These are a registration broadcast with no
        // extra, and a custom message and a merely received notification that both carry a valid
        // order payload. Then come an opened notification of unknown type 5, one whose extra is
        // not JSON, and type 11 with nobody logged in.
        app.deliverPush(JPushInterface.ACTION_REGISTRATION_ID, null);
        app.deliverPush(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"1\",\"id\":\"7\"}");
        app.deliverPush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"1\",\"id\":\"7\"}");
        app.deliverPush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"5\",\"id\":\"7\"}");
        app.deliverPush(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json");
        app.deliverPush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"11\",\"id\":\"3\"}");
        // The test ends by asking for MainActivityV3 as the current activity after all six
        // broadcasts.
        app.current(MainActivityV3.class);
    }
}
