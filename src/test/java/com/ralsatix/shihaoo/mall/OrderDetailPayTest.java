/*
 * Pays the seeded unpaid order 501 from its detail page through WeChat and expects the plain
 * success screen. Before logging in, the test edits the order's row in the server's store:
 * create_at is set to the current time, and gave_pension_amount to "0.00" so that no pension money
 * comes back.
 */
package com.ralsatix.shihaoo.mall;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.order.OrderDetailActivityV5New;
import com.ralsatix.shihaoo.order.OrderMyActivity;
import com.ralsatix.shihaoo.order.pay.PayActivity;
import com.ralsatix.shihaoo.order.pay.PaySuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Paying the unpaid order 501 (no pension money back) from its detail through WeChat. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailPayTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aPaidOrderWithoutPensionMoneyShowsThePlainSuccess() {
        Map<String, Object> order = app.server.store.find("orders", "id", "501");
        // create_at is kept in epoch seconds, hence the division of the millisecond clock by 1000.
        order.put("create_at", System.currentTimeMillis() / 1000);
        order.put("gave_pension_amount", "0.00");
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("个人");
        app.tap("layout_state_all");
        app.waitFor(OrderMyActivity.class);
        app.tap("上门理发 等1件商品");
        app.waitFor(OrderDetailActivityV5New.class);
        app.tap("bt_ok");
        app.waitFor(PayActivity.class);
        app.tap("tv_submit");
        // With no WeChat app installed, submitting leaves the order unpaid at status 0.
        assertEquals(0L, ((Number) order.get("status")).longValue());
        // Status 1 written here is what the app finds when it asks after the order, once WeChat's
        // answer with errCode 0 arrives.
        order.put("status", 1L);
        // the payment service marks it paid and WeChat answers
        PaySteps.weChatAnswers(app, 0);
        app.waitFor(PaySuccessActivity.class);
    }
}
