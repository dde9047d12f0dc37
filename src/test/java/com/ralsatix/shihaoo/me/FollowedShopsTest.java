/*
 * Opens the followed nursing homes from the drawer, unfollows one through its confirm dialog, and
 * checks that the list on screen and the shop_follows table agree afterwards.
 */
package com.ralsatix.shihaoo.me;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.my.other.AttentionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The drawer's followed nursing homes: one is unfollowed after the user confirms. */
@RunWith(RobolectricTestRunner.class)
public class FollowedShopsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aFollowedShopIsUnfollowed() {
        MeSteps.drawer(app).tap("main_menu_attention_org");
        app.waitFor(AttentionActivity.class);
        assertTrue(app.screen(), app.shows("康宁养老院") && app.shows("福寿颐养中心"));
        // The tap lands on the row of 康宁养老院, the home asserted gone below; the next tap confirms
        // the dialog it opens.
        app.tap("取消关注");
        app.tap("确定");
        assertFalse(app.screen(), app.shows("康宁养老院"));
        assertTrue(app.screen(), app.shows("福寿颐养中心"));
        // Of the two follows shown before, one is left in the store after the removal.
        assertEquals(1, app.server.store.table("shop_follows").size());
    }
}
