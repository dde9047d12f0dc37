/*
 * Works three entries of a post's more menu as user 1, checking the store and the feed afterwards.
 * A report picks a reason and stores a row with the user, the post id and the reason. Shielding
 * 山顶日出 drops that post from the feed. Blocking the author of 新买的花 removes that author's posts, and
 * the shorter feed then loads its next page without leaving the loading footer on screen.
 */
package com.ralsatix.shihaoo.home;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity;
import com.ralsatix.shihaoo.social.dynamic.report.ReportActivity;
import com.ralsatix.shihaoo.social.dynamic.report.ReportSuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import static com.ralsatix.shihaoo.home.FeedSteps.feedTitles;
import static com.ralsatix.shihaoo.home.FeedSteps.menu;
import static com.ralsatix.shihaoo.home.FeedSteps.openPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The post's menu: report it, see fewer like it, block its author. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aUserReportsAPostForAReason() {
        app.intoTheMainScreen().logIn("13800000001", "secret1").tap("首页");
        openPost(app, "山顶日出");
        // Opens the more button's menu, then its 作品举报 entry.
        menu(app, "作品举报");
        app.waitFor(ReportActivity.class);
        assertTrue(app.screen(), app.shows("色情低俗") && app.shows("其他"));
        app.tap("垃圾广告");
        app.waitFor(ReportSuccessActivity.class);
        Map<String, Object> report = app.server.store.table("reports").get(0);
        // String.valueOf lets dynamic_id match "108" whether the store holds it as a number or a
        // string.
        assertEquals(Arrays.asList("1", "108", "垃圾广告"), Arrays.asList(report.get("user_id"), String.valueOf(report.get("dynamic_id")), report.get("reason")));
        app.tap("bt_finish");
        // Finishing goes back to the post's page.
        app.waitFor(DynamicDetailActivity.class);
    }

    @Test
    public void aShieldedPostAndABlockedAuthorsPostsLeaveTheFeed() {
        app.intoTheMainScreen().logIn("13800000001", "secret1").tap("首页");
        openPost(app, "山顶日出");
        menu(app, "减少类似作品");
        app.tap("确定");
        assertEquals("将减少此类作品的推荐", app.newToast());
        app.waitFor(MainActivityV3.class);
        // The first page, minus the shielded post.
        assertEquals(app.screen(), Arrays.asList("雨天", "新买的花", "公园散步", "城市夜景"), feedTitles(app));
        openPost(app, "新买的花");
        menu(app, "加入黑名单");
        app.tap("确定");
        assertEquals("已加入黑名单", app.newToast());
        app.waitFor(MainActivityV3.class);
        // Three posts remain; 小林的猫 sits beyond the first four of the feed, so it comes from the
        // next page.
        assertEquals(app.screen(), Arrays.asList("雨天", "公园散步", "小林的猫"), feedTitles(app));
        // shorter than the screen: the next page is asked for, and the footer ends
        assertFalse(app.screen(), app.shows("正在加载中..."));
        // The block itself is stored as a row.
        assertFalse(app.server.store.table("blocks").isEmpty());
    }
}
