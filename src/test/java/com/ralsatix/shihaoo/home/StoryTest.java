/*
 * Opens a story's details in two ways, from a post's link and from the 查看 button on the user's own
 * page. Each time it checks the story's title, founder and people count, plus the max_view_day
 * figure read by maxViewDay. The first path counts the single view made by opening 山顶日出, then goes
 * to the story's people list and follows the founder, which is stored with follow_id 2. A story
 * with no posts shows 0 for that figure.
 */
package com.ralsatix.shihaoo.home;

import android.widget.TextView;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.person.HomepageActivity;
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity;
import com.ralsatix.shihaoo.social.story.EventPersonnelActivity;
import com.ralsatix.shihaoo.social.story.StoryDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A story from one of its posts: its details, then its people, one of whom the user follows; a story with no posts yet. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aUserOpensAPostsStoryAndFollowsItsAuthor() {
        app.intoTheMainScreen().logIn("13800000001", "secret1").tap("首页");
        app.tap("山顶日出");
        app.waitFor(DynamicDetailActivity.class);
        app.tap("tv_into_story");
        app.waitFor(StoryDetailActivity.class);
        assertTrue(app.screen(), app.shows("海边之旅") && app.shows("发起人：老王") && app.shows("1人"));
        // the best day's views, a count: the one view of 山顶日出 just now
        assertEquals("1", maxViewDay());
        app.tap("tv_count");
        app.waitFor(EventPersonnelActivity.class);
        assertTrue(app.screen(), app.shows("参与者（0）") && app.shows("老王"));
        // Follows 老王, whose row is the one tv_follow tap reaches here.
        app.tap("tv_follow");
        assertEquals(1, app.server.store.table("follows").size());
        // The stored follow targets user 2.
        assertEquals("2", app.server.store.table("follows").get(0).get("follow_id"));
    }

    @Test
    public void aStoryWithNoPostsShowsItsDetails() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("layout_home_page");
        app.waitFor(HomepageActivity.class);
        // 查看 opens the story 雨季, which has no posts yet.
        app.tap("查看");
        app.waitFor(StoryDetailActivity.class);
        assertTrue(app.screen(), app.shows("雨季") && app.shows("发起人：小林") && app.shows("1人"));
        assertEquals("0", maxViewDay());
    }

    private String maxViewDay() {
        // String.valueOf turns the TextView's CharSequence into a String, so assertEquals can
        // compare it.
        return String.valueOf(((TextView) app.find("max_view_day")).getText());
    }
}
