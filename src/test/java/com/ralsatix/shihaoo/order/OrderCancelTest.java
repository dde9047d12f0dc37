/*
 * Backdates unpaid order 501 and opens its detail from the all tab. It checks the pay countdown,
 * then cancels through the confirm dialog and checks both the stored status and the reloaded list.
 */
package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An unpaid order's detail counts down the time to pay and cancels the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderCancelTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void cancellingAnUnpaidOrderFromItsDetail() {
        // With the order created 600 s ago, the regex accepts 19 or 20 minutes left. The second
        // allows for a tick between setting create_at and reading the screen.
        OrderSteps.order(app, "501").put("create_at", System.currentTimeMillis() / 1000 - 600);
        OrderSteps.openOrders(app, "layout_state_all");
        app.tap("上门理发 等1件商品");
        app.waitFor(OrderDetailActivityV5New.class);
        assertTrue(app.screen(), app.screen().matches("(?s).*剩余支付时间(19|20):\\d\\d.*"));
        app.tap("取消订单");
        app.tap("确定");
        app.waitFor(OrderMyActivity.class);
        // 5 is the status that the returned list shows as 已取消. The value is read through Number
        // and compared as a long, whatever numeric type the store keeps.
        assertEquals(5L, ((Number) OrderSteps.order(app, "501").get("status")).longValue());
        assertTrue(app.screen(), app.shows("已取消"));
    }
}
