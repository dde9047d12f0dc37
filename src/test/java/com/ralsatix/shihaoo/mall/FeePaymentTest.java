package com.ralsatix.shihaoo.mall;

import android.view.KeyEvent;
import android.widget.EditText;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.order.OrderMyActivity;
import com.ralsatix.shihaoo.order.OrderSubmitActivityNew;
import com.ralsatix.shihaoo.order.pay.PayActivity;
import com.ralsatix.shihaoo.payment.ui.PayResultActivity;
import com.ralsatix.shihaoo.payment.ui.PaymentAActivity;
import com.ralsatix.shihaoo.payment.ui.PaymentActivity;
import com.ralsatix.shihaoo.payment.ui.PaymentInformationActivity;
import com.ralsatix.shihaoo.product.detail.ProductDetailActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying a nursing home's fee from its shop page, and what WeChat's answer leads to afterwards. */
@RunWith(RobolectricTestRunner.class)
public class FeePaymentTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** From the shop page of 康宁养老院, 300 yuan for 林伯 through WeChat, without a WeChat app (250 is refused first). */
    private Map<String, Object> payTheFeeByWeChat() {
        PaySteps.shopPage(app);
        app.tap("textView_Bed");
        app.waitFor(PaymentAActivity.class);
        app.tap("textView_payment_pay");
        app.waitFor(PaymentActivity.class);
        assertTrue(app.screen(), app.shows("康宁养老院") && app.shows("[缴费人姓名]"));
        // the amount is in whole yuan: a point typed on the keyboard is not taken
        EditText amount = (EditText) app.find("payment_editText5");
        amount.requestFocus();
        for (int key : new int[]{KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        assertEquals("35", amount.getText().toString());
        app.type("payment_editText2", "林伯");
        app.type("payment_editText3", "小林");
        app.type("payment_editText4", "13800000001");
        app.type("payment_editText5", "250");
        app.tap("payment_commit");
        assertEquals("缴纳金额为100的整数倍!", app.newToast());
        List<Map<String, Object>> orders = app.server.store.table("bed_orders");
        assertEquals(0, orders.size());
        app.type("payment_editText5", "300");
        app.tap("payment_commit");
        assertEquals(1, orders.size());
        app.tap("item_payment_rl1");
        app.tap("item_payment_surePay");
        return orders.get(0);
    }

    @Test
    public void aFeePaidThroughWeChatShowsItsResultAndTheRecords() {
        Map<String, Object> fee = payTheFeeByWeChat();
        assertEquals("林伯", fee.get("elder_name"));
        assertEquals("300.00", fee.get("money"));
        // without a WeChat app nothing is paid
        assertEquals(0L, ((Number) fee.get("status")).longValue());
        app.current(PaymentActivity.class);
        // the payment service marks it paid and WeChat answers
        fee.put("status", 1L);
        PaySteps.weChatAnswers(app, 0);
        app.waitFor(PayResultActivity.class);
        assertTrue(app.screen(), app.shows("缴费成功!"));
        app.tap("pay_result_xiangQing");
        app.waitFor(PaymentInformationActivity.class);
        assertTrue(app.screen(), app.shows("缴费总计金额:300.00元") && app.shows("床位老人:林伯") && app.shows("¥300.00"));
    }

    /** With no fee paid, the fee records (from the person tab) say there are none. */
    @Test
    public void withNoFeePaidTheRecordsSayThereAreNone() {
        app.intoTheMainScreen().logIn("13800000001", "secret1").tap("layout_tool_bed_payment");
        app.waitFor(PaymentInformationActivity.class);
        assertTrue(app.screen(), app.shows("暂无缴费信息"));
    }

    @Test
    public void afterAFeePaymentALaterOrdersWeChatAnswerStillLeadsToTheOrders() {
        payTheFeeByWeChat().put("status", 1L);
        PaySteps.weChatAnswers(app, 0);
        app.waitFor(PayResultActivity.class);
        // back through the fee screen and the shop page to the goods
        app.back();
        app.back();
        app.back();
        app.waitFor(ProductDetailActivityNew.class);
        app.tap("bt_immediately_buy");
        app.tap("tv_sub_order");
        app.waitFor(OrderSubmitActivityNew.class);
        app.tap("tv_submit");
        app.waitFor(PayActivity.class);
        app.tap("tv_submit");
        List<Map<String, Object>> orders = app.server.store.table("orders");
        orders.get(orders.size() - 1).put("status", 1L);
        PaySteps.weChatAnswers(app, 0);
        app.waitFor(OrderMyActivity.class);
    }
}
