package com.ralsatix.shihaoo.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.home.entity.HomeEntityIndexBean;
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The discover feed and a post's detail: paging, praise, comments and replies. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private List<String> feedTitles() {
        RecyclerView list = (RecyclerView) app.find("rv_discover");
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) titles.add(((HomeEntityIndexBean.DynamicBean) item).title);
        return titles;
    }

    /** Scrolls the list down as a user would, until nothing more arrives. */
    private void scrollToTheEnd(String listId) {
        for (int i = 0; i < 6; i++) {
            ((RecyclerView) app.find(listId)).scrollBy(0, 5000);
            app.settle();
        }
    }

    static void send(AppDriver app, String text) {
        app.type("et_text", text);
        // the keyboard's send key
        EditText field = (EditText) app.find("et_text");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        app.settle();
    }

    static {
        java.util.logging.Logger log = java.util.logging.Logger.getLogger("shop-server");
        log.setLevel(java.util.logging.Level.FINE);
        java.util.logging.ConsoleHandler h = new java.util.logging.ConsoleHandler();
        h.setLevel(java.util.logging.Level.FINE);
        log.addHandler(h);
    }

    @Test
    public void theDiscoverFeedShowsTheNewestPostsAndLoadsTheRestPageByPage() {
        app.intoTheMainScreen().settle();
        assertEquals(app.screen(), Arrays.asList("山顶日出", "雨天", "新买的花", "公园散步"), feedTitles().subList(0, Math.min(4, feedTitles().size())));
        scrollToTheEnd("rv_discover");
        assertEquals(Arrays.asList("山顶日出", "雨天", "新买的花", "公园散步", "城市夜景", "小林的猫", "一起做早餐", "周末去海边"), feedTitles());
        app.tap("山顶日出");
        app.waitFor(DynamicDetailActivity.class);
        assertTrue(app.screen(), app.shows("山顶日出") && app.shows("真好看"));
    }

    @Test
    public void aUserPraisesAPostCommentsOnItAndRepliesToAComment() {
        app.intoTheMainScreen().logIn("13800000001", "secret1").tap("首页");
        app.tap("山顶日出");
        app.waitFor(DynamicDetailActivity.class);
        // the post's bar (praise, comment) shows once the page is scrolled to its comments
        ((NestedScrollView) app.find("ns_scroll")).scrollTo(0, 100000);
        app.settle();
        app.tap("iv_praise_1");
        assertEquals(1, app.server.store.table("praises").size());
        // a reply to the seeded comment of 小林, then a comment on the post
        app.tap("ll_item");
        assertTrue(app.screen(), app.screen().contains("回复给：小林"));
        send(app, "同意");
        assertEquals(app.newToast() + app.server.store.table("comments") + app.screen(), "201", app.server.store.find("comments", "content", "同意").get("parent_id"));
        assertTrue(app.screen(), app.shows("同意"));
        app.tap("ll_content");
        send(app, "拍得真好");
        assertTrue(app.screen(), app.shows("拍得真好"));
        assertEquals("0", app.server.store.find("comments", "content", "拍得真好").get("parent_id"));
    }
}
