/*
 * Drives the app under Robolectric through AppDriver: opens the orders in the
 * "layout_state_service" state, taps an order and then its visit note, waits for
 * FeedbackActivityV5, and asserts the note is on screen, reporting app.screen() on failure.
 */
package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.order.feedback.FeedbackActivityV5;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A service visit in the order detail opens its feedback. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFeedbackTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aServiceVisitOpensItsFeedback() {
        OrderSteps.openOrders(app, "layout_state_service");
        app.tap("康复按摩 等3件商品");
        app.tap("第一次上门按摩，老人状态良好");
        app.waitFor(FeedbackActivityV5.class);
        assertTrue(app.screen(), app.shows("第一次上门按摩，老人状态良好"));
    }
}
