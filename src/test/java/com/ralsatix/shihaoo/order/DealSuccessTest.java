package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Confirming from the order detail ends in the deal-success screen, which leads to the evaluation. */
@RunWith(RobolectricTestRunner.class)
public class DealSuccessTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void confirmingFromTheDetailEndsInDealSuccess() {
        OrderSteps.openOrders(app, "layout_state_confirm");
        app.tap("上门助浴 等1件商品");
        app.waitFor(OrderDetailActivityV5New.class);
        app.tap("bt_ok");
        app.waitFor(DealsSuccessActivity.class);
        app.tap("bt_evaluate");
        app.waitFor(EvaluateActivity.class);
        assertTrue(app.screen(), app.shows("上门助浴"));
    }
}
