/*
 * Opens the invitation screen from the person tab of the logged-in seeded user, checks its amount
 * and invited count, follows the count to the list of invited users, then goes back and opens the
 * rules web page.
 */
package com.ralsatix.shihaoo.me;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.promte.DirectRegisterActivity;
import com.ralsatix.shihaoo.main.v3.promte.PromoteActivity;
import com.ralsatix.shihaoo.main.v3.red.VipWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Promotion from the person tab: the invitation page, the people the user invited, and the rules page. */
@RunWith(RobolectricTestRunner.class)
public class PromoteTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theInvitationPageListsTheInvitedAndOpensTheRules() {
        MeSteps.personTab(app).tap("layout_tool_my_prmote");
        app.waitFor(PromoteActivity.class);
        // The amount and the count of one invited user come from the seeded data; the count itself
        // is what opens the list checked next.
        assertTrue(app.screen(), app.shows("5.00") && app.shows("已有1人参加"));
        app.tap("tv_fans_count");
        app.waitFor(DirectRegisterActivity.class);
        assertTrue(app.screen(), app.shows("老王"));
        app.back();
        app.tap("tv_rule");
        app.waitFor(VipWebActivity.class);
        // MeSteps.loadedUrl returns null when no shown web view is found, which would fail this
        // comparison as well as a wrong address would.
        assertEquals("https://h5app.example/pages/protocol.html?type=6", MeSteps.loadedUrl(app));
    }
}
