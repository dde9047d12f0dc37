/*
 * Seeds the fake server's refunds table with a request in status 1 for order goods 5031. It walks
 * from the after-sale list to that request's detail and withdraws it with bt_1. The final
 * assertion reads the inserted map itself. So the test expects the store to keep and update that
 * very object, moving refund_status from 1 to 4.
 */
package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The after-sale detail shows a request under way and withdraws it. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleDetailTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theAfterSaleDetailCancelsTheRequest() {
        Map<String, Object> refund = new java.util.LinkedHashMap<>();
        refund.put("user_id", "1");
        refund.put("order_goods_id", "5031");
        refund.put("refund_status", 1);
        refund.put("refund_number", "R1");
        refund.put("back_money", "60.00");
        refund.put("user_note", "没有按时上门");
        refund.put("user_img", "image/1.jpg");
        refund.put("created_at", "2023-11-14 10:00:00");
        refund.put("create_timestamp", System.currentTimeMillis());
        app.server.store.insert("refunds", refund);
        OrderSteps.openAfterSale(app);
        // The 处理中 tab lists requests under way, and the row showing 商家处理中 is the one that opens
        // the detail.
        app.tap("处理中");
        app.tap("商家处理中");
        app.waitFor(AfterSaleDetailActivity.class);
        // The detail must show the seeded user_note next to the waiting text before the withdraw
        // button is pressed.
        assertTrue(app.screen(), app.shows("没有按时上门") && app.shows("请等待商家处理"));
        app.tap("bt_1");
        app.waitFor(RefundActivity.class);
        assertEquals(4, refund.get("refund_status"));
    }
}
