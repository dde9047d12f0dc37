package com.ralsatix.shihaoo.mall;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.order.OrderMyActivity;
import com.ralsatix.shihaoo.order.pay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Paying an order from the order list with Alipay. */
@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** The unpaid order 501, from the person tab's order list to its payment by Alipay. */
    private Map<String, Object> payOrder501ByAlipay() {
        Map<String, Object> order = app.server.store.find("orders", "id", "501");
        order.put("create_at", System.currentTimeMillis() / 1000);
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("个人");
        app.tap("layout_state_all");
        app.waitFor(OrderMyActivity.class);
        app.tap("立即支付");
        app.waitFor(PayActivity.class);
        app.tap("item_alipay");
        app.newToast();
        app.tap("tv_submit");
        for (int i = 0; i < 10 && app.current() instanceof PayActivity; i++) app.settle(300);
        return order;
    }

    @Test
    public void withoutTheAlipayAppAnOrderStaysUnpaidAndTheOrdersShow() {
        // the served SDK answers unpaid; the app says so and opens the orders
        Map<String, Object> order = payOrder501ByAlipay();
        assertEquals("支付失败", app.newToast());
        app.waitFor(OrderMyActivity.class);
        assertEquals(0L, ((Number) order.get("status")).longValue());
    }
}
