package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The after-sale form: the amount may not pass what was paid for the goods, and a photo and a reason are needed. */
@RunWith(RobolectricTestRunner.class)
public class RefundAmountRulesTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theFormRefusesAnAmountAbovePaidAndMissingPhotoOrReason() throws Exception {
        OrderSteps.openAfterSale(app);
        app.tap("申请售后");
        app.waitFor(ApplyAfterSaleActivityNew.class);
        // 康复按摩 x2 is 100 of the order's 150 paid
        assertTrue(app.screen(), app.shows("100.00元") && app.shows("最多可退¥100.00"));
        app.tap("back_money");
        OrderSteps.typeInDialog(app, "120");
        app.tap("确定");
        assertEquals("不能超过实际支付金额", app.newToast());
        app.back();
        assertTrue(app.screen(), app.shows("100.00元"));
        app.type("cl_refuse_note", "按摩时间太短了");
        app.tap("bt_2");
        assertEquals("必须上传相片", app.newToast());
        OrderSteps.pickPhoto(app, "fdv_image2", 0);
        app.type("cl_refuse_note", "太短");
        app.tap("bt_2");
        assertEquals("请仔细描述申请退货的原因，字数大于5个", app.newToast());
        assertEquals(1, app.server.store.table("refunds").size());
    }
}
