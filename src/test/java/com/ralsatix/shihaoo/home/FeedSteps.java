package com.ralsatix.shihaoo.home;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.home.entity.HomeEntityIndexBean;
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity;

import java.util.ArrayList;
import java.util.List;


/** The home tab's steps as a user takes them: a post opened, its menu. */
final class FeedSteps {
    private FeedSteps() {
    }

    /** The titles the discover feed holds, in order. */
    static List<String> feedTitles(AppDriver app) {
        RecyclerView list = (RecyclerView) app.find("rv_discover");
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) titles.add(((HomeEntityIndexBean.DynamicBean) item).title);
        return titles;
    }

    /** Opens a post of the feed in front. */
    static DynamicDetailActivity openPost(AppDriver app, String title) {
        app.tap(title);
        return app.waitFor(DynamicDetailActivity.class);
    }

    /** Picks an entry of the post's menu (the top bar's more button). */
    static void menu(AppDriver app, String entry) {
        app.tap("iv_report_1");
        app.tap(entry);
    }

    /** Adds a post by another way than the app (as another device would), newest of all. */
    static void postElsewhere(AppDriver app, String userId, String title) {
        java.util.Map<String, Object> row = new java.util.LinkedHashMap<>();
        row.put("user_id", userId);
        row.put("title", title);
        row.put("img_url", "");
        row.put("width", 720);
        row.put("length", 1280);
        row.put("video_type", 2);
        row.put("story_id", 0);
        row.put("view_num", 0);
        row.put("created_at", 1800000000L);
        synchronized (app.server.store) {
            app.server.store.insert("dynamics", row);
        }
    }
}
