/*
 * Logs user 1 in, opens the message tab and checks its unread badges for notices, comments,
 * praises and fans against rows the tests insert into the server store before login. Each test
 * then opens the matching list, checks its rows and where they lead. For notices, comments and
 * fans, it then comes back to the tab and expects that badge to have gone. badge turns a failed
 * lookup into an empty string, so a hidden badge is asserted as "".
 */
package com.ralsatix.shihaoo.message;

import android.view.View;
import android.widget.TextView;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.message.CommentListActivity;
import com.ralsatix.shihaoo.main.v3.message.FansListActivity;
import com.ralsatix.shihaoo.main.v3.message.MessageActivity;
import com.ralsatix.shihaoo.main.v3.message.PraiseListActivity;
import com.ralsatix.shihaoo.main.v2.my.other.BinderDetailActivity;
import com.ralsatix.shihaoo.order.OrderDetailActivityV5New;
import com.ralsatix.shihaoo.social.dynamic.DynamicDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message tab: its unread counts, and the comment, praise and notice lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    private void intoTheMessageTab() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("消息");
    }

    /** The badge's text, or "" when it is hidden. */
    private String badge(String id) {
        // A hidden badge is not found, and app.find reports that by throwing the AssertionError
        // caught below.
        try {
            View view = app.find(id);
            return String.valueOf(((TextView) view).getText());
        } catch (AssertionError hidden) {
            return "";
        }
    }

    /** Back from a list to the tab, which asks for its counts anew. */
    private void reshowTheTab() {
        // Only one back press, so the caller must be exactly one screen above the tab; the comment
        // test first leaves the dynamic detail with its own back.
        app.back();
    }

    @Test
    public void noticesOpenFromTheTabAndTheirCountGoesOnceRead() {
        intoTheMessageTab();
        // Two unread notices are expected from the seed, and both are listed once the notice list
        // opens.
        assertEquals(app.screen(), "2", badge("tv_message_notice_count"));
        assertTrue(app.screen(), app.shows("订单已完成"));
        app.tap("消息通知");
        app.waitFor(MessageActivity.class);
        assertTrue(app.screen(), app.shows("订单已完成") && app.shows("绑定老人审核通过"));
        reshowTheTab();
        // The test expects that opening the notice list marks the notices read, so the fresh
        // counts leave this badge empty.
        assertEquals(app.screen(), "", badge("tv_message_notice_count"));
    }

    @Test
    public void aNoticeOpensItsOrderOrItsElderBinding() {
        intoTheMessageTab();
        app.tap("消息通知");
        // Each notice opens a screen of its own kind: the order notice opens the order detail, and
        // the binding notice opens the binder detail.
        app.tap("订单已完成");
        app.waitFor(OrderDetailActivityV5New.class);
        assertTrue(app.screen(), app.shows("20231116000503") && app.shows("服务已完成，请确认"));
        app.back();
        app.tap("绑定老人审核通过");
        app.waitFor(BinderDetailActivity.class);
        assertTrue(app.screen(), app.shows("林伯") && app.shows("已绑定"));
    }

    @Test
    public void aCommentAndAReplyToMyCommentAreListedAndOpenTheirDynamic() {
        // A top-level comment (parent_id 0) by user 3 on dynamic 107 joins what the seed holds, so
        // the comment badge should read 2.
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("dynamic_id", "107");
        comment.put("user_id", "3");
        comment.put("parent_id", "0");
        comment.put("content", "在家听雨");
        comment.put("created_at", 1700200000L);
        app.server.store.insert("comments", comment);
        intoTheMessageTab();
        assertEquals(app.screen(), "2", badge("tv_message_comment_count"));
        app.tap("评论");
        app.waitFor(CommentListActivity.class);
        assertTrue(app.screen(), app.shows("谢谢") && app.shows("老王"));
        // one row under another
        int[] first = new int[2], second = new int[2];
        app.find("在家听雨").getLocationOnScreen(first);
        app.find("谢谢").getLocationOnScreen(second);
        // The same x and a smaller y put the new comment above the reply in one column; on
        // failure, the message prints both positions.
        assertTrue(first[0] + "," + first[1] + " " + second[0] + "," + second[1], first[0] == second[0] && first[1] < second[1]);
        app.tap("谢谢");
        // The expected dynamic id is read from the stored reply instead of being written out, and
        // both sides go through String.valueOf because the intent carries an int.
        Object onDynamic = app.server.store.find("comments", "content", "谢谢").get("dynamic_id");
        assertEquals(String.valueOf(onDynamic),
                String.valueOf(app.waitFor(DynamicDetailActivity.class).getIntent().getIntExtra("dynamic_id", 0)));
        // Two backs are needed: this one leaves the dynamic detail, and reshowTheTab then leaves
        // the comment list.
        app.back();
        reshowTheTab();
        assertEquals(app.screen(), "", badge("tv_message_comment_count"));
    }

    @Test
    public void aPraiseOfMyDynamicIsCountedAndListed() {
        // A praise by user 2 with type 1 and target 103; the test expects it to count toward user
        // 1's praise badge, giving 1.
        Map<String, Object> praise = new LinkedHashMap<>();
        praise.put("user_id", "2");
        praise.put("target_id", "103");
        praise.put("type", "1");
        app.server.store.insert("praises", praise);
        intoTheMessageTab();
        assertEquals(app.screen(), "1", badge("tv_message_praise_count"));
        app.tap("赞");
        app.waitFor(PraiseListActivity.class);
        assertTrue(app.screen(), app.shows("老王"));
    }

    @Test
    public void aNewFanIsCountedListedAndFollowedBack() {
        // User 2 following user 1 makes one new fan, which the fan badge should count.
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("user_id", "2");
        follow.put("follow_id", "1");
        app.server.store.insert("follows", follow);
        intoTheMessageTab();
        assertEquals(app.screen(), "1", badge("tv_message_fans_count"));
        app.tap("新增粉丝");
        app.waitFor(FansListActivity.class);
        assertTrue(app.screen(), app.shows("老王"));
        app.tap("关注");
        assertTrue(app.screen(), app.shows("互相关注"));
        // The reverse row, user_id 1 following follow_id 2, shows that the follow back reached the
        // server, beyond the label change on screen.
        assertTrue(app.server.store.table("follows").stream()
                .anyMatch(f -> "1".equals(f.get("user_id")) && "2".equals(f.get("follow_id"))));
        reshowTheTab();
        assertEquals(app.screen(), "", badge("tv_message_fans_count"));
    }
}
