/*
 * Logs in as user 1, opens the following tab of the home page and follows the recommended user. It
 * then checks that one follow row is stored and that the recommended user's post now fills the
 * feed.
 */
package com.ralsatix.shihaoo.home;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The following feed: a recommended user followed, whose posts then fill the feed. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aUserFollowsARecommendedUserWhosePostsThenFillTheFollowingFeed() {
        app.intoTheMainScreen().logIn("13800000001", "secret1").tap("首页");
        app.tap("关注");
        assertTrue(app.screen(), app.shows("推荐关注") && app.shows("老王"));
        app.tap("tv_follow");
        // No follows are seeded, so the row made by the tap is the table's only one.
        assertEquals(1, app.server.store.table("follows").size());
        assertTrue(app.screen(), app.shows("山顶日出"));
    }
}
