package com.ralsatix.shihaoo.home;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.fans.FansActivity;
import com.ralsatix.shihaoo.main.v3.person.PersonActivity;
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The following feed: a recommended user followed, their page, and their fans. */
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
        assertEquals(1, app.server.store.table("follows").size());
        assertTrue(app.screen(), app.shows("山顶日出"));
        // the followed user's page, from their post, lists the new fan
        app.tap("山顶日出");
        app.waitFor(DynamicDetailActivity.class);
        app.tap("iv_head_1");
        app.waitFor(PersonActivity.class);
        assertTrue(app.screen(), app.shows("老王") && app.shows("已关注"));
        app.tap("fans_num");
        app.waitFor(FansActivity.class);
        assertTrue(app.screen(), app.shows("粉丝1") && app.shows("小林"));
    }
}
