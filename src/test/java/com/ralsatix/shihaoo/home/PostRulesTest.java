/*
 * Checks two rules of a post's detail page as user 1. Praise toggles: a first tap stores one
 * praise row and switches the icon's resource, and a second tap deletes the row and switches the
 * icon back. Reopening the post keeps the unpraised icon. Deletion is offered only on the user's
 * own post: the share sheet of 山顶日出 lacks it, 雨天's has it, and deleting removes that row while
 * other posts and the comments table stay.
 */
package com.ralsatix.shihaoo.home;

import android.widget.ImageView;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralsatix.shihaoo.home.FeedSteps.openPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's rules: a praise taken back by a second tap; only the author may delete a post. */
@RunWith(RobolectricTestRunner.class)
public class PostRulesTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private int praiseIcon() {
        // Reads, through the Robolectric shadow, which drawable resource the icon was created
        // from, so the asserts compare resource ids.
        return shadowOf(((ImageView) app.find("iv_praise_1")).getDrawable()).getCreatedFromResId();
    }

    private void toTheComments() {
        // The praise bar is reachable only once the page is scrolled to its comments.
        app.scroll("ns_scroll");
    }

    @Test
    public void aSecondTapTakesThePraiseBack() {
        app.intoTheMainScreen().logIn("13800000001", "secret1").tap("首页");
        openPost(app, "山顶日出");
        toTheComments();
        app.tap("iv_praise_1");
        assertEquals(1, app.server.store.table("praises").size());
        // The praised state shows dynamic_unpraise_4, and the unpraised state shows
        // dynamic_unpraise_3, as the asserts below check.
        assertEquals(R.drawable.dynamic_unpraise_4, praiseIcon());
        app.tap("iv_praise_1");
        assertEquals(0, app.server.store.table("praises").size());
        assertEquals(R.drawable.dynamic_unpraise_3, praiseIcon());
        // opened again, the post shows as not praised
        app.back();
        openPost(app, "山顶日出");
        toTheComments();
        // The post was reloaded, yet the icon shows it as not praised, matching the empty praises
        // table.
        assertEquals(R.drawable.dynamic_unpraise_3, praiseIcon());
    }

    @Test
    public void onlyThePostsAuthorIsOfferedItsDeletion() {
        app.intoTheMainScreen().logIn("13800000001", "secret1").tap("首页");
        openPost(app, "山顶日出");
        app.tap("iv_share_1");
        assertTrue(app.screen(), app.shows("微信好友") && !app.shows("删除"));
        // Cancelling closes the sheet, and back returns to the main screen.
        app.tap("取消").back();
        app.current(MainActivityV3.class);
        openPost(app, "雨天");
        app.tap("iv_share_1");
        app.tap("删除");
        assertTrue(app.screen(), app.shows("是否确认删除该动态？"));
        app.tap("确定");
        app.waitFor(MainActivityV3.class);
        assertNull(app.server.store.find("dynamics", "title", "雨天"));
        assertNotNull(app.server.store.find("dynamics", "title", "山顶日出"));
        // The comments table is still not empty after the deletion.
        assertFalse(app.server.store.table("comments").isEmpty());
    }
}
