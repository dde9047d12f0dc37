/*
 * Buys goods at once from the product page. It checks the order page's amount to pay, the order
 * the server stores on submit, and the pay screen that follows. PaySteps.payment and
 * PaySteps.lastOrder read the shown payment and the newest stored order. Pension money, a coupon,
 * the remark and the payment time limit each change what the order costs or whether it can still
 * be paid; the numbers are traced below.
 */
package com.ralsatix.shihaoo.mall;

import android.os.Looper;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.red.RedDetailActivity;
import com.ralsatix.shihaoo.order.OrderSubmitActivityNew;
import com.ralsatix.shihaoo.order.pay.PayActivity;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying now: the order page, creating the order and paying it. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** From the mall to the order page of one tin of milk powder (¥99.00) for the bound elder. */
    private void toTheOrderPage() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("商城");
        // The mall tile shows ¥128.00, but the order page prices the tin at ¥99.00, which is the
        // figure the totals below start from.
        app.tap("高钙营养奶粉¥128.00");
        app.waitFor(ProductDetailActivityNew.class);
        app.tap("bt_immediately_buy");
        app.tap("tv_sub_order");
        app.waitFor(OrderSubmitActivityNew.class);
    }

    @Test
    public void buyingNowMakesAnOrderThatStaysUnpaidWithoutAPaymentApp() {
        toTheOrderPage();
        assertTrue(app.screen(), app.shows("康宁养老院 林伯 3-201"));
        // the user's 3.50 of pension money is taken off by default
        assertEquals("95.50", PaySteps.payment(app));
        app.type("tv_mark", "下午送到");
        app.tap("tv_submit");
        app.waitFor(PayActivity.class);
        Map<String, Object> order = PaySteps.lastOrder(app);
        // The stored order keeps the same split: 95.50 to pay, 3.50 of pension money, and the
        // typed remark.
        assertEquals("95.50", order.get("pay_price"));
        assertEquals("3.50", order.get("use_pension_money"));
        assertEquals("下午送到", order.get("remark"));
        assertTrue(app.screen(), app.shows("¥95.50"));
        // WeChat is preselected; with no WeChat app on the device nothing is paid
        app.tap("tv_submit");
        // The app stays on the pay screen, and the order's status stays 0, unpaid.
        app.current(PayActivity.class);
        assertEquals(0L, ((Number) PaySteps.lastOrder(app).get("status")).longValue());
    }

    @Test
    public void thePensionSwitchDecidesWhatIsTakenOffAndWhatTheOrderCosts() {
        toTheOrderPage();
        // The switch starts on. The first tap turns pension money off (99.00), the second turns it
        // back on (95.50), and the third turns it off before submitting. So the order stores 99.00
        // to pay and 0.00 of pension money.
        app.tap("switch_view");
        assertEquals("99.00", PaySteps.payment(app));
        app.tap("switch_view");
        assertEquals("95.50", PaySteps.payment(app));
        app.tap("switch_view");
        app.tap("tv_submit");
        app.waitFor(PayActivity.class);
        assertEquals("99.00", PaySteps.lastOrder(app).get("pay_price"));
        assertEquals("0.00", PaySteps.lastOrder(app).get("use_pension_money"));
    }

    @Test
    public void anOrderNotPaidWithinItsTimeCanNoLongerBePaid() {
        toTheOrderPage();
        app.tap("tv_submit");
        app.waitFor(PayActivity.class);
        // The main looper is moved on 31 minutes, so delayed work on the pay screen, such as its
        // time limit, runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        app.settle();
        assertTrue(app.screen(), app.shows("订单支付超时"));
        app.newToast();
        // Once the time limit has passed, tapping pay is refused with the re-order toast.
        app.tap("tv_submit");
        assertEquals("订单支付已超时，请重新下单", app.newToast());
    }

    /** The seeded user 3's pension money (40.00) and coupon (满40减10) pay for 成人护理垫 (¥45.50) in full. */
    @Test
    public void anOrderThePensionMoneyAndACouponPayInFullIsPaidAtOnceAndOpensItsRedPacket() {
        // User 3's 40.00 of pension money leaves 45.50 − 40.00 = 5.50 to pay before any coupon.
        app.intoTheMainScreen().logIn("13800000003", "secret3");
        app.tap("商城");
        app.tap("护理用品");
        app.tap("成人护理垫");
        app.waitFor(ProductDetailActivityNew.class);
        app.tap("bt_immediately_buy");
        app.tap("tv_sub_order");
        app.waitFor(OrderSubmitActivityNew.class);
        assertEquals("5.50", PaySteps.payment(app));
        app.tap("coupons");
        // The 满40 coupon comes off first: 45.50 − 10.00 = 35.50. The 40.00 of pension money covers
        // that, leaving 0.00.
        app.tap("满40.00元可用");
        assertEquals("0.00", PaySteps.payment(app));
        app.tap("tv_submit");
        Map<String, Object> order = PaySteps.lastOrder(app);
        assertEquals("0.00", order.get("pay_price"));
        assertEquals("10.00", order.get("coupons_money"));
        assertEquals("35.50", order.get("use_pension_money"));
        // With nothing left to pay, the order is stored as paid (status 1) at submit, without the
        // pay screen being used.
        assertEquals(1L, ((Number) order.get("status")).longValue());
        // the order gives back its goods' pension money as a red packet, of which friends opened 2 of 5
        ((Map<String, Object>) order.get("pension_red_packet")).put("unopened_count", 3);
        app.tap("开");
        app.waitFor(RedDetailActivity.class);
        assertTrue(app.screen(), app.shows("2.00"));
        assertTrue(app.screen(), app.shows("已开启2/5"));
    }
}
