/*
 * Inserts a status-1 refund for order goods 5021, then follows its goods between the after-sale
 * tabs by counting RefundActivity.getServerData(). While the request is under way the apply tab
 * holds 2 entries. After withdrawing with bt_1, the record tab shows 已撤销 and the apply tab is back
 * to 3.
 */
package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An after-sale request moves its goods out of the list to apply from; withdrawn, it is a record and the goods come back. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleStateRulesTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aRequestUnderWayAndWithdrawnMovesBetweenTheLists() {
        Map<String, Object> refund = new LinkedHashMap<>();
        refund.put("user_id", "1");
        refund.put("order_goods_id", "5021");
        refund.put("refund_status", 1);
        refund.put("refund_number", "R2");
        refund.put("back_money", "50.00");
        refund.put("user_note", "按摩时间太短了");
        refund.put("user_img", "image/2.jpg");
        refund.put("created_at", "2023-11-15 10:00:00");
        refund.put("create_timestamp", System.currentTimeMillis());
        app.server.store.insert("refunds", refund);
        OrderSteps.openAfterSale(app);
        // AfterSaleListTest counts 3 on the apply tab with the seeded data alone. The request
        // under way for 5021 takes one out, giving 2.
        assertEquals(2, app.current(RefundActivity.class).getServerData().size());
        app.tap("处理中");
        app.tap("商家处理中");
        app.waitFor(AfterSaleDetailActivity.class);
        app.tap("bt_1");
        app.waitFor(RefundActivity.class);
        app.tap("申请记录");
        assertTrue(app.screen(), app.shows("已撤销"));
        // getServerData follows the tab on show. The same call gives 2 on 申请记录 and, after tapping
        // 售后申请, 3, because the withdrawn goods may be asked for again.
        assertEquals(2, app.current(RefundActivity.class).getServerData().size());
        app.tap("售后申请");
        assertEquals(3, app.current(RefundActivity.class).getServerData().size());
    }
}
