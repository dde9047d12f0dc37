/*
 * Fills in the after-sale form reached from the apply tab. It picks a photo into the first cell of
 * fdv_image2, types a reason, and enters an amount of 30 in the money dialog. It then submits with
 * bt_2 and checks the row the fake server stored.
 */
package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Applying for after-sale with a reason, an amount and a photo. */
@RunWith(RobolectricTestRunner.class)
public class ApplyAfterSaleTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void applyingForAfterSaleWithReasonAmountAndPhoto() throws Exception {
        OrderSteps.openAfterSale(app);
        app.tap("申请售后");
        app.waitFor(ApplyAfterSaleActivityNew.class);
        OrderSteps.pickPhoto(app, "fdv_image2", 0);
        app.type("cl_refuse_note", "按摩时间太短了");
        app.tap("back_money");
        OrderSteps.typeInDialog(app, "30");
        app.tap("确定");
        app.tap("bt_2");
        app.waitFor(RefundActivity.class);
        // Index 1 is taken as the new request. RefundAmountRulesTest shows the table already holds
        // one row before any submission.
        Map<String, Object> refund = app.server.store.table("refunds").get(1);
        // The typed 30 must be stored as "30.00". The new request starts at refund_status 1, the
        // status the other tests seed for a request under way.
        assertEquals("30.00", refund.get("back_money"));
        assertEquals("按摩时间太短了", refund.get("user_note"));
        assertEquals(1, refund.get("refund_status"));
    }
}
