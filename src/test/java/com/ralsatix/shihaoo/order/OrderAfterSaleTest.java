/*
 * From an in-service order's detail, the action-bar entry and then 取消订单 lead to RefundActivity2,
 * not to a cancel. That screen lists the order's goods that may be asked for after sale.
 */
package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An order in service opens the after-sale list of its own goods. */
@RunWith(RobolectricTestRunner.class)
public class OrderAfterSaleTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void anOrderInServiceOpensItsAfterSaleList() {
        OrderSteps.openOrders(app, "layout_state_service");
        app.tap("康复按摩 等3件商品");
        app.tap("actionbar_layout_right2");
        app.tap("取消订单");
        app.waitFor(RefundActivity2.class);
        assertTrue(app.screen(), app.shows("康复按摩") && app.shows("申请售后"));
        // It holds 2 entries for this order alone, against 3 in the drawer's list, which spans the
        // orders in service, to confirm and to evaluate.
        assertEquals(2, app.current(RefundActivity2.class).getServerData().size());
    }
}
