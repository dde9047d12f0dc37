package com.ralsatix.shihaoo.me;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.person.PensionListActivity;
import com.ralsatix.shihaoo.order.OrderDetailActivityV5New;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The person tab's pension: the balance, the part not yet confirmed, and each order's earning, which opens that order. */
@RunWith(RobolectricTestRunner.class)
public class PensionTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void thePensionEarnedByOrdersIsListed() {
        MeSteps.personTab(app).tap("layout_pension");
        app.waitFor(PensionListActivity.class);
        String screen = app.screen();
        assertTrue(screen, screen.contains("4.70养老金") && screen.contains("包含1.20未确认收货的暂存养老金"));
        assertTrue(screen, screen.contains("赚取：-1.20") && screen.contains("赚取：-3.50"));
        assertTrue(screen, screen.contains("购买订单20231116000504") && screen.contains("普通用户"));
        // a row opens the order that earned it
        app.tap("购买订单20231116000504");
        app.waitFor(OrderDetailActivityV5New.class);
        assertTrue(app.screen(), app.shows("20231116000504") && app.shows("陪同就医"));
    }
}
