package com.ralsatix.shihaoo.home;

import android.support.v7.widget.RecyclerView;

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

/** The discover feed: its first page, then the rest page by page as the user scrolls. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTest {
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
}
