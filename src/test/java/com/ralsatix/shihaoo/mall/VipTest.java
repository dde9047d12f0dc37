/*
 * Buys the cheapest VIP package from the person tab with no payment app installed. Each confirm
 * adds a new unpaid row to vip_orders, and the screen stays on VipPayActivity. The first order
 * goes through the preselected way, the second through Alipay, whose row carries payment_away 2.
 */
package com.ralsatix.shihaoo.mall;

import android.widget.TextView;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.person.VipActivity;
import com.ralsatix.shihaoo.main.v3.person.VipPayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Buying a VIP package from the person tab. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aVipPackageStaysUnpaidWithoutAPaymentApp() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("个人");
        app.tap("tv_vip");
        app.waitFor(VipActivity.class);
        assertTrue(app.screen(), app.shows("普通用户") && app.shows("立即开通"));
        // the cheapest package's price
        assertEquals("¥19.90/1个月", String.valueOf(((TextView) app.find("tv_new_price")).getText()));
        app.tap("btn_confirm");
        app.waitFor(VipPayActivity.class);
        // the first package is picked already
        app.tap("tv_confirm");
        List<Map<String, Object>> orders = app.server.store.table("vip_orders");
        assertEquals(1, orders.size());
        assertEquals("1", orders.get(0).get("renew_id"));
        assertEquals("19.90", orders.get(0).get("money"));
        assertEquals(0L, ((Number) orders.get(0).get("status")).longValue());
        app.current(VipPayActivity.class);
        // with Alipay: the served SDK answers unpaid
        app.tap("layout_pay_ali_pay");
        // Any toast left over from picking Alipay is taken away, so the loop below waits for a
        // fresh one.
        app.newToast();
        app.tap("tv_confirm");
        // The Alipay answer comes later, so the test waits in steps of 300 ms up to ten times,
        // three seconds in all, and stops at the first new toast.
        for (int i = 0; i < 10 && app.newToast() == null; i++) app.settle(300);
        // Each confirm adds a row: the first order stays, and the Alipay attempt is the second.
        assertEquals(2, orders.size());
        assertEquals(2L, ((Number) orders.get(1).get("payment_away")).longValue());
        assertEquals(0L, ((Number) orders.get(1).get("status")).longValue());
        app.current(VipPayActivity.class);
    }
}
