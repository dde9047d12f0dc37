package com.ralsatix.shihaoo.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.R;
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post's detail: praise of the post, of a comment and of a reply, a reply to a comment, a comment on the post. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    static void send(AppDriver app, String text) {
        app.type("et_text", text);
        app.enter("et_text");
    }

    @Test
    public void aUserPraisesAPostCommentsOnItAndRepliesToAComment() {
        app.intoTheMainScreen().logIn("13800000001", "secret1").tap("首页");
        app.server.store.find("dynamics", "id", "108").put("view_num", 24999);
        app.tap("山顶日出");
        app.waitFor(DynamicDetailActivity.class);
        // this visit is the 25000th, shown in ten thousands
        assertTrue(app.screen(), app.shows("2.5浏览"));
        // the post's bar (praise, comment) shows once the page is scrolled to its comments
        app.scroll("ns_scroll");
        app.tap("iv_praise_1");
        assertEquals(1, app.server.store.table("praises").size());
        // a reply to the seeded comment of 小林, then a comment on the post
        app.tap("ll_item");
        assertTrue(app.screen(), app.screen().contains("回复给：小林"));
        send(app, "同意");
        Map<String, Object> reply = app.server.store.find("comments", "content", "同意");
        assertTrue(app.newToast() + app.server.store.table("comments") + app.screen(), reply != null);
        assertEquals("201", reply.get("parent_id"));
        assertTrue(app.screen(), app.shows("同意"));
        // the seeded comment's praise, then its newest reply's, each counted on its row
        app.tap("is_praised");
        assertEquals("1", ((TextView) app.find("tv_praise_num")).getText().toString());
        ((RecyclerView) app.find("rv_comment_item")).getChildAt(0).findViewById(R.id.is_praised).performClick();
        app.settle();
        View replyRow = ((RecyclerView) app.find("rv_comment_item")).getChildAt(0);
        assertEquals("1", ((TextView) replyRow.findViewById(R.id.tv_praise_num)).getText().toString());
        assertEquals(3, app.server.store.table("praises").size());
        app.tap("ll_content");
        send(app, "拍得真好");
        assertTrue(app.screen(), app.shows("拍得真好"));
        assertEquals("0", app.server.store.find("comments", "content", "拍得真好").get("parent_id"));
    }
}
