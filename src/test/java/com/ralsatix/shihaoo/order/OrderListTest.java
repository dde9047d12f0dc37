/*
 * Logs in and opens the all tab of the person tab's orders. It checks that only the user's own
 * orders show, that 立即支付 leads to PayActivity and that the shop name leads to BusinessActivity. It
 * then checks the 待确认 tab and the unpaid order's countdown holder. Each screen opened is left with
 * back so that the next tap lands on the list.
 */
package com.ralsatix.shihaoo.order;

import android.support.v7.widget.RecyclerView;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.home.ui.BusinessActivity;
import com.ralsatix.shihaoo.order.adapter.OrderListAdapterV4;
import com.ralsatix.shihaoo.order.pay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The order list from the person tab: the user's orders by tab; pay opens the payment; the shop's name opens its page. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theOrderListShowsTheUsersOrdersByTabAndPayOpensThePayment() {
        // A fresh create_at keeps order 501 unpaid and in time, so it offers 立即支付 and has a
        // running countdown.
        OrderSteps.order(app, "501").put("create_at", System.currentTimeMillis() / 1000);
        OrderSteps.openOrders(app, "layout_state_all");
        assertTrue(app.screen(), app.shows("上门理发 等1件商品") && app.shows("康复按摩 等3件商品") && app.shows("立即支付"));
        // 20.00 is the amount of an order that belongs to another user, so its absence shows the
        // list is filtered to the user logged in.
        assertFalse("another user's order", app.shows("20.00"));
        app.tap("立即支付");
        app.waitFor(PayActivity.class);
        app.back();
        app.tap("tvHotelName");
        app.waitFor(BusinessActivity.class);
        assertTrue(app.screen(), app.shows("康宁养老院") && app.shows("高钙营养奶粉"));
        app.back();
        app.tap("待确认");
        assertTrue(app.screen(), app.shows("确认服务"));
        // the unpaid order's countdown stops when the orders close
        app.tap("全部");
        RecyclerView list = (RecyclerView) app.find("recyclerview5");
        // Child 0 of recyclerview5 is taken as the unpaid order's row. The test keeps its view
        // holder, so getTimer can still be asked after the list screen is left.
        OrderListAdapterV4.MyViewHolder unpaid = (OrderListAdapterV4.MyViewHolder) list.getChildViewHolder(list.getChildAt(0));
        assertNotNull(unpaid.getTimer());
        app.back();
        assertNull(unpaid.getTimer());
    }
}
