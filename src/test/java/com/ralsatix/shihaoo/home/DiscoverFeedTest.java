package com.ralsatix.shihaoo.home;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.ralsatix.shihaoo.home.FeedSteps.feedTitles;
import static com.ralsatix.shihaoo.home.FeedSteps.openPost;
import static com.ralsatix.shihaoo.home.FeedSteps.postElsewhere;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The discover feed: its first page, the rest page by page as the user scrolls. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTest {
    private static final List<String> ALL = Arrays.asList("山顶日出", "雨天", "新买的花", "公园散步", "城市夜景", "小林的猫", "一起做早餐", "周末去海边");
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theDiscoverFeedShowsTheNewestPostsAndLoadsTheRestPageByPage() {
        app.intoTheMainScreen().settle();
        assertEquals(app.screen(), ALL.subList(0, 4), feedTitles(app));
        app.scroll("rv_discover");
        assertEquals(ALL, feedTitles(app));
        ((android.support.v7.widget.RecyclerView) app.find("rv_discover")).scrollToPosition(0);
        app.settle();
        openPost(app, "山顶日出");
        assertTrue(app.screen(), app.shows("山顶日出") && app.shows("真好看"));
    }

    /** At the last page the feed asks no more. */
    @Test
    public void theFeedStopsAtItsLastPage() {
        app.intoTheMainScreen().settle();
        app.scroll("rv_discover");
        // a post of later: a page three now holds the oldest post, which a feed that went on asking would show twice
        postElsewhere(app, "2", "新的动态");
        app.scroll("rv_discover");
        assertEquals(ALL, feedTitles(app));
    }

    /** A log-in reloads the feed from its first page, and scrolling pages through it again. */
    @Test
    public void theFeedReloadedAfterALogInPagesAgain() {
        app.intoTheMainScreen().settle();
        app.scroll("rv_discover");
        app.logIn("13800000001", "secret1").tap("首页").settle();
        assertEquals(ALL.subList(0, 4), feedTitles(app));
        app.scroll("rv_discover");
        assertEquals(ALL, feedTitles(app));
    }
}
