package com.ralsatix.shihaoo.order;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Confirming from the order detail ends in the deal-success screen, which leads to the evaluation, and moves the order on in the list. */
@RunWith(RobolectricTestRunner.class)
public class DealSuccessTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void confirmingFromTheDetailEndsInDealSuccess() {
        OrderSteps.openOrders(app, "layout_state_confirm");
        app.tap("上门助浴 等1件商品");
        app.waitFor(OrderDetailActivityV5New.class);
        app.tap("bt_ok");
        app.waitFor(DealsSuccessActivity.class);
        app.tap("bt_evaluate");
        app.waitFor(EvaluateActivity.class);
        assertTrue(app.screen(), app.shows("上门助浴"));
    }

    /** An order that earned pension money: confirming shows the reward instead, closed by its button. */
    @Test
    public void confirmingAnOrderThatEarnedPensionMoneyShowsTheReward() {
        OrderSteps.openOrders(app, "layout_state_confirm");
        app.server.store.find("orders", "id", "503").put("gave_pension_amount", "6.00");
        app.server.store.find("orders", "id", "503").put("comment_pension", "1.50");
        app.tap("上门助浴 等1件商品");
        app.waitFor(OrderDetailActivityV5New.class);
        app.tap("bt_ok");
        assertTrue(app.screen(), app.shows("恭喜您获得6.00元") && app.shows("评论再领1.50元"));
        app.tap("tv_commit_money");
        assertFalse(app.screen(), app.shows("评论再领1.50元"));
        assertTrue(app.current() instanceof OrderDetailActivityV5New);
        // back in the list the order has left 待确认
        app.back();
        app.waitFor(OrderMyActivity.class);
        assertFalse(app.screen(), app.shows("确认服务"));
    }
}
