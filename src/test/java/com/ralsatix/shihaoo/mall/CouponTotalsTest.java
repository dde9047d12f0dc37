/*
 * Opens the order page for one or two tins of milk powder at ¥99.00 and applies the 满100减10 coupon
 * against user 1's 3.50 of pension money. The coupon comes off the goods total first, and pension
 * money covers only what is left. The tests check the shown payment, the stored order, and the
 * coupon's status on the server: 0 while unused, 1 once used. Reloading the page drops a picked
 * coupon, and a single tin, under the 100.00 threshold, is offered none.
 */
package com.ralsatix.shihaoo.mall;


import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.person.VipActivity;
import com.ralsatix.shihaoo.order.OrderSubmitActivityNew;
import com.ralsatix.shihaoo.order.pay.PayActivity;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A coupon on the order page (满100减10 at 康宁养老院) and what it and the pension money leave to pay. */
@RunWith(RobolectricTestRunner.class)
public class CouponTotalsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** From the mall to the order page of some tins of milk powder (¥99.00 each), bought now. */
    private void toTheOrderPage(int tins) {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("商城");
        app.tap("高钙营养奶粉¥128.00");
        app.waitFor(ProductDetailActivityNew.class);
        // the quantity is picked in the buy sheet
        app.tap("tv_commodity_label2");
        // The sheet starts at one tin, so the loop taps bt_up tins − 1 times; for 2 tins that is
        // one tap.
        for (int i = 1; i < tins; i++) app.tap("bt_up");
        app.tap("dia_iv_close");
        app.tap("bt_immediately_buy");
        app.tap("tv_sub_order");
        app.waitFor(OrderSubmitActivityNew.class);
    }

    /**
     * The coupon must be counted (1张可用) and listed with its 100.00 threshold before it is picked.
     */
    private void pickTheCoupon() {
        assertTrue(app.screen(), app.shows("1张可用"));
        app.tap("coupons");
        assertTrue(app.screen(), app.shows("满100.00元可用"));
        app.tap("满100.00元可用");
    }

    @Test
    public void aCouponIsTakenOffTheOrderBeforeThePensionMoney() {
        toTheOrderPage(2);
        // 2 × 99.00 = 198.00, less 3.50 of pension money, is 194.50.
        assertEquals("194.50", PaySteps.payment(app));
        pickTheCoupon();
        // 198.00 − 10.00 = 188.00, and then 3.50 of pension money leaves 184.50.
        assertEquals("184.50", PaySteps.payment(app));
        app.tap("tv_submit");
        app.waitFor(PayActivity.class);
        Map<String, Object> order = PaySteps.lastOrder(app);
        assertEquals("184.50", order.get("pay_price"));
        assertEquals("10.00", order.get("coupons_money"));
        assertEquals("3.50", order.get("use_pension_money"));
        // Submitting marks coupon 831 as used (status 1) on the server.
        assertEquals(1L, ((Number) app.server.store.find("coupons", "id", "831").get("status")).longValue());
    }

    /** Back on the order page, it loads again without the coupon, and the order goes out at the total shown. */
    @Test
    public void aCouponIsDroppedWhenTheOrderPageLoadsAgain() {
        toTheOrderPage(2);
        pickTheCoupon();
        app.tap("ll_account_vip");
        app.waitFor(VipActivity.class);
        app.back();
        app.waitFor(OrderSubmitActivityNew.class);
        // 194.50 is 198.00 − 3.50 with no coupon, so the coupon picked before the reload is gone.
        assertEquals("194.50", PaySteps.payment(app));
        app.tap("tv_submit");
        app.waitFor(PayActivity.class);
        Map<String, Object> order = PaySteps.lastOrder(app);
        assertEquals("194.50", order.get("pay_price"));
        // Coupon 831 stays unused (status 0), since the order went out without it.
        assertEquals(0L, ((Number) app.server.store.find("coupons", "id", "831").get("status")).longValue());
    }

    @Test
    public void pensionMoneyCoversOnlyWhatTheCouponLeaves() {
        // Gives user 1 a confirmed 500.00 of pension money, far more than the order, to show that
        // pension money stops at what the coupon leaves.
        Map<String, Object> pension = new LinkedHashMap<>();
        pension.put("user_id", "1");
        pension.put("money", "500.00");
        pension.put("confirmed", 1L);
        app.server.store.insert("pensions", pension);
        toTheOrderPage(2);
        pickTheCoupon();
        // 198.00 − 10.00 = 188.00; pension money takes exactly that, so 0.00 is left to pay.
        assertEquals("0.00", PaySteps.payment(app));
        app.tap("tv_submit");
        Map<String, Object> order = PaySteps.lastOrder(app);
        assertEquals("0.00", order.get("pay_price"));
        assertEquals("188.00", order.get("use_pension_money"));
        // With nothing to pay, the order is stored as paid (status 1) at submit.
        assertEquals(1L, ((Number) order.get("status")).longValue());
    }

    @Test
    public void aCouponUnderItsThresholdIsNotOffered() {
        // One tin is 99.00, under the 100.00 threshold, so no coupon count shows and only the 3.50
        // of pension money comes off: 95.50.
        toTheOrderPage(1);
        assertFalse(app.screen(), app.shows("张可用"));
        assertEquals("95.50", PaySteps.payment(app));
    }
}
