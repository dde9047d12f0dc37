/*
 * Opens, as user 1, the page of the author of 山顶日出 and checks what it lists and how its follow
 * button behaves. The static follows helper inserts a follows row straight into the server's
 * store, locking on the store as postElsewhere does; FansListsTest uses it too. When a follow back
 * is seeded, the first tap shows the mutual label, and a second tap removes only the row user 1
 * added.
 */
package com.ralsatix.shihaoo.home;

import android.support.v7.widget.RecyclerView;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.person.PersonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.ralsatix.shihaoo.home.FeedSteps.openPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Another user's page, reached from their post: their stories and posts, and following them. */
@RunWith(RobolectricTestRunner.class)
public class PersonPageTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * The path both tests share: log in, open the post, then tap its author's avatar.
     */
    private void toTheAuthorsPage() {
        app.intoTheMainScreen().logIn("13800000001", "secret1").tap("首页");
        openPost(app, "山顶日出");
        app.tap("iv_head_1");
        app.waitFor(PersonActivity.class);
    }

    static void follows(AppDriver app, String who, String whom) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", who);
        row.put("follow_id", whom);
        // Locks the store while inserting, matching the lock FeedSteps.postElsewhere takes.
        synchronized (app.server.store) {
            app.server.store.insert("follows", row);
        }
    }

    @Test
    public void aUserOpensAnAuthorsPageSeesTheirStoriesAndPostsAndFollowsThem() {
        toTheAuthorsPage();
        assertTrue(app.screen(), app.shows("老王") && app.shows("故事1") && app.shows("动态5"));
        // Another user's page must not carry the own-page 我的故事 heading.
        assertFalse(app.screen(), app.shows("我的故事"));
        // The stories list (rv_content) holds exactly one entry for this author.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) app.find("rv_content")).getAdapter()).getData().size());
        app.tap("bt_edit");
        assertTrue(app.screen(), app.shows("已关注"));
        assertEquals(1, app.server.store.table("follows").size());
        app.tap("动态5");
        // The posts tab lists five items in rv_content2.
        assertEquals(5, ((RecyclerView) app.find("rv_content2")).getAdapter().getItemCount());
    }

    @Test
    public void followingSomeoneWhoFollowsBackIsMutualAndASecondTapStopsFollowing() {
        follows(app, "2", "1");
        toTheAuthorsPage();
        app.tap("bt_edit");
        assertTrue(app.screen(), app.shows("互相关注"));
        app.tap("bt_edit");
        // The second tap unfollows, so neither the mutual label nor the row user 1 added remains.
        assertTrue(app.screen(), app.shows("关注") && !app.shows("互相关注"));
        assertEquals(1, app.server.store.table("follows").size());
        // The only row left is the seeded one from user 2.
        assertEquals("2", app.server.store.table("follows").get(0).get("user_id"));
    }
}
