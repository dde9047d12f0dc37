/*
 * Opens one order from each tab of the order list and checks which action buttons its detail
 * offers for that status. It then changes order 501 in the store behind the open detail and checks
 * that the stale cancel is refused. openDetail taps the tab and then the row, so the tab must show
 * the row's text.
 */
package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Which actions an order's detail offers by its status, and a stale one the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsRulesTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private void openDetail(String tab, String row) {
        app.tap(tab);
        app.tap(row);
        app.waitFor(OrderDetailActivityV5New.class);
    }

    @Test
    public void eachStatusOffersItsActionsAndAStaleCancelIsRefused() {
        // Setting create_at to the current time in seconds keeps unpaid order 501 fresh, so its
        // detail still offers 立即支付 and 取消订单 at the end of the test.
        OrderSteps.order(app, "501").put("create_at", System.currentTimeMillis() / 1000);
        OrderSteps.openOrders(app, "layout_state_all");
        openDetail("服务中", "康复按摩 等3件商品");
        assertFalse(app.screen(), app.shows("立即支付") || app.shows("确认服务") || app.shows("评价服务") || app.shows("取消订单"));
        // The in-service detail has none of the four buttons and only the right action-bar entry,
        // which OrderAfterSaleTest follows to the order's after-sale list.
        assertTrue(app.find("actionbar_layout_right2").isShown());
        app.back();
        openDetail("待确认", "上门助浴 等1件商品");
        assertTrue(app.screen(), app.shows("确认服务") && !app.shows("立即支付") && !app.shows("评价服务"));
        app.back();
        openDetail("待评价", "陪同就医 等1件商品");
        assertTrue(app.screen(), app.shows("评价服务") && !app.shows("确认服务"));
        app.back();
        openDetail("全部", "上门理发 等1件商品");
        assertTrue(app.screen(), app.shows("立即支付") && app.shows("取消订单"));
        // paid elsewhere while the screen still offers to cancel the unpaid order
        OrderSteps.order(app, "501").put("status", 7);
        // The screen is not reloaded after the store change, so the cancel button and its confirm
        // dialog are still there to tap.
        app.tap("取消订单");
        app.tap("确定");
        assertEquals("订单当前状态不能进行此操作", app.newToast());
        // The status is compared as the int 7 the test wrote. Other tests read a server-set status
        // through Number.
        assertEquals(7, OrderSteps.order(app, "501").get("status"));
    }
}
