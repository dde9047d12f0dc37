package com.ralsatix.shihaoo.me;

import android.support.v7.widget.SearchView;
import android.view.View;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.home.ui.BusinessSearchActivity;
import com.ralsatix.shihaoo.main.v2.my.other.BinderActivity;
import com.ralsatix.shihaoo.main.v2.my.other.BinderAddActivity;
import com.ralsatix.shihaoo.main.v2.my.other.BinderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Binding an elder from the person tab: the bound and pending lists, a detail, and a new application. */
@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void anElderIsAppliedForAndWaitsUnderPending() {
        MeSteps.personTab(app).tap("layout_tool_bind_old");
        app.waitFor(BinderActivity.class);
        assertTrue(app.screen(), app.shows("林伯") && app.shows("已绑定") && !app.shows("林婆"));
        app.tap("林伯");
        app.waitFor(BinderDetailActivity.class);
        assertTrue(app.screen(), app.shows("康宁养老院") && app.shows("13800000001"));
        app.back();
        app.tap("绑定");
        app.waitFor(BinderAddActivity.class);
        app.tap("relativeLayout1");
        app.waitFor(BusinessSearchActivity.class);
        // typed, a pause for the suggestions, then the keyboard's search key
        ((SearchView) app.find("sv_title")).setQuery("福寿", false);
        app.letTimePass(600);
        ((SearchView) app.find("sv_title")).setQuery("福寿", true);
        app.settle();
        app.tap("福寿颐养中心");
        app.waitFor(BinderAddActivity.class);
        app.type("elder_name", "王婆").tap("relativeLayout45").tap("确定");
        app.type("name", "小林").type("phone", "13800000001").tap("提交");
        app.waitFor(BinderActivity.class);
        List<Map<String, Object>> binders = app.server.store.table("binders");
        Map<String, Object> applied = binders.get(binders.size() - 1);
        assertEquals("王婆", applied.get("elder_name"));
        assertEquals("2", String.valueOf(applied.get("business_id")));
        // the list reloaded once
        assertEquals(app.screen(), 1, app.screen().split("林伯").length - 1);
        app.tap("申请中");
        assertTrue(app.screen(), app.shows("王婆") && app.shows("林婆"));
        // to 已绑定, back to close its loading dialog, and to 申请中 again before the 已绑定 reply comes: that reply stays out
        View tab = app.find("已绑定");
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        app.dialog().cancel();
        app.tap("申请中");
        assertTrue(app.screen(), app.shows("王婆") && !app.shows("林伯"));
    }
}
