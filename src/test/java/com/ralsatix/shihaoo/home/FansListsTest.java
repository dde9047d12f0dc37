/*
 * Seeds a follow of user 1 by user 2, logs in as user 1, and walks from a post's author page to
 * that author's following list. From there it goes to the followed user's page and that user's
 * fans list. Following back from the fans list turns the button to the mutual label and adds a
 * second row to the follows table.
 */
package com.ralsatix.shihaoo.home;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.fans.FansActivity;
import com.ralsatix.shihaoo.main.v3.person.PersonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralsatix.shihaoo.home.FeedSteps.openPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Following and fans lists: from an author's page to whom they follow, to that user's fans, following one back. */
@RunWith(RobolectricTestRunner.class)
public class FansListsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aUserBrowsesFollowingAndFansListsAndFollowsAFanBack() {
        // User 2 follows user 1 before launch, so there is a fan to follow back later in the test.
        PersonPageTest.follows(app, "2", "1");
        app.intoTheMainScreen().logIn("13800000001", "secret1").tap("首页");
        openPost(app, "山顶日出");
        app.tap("iv_head_1");
        app.waitFor(PersonActivity.class);
        app.tap("follow_num");
        app.waitFor(FansActivity.class);
        // The author's list holds the one followed user and no fans, because only the seeded row
        // exists.
        assertTrue(app.screen(), app.shows("老王") && app.shows("关注1") && app.shows("粉丝0") && app.shows("小林"));
        app.tap("小林");
        app.waitFor(PersonActivity.class);
        assertTrue(app.screen(), app.shows("爱生活"));
        app.tap("fans_num");
        app.waitFor(FansActivity.class);
        assertTrue(app.screen(), app.shows("粉丝1") && app.shows("老王"));
        app.tap("tv_follow");
        assertTrue(app.screen(), app.shows("互相关注"));
        // Two rows: the seeded one plus the one the follow-back tap added.
        assertEquals(2, app.server.store.table("follows").size());
    }
}
