/*
 * Opens an in-service order from the person tab's service entry and taps tv_logistics in its
 * detail. It then checks that LogisticsActivity shows the carrier, the waybill number and the
 * collected state from the fake server's data.
 */
package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.order.logistics.LogisticsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A service visit in the order detail opens the logistics. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aServiceVisitShowsTheLogistics() {
        OrderSteps.openOrders(app, "layout_state_service");
        app.tap("康复按摩 等3件商品");
        app.tap("tv_logistics");
        app.waitFor(LogisticsActivity.class);
        assertTrue(app.screen(), app.shows("顺丰速运") && app.shows("SF1000000502") && app.shows("已揽收"));
    }
}
