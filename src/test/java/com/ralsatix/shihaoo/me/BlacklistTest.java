/*
 * Seeds one block of user 2 by user 1 in the driver's server store, walks from the drawer through
 * account safety to the blacklist, and checks two outcomes: a blocked user's row opens their page,
 * both while the user exists and after the store has lost them, and the remove button deletes the
 * block. Both tests start with toTheBlacklistWithOneBlocked, which also checks that the list lays
 * out in one column.
 */
package com.ralsatix.shihaoo.me;

import android.view.View;
import android.view.ViewGroup;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.my.inform.AccountSafeActivity;
import com.ralsatix.shihaoo.main.v2.my.inform.BlackListActivity;
import com.ralsatix.shihaoo.main.v3.person.PersonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The blacklist from the drawer's account safety: a blocked user's page, and the user unblocked. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * The block row goes in before the drawer step logs in, so the blacklist's first load already
     * has a row to show.
     */
    private void toTheBlacklistWithOneBlocked() {
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("user_id", "1");
        block.put("block_user_id", "2");
        app.server.store.insert("blocks", block);
        MeSteps.drawer(app).tap("main_menu_safety");
        app.waitFor(AccountSafeActivity.class);
        app.tap("cl_blacklist");
        app.waitFor(BlackListActivity.class);
        assertTrue(app.screen(), app.shows("老王"));
        // one column: the row is as wide as the list
        View list = app.find("rv_discover");
        assertEquals(list.getWidth(), ((ViewGroup) list).getChildAt(0).getWidth());
    }

    /** A row opens the blocked user's page; a user who is gone by then is answered with the server's message. */
    @Test
    public void aBlockedUsersRowOpensTheirPage() {
        toTheBlacklistWithOneBlocked();
        app.tap("老王");
        // The page must be opened for user 2, the block_user_id seeded above, passed as an int
        // extra; 0 is what comes back if that extra is missing.
        assertEquals(2, app.waitFor(PersonActivity.class).getIntent().getIntExtra("user_id", 0));
        assertTrue(app.screen(), app.shows("老王") && app.shows("动态5"));
        app.back();
        // Removing user 2 from the users table after the first visit makes the second tap reach a
        // server that no longer has that user.
        app.server.store.table("users").remove(app.server.store.find("users", "id", "2"));
        // Called once before the tap with its result discarded, so the assertion below compares
        // against the toast raised by this second visit.
        app.newToast();
        app.tap("老王");
        app.waitFor(PersonActivity.class);
        assertEquals("用户不存在", app.newToast());
    }

    @Test
    public void aBlockedUserIsUnblocked() {
        toTheBlacklistWithOneBlocked();
        app.tap("移除");
        assertEquals("黑名单移除成功", app.newToast());
        // The emptied blocks table shows the removal reached the server, not only the list on
        // screen.
        assertTrue(app.server.store.table("blocks").isEmpty());
        assertFalse(app.screen(), app.shows("老王"));
    }
}
