package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Confirming a served order in the list moves it on to be evaluated. */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void confirmingInTheListMovesTheOrderOnToBeEvaluated() {
        OrderSteps.openOrders(app, "layout_state_confirm");
        app.tap("确认服务");
        assertEquals(3L, ((Number) OrderSteps.order(app, "503").get("status")).longValue());
        // the tab reloads without the order
        assertFalse(app.screen(), app.shows("上门助浴 等1件商品"));
    }
}
