/*
 * Opens the coupons screen from the drawer of the logged-in seeded user and walks its three state
 * tabs, whose labels carry the count of coupons in each state. Each tab is checked for the seeded
 * coupon it should list and for ones that belong to other tabs, so a filter that let rows leak
 * between tabs would fail.
 */
package com.ralsatix.shihaoo.me;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.my.discount.DiscountActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The drawer's coupons, by state: unused, used, expired, each tab with its count. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void couponsAreListedByState() {
        MeSteps.drawer(app).tap("main_menu_card");
        app.waitFor(DiscountActivity.class);
        // The seeded data gives each state one coupon, so all three labels carry (1).
        assertTrue(app.screen(), app.shows("未使用(1)") && app.shows("已使用(1)") && app.shows("已过期(1)"));
        assertTrue(app.screen(), app.shows("康宁养老院") && !app.shows("福寿颐养中心"));
        app.tap("已使用(1)");
        assertTrue(app.screen(), app.shows("福寿颐养中心") && app.shows("已使用"));
        // A used coupon offers no button to go and use it.
        assertFalse(app.screen(), app.shows("康宁养老院") || app.shows("去使用"));
        app.tap("已过期(1)");
        assertTrue(app.screen(), app.shows("2023.01.01-2023.06.30") && app.shows("已过期") && app.shows("活动券(满减活动)"));
        // The expired tab shows only the activity coupon, with no use button and none of the shop
        // coupons.
        assertFalse(app.screen(), app.shows("去使用") || app.shows("满减券(店铺券)"));
    }
}
