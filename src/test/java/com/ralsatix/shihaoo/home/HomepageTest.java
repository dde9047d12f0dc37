/*
 * Works the story menu on the logged-in user's own page, checking each step against the server's
 * store as well as the screen. One test ends the newest story (id 303), which changes its menu,
 * and then deletes it, leaving the older story 302 untouched. The other test continues story 303
 * through the recorder and checks that the published post carries that story's id.
 */
package com.ralsatix.shihaoo.home;

import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.person.HomepageActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** One's own page: a story ended, then deleted, from its menu. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aUserEndsTheirNewestStoryThenDeletesIt() {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("layout_home_page");
        app.waitFor(HomepageActivity.class);
        assertTrue(app.screen(), app.shows("故事2"));
        app.tap("show_menu");
        app.tap("结束故事");
        // Ending sets end_at to something other than 0; String.valueOf allows the comparison
        // whatever type the store holds the value in.
        assertFalse("0".equals(String.valueOf(app.server.store.find("stories", "id", "303").get("end_at"))));
        // an ended story's menu offers only its deletion
        app.tap("show_menu");
        assertFalse(app.screen(), app.shows("结束故事") || app.shows("继续创作"));
        app.tap("删除故事");
        // Deletion removes story 303's row altogether.
        assertNull(app.server.store.find("stories", "id", "303"));
        // The older story still has end_at 0, so only the chosen story was changed.
        assertEquals("0", String.valueOf(app.server.store.find("stories", "id", "302").get("end_at")));
        assertTrue(app.screen(), app.shows("故事1"));
    }

    /** Continuing a story: the recorder's clip goes to the main screen, which adds it to that story. */
    @Test
    public void aUserContinuesTheirNewestStory() throws Exception {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        app.tap("layout_home_page");
        app.waitFor(HomepageActivity.class);
        app.tap("show_menu");
        app.tap("继续创作");
        // A null menu entry makes recordFrom skip the centre tab's menu, because 继续创作 has already
        // opened the recorder.
        PublishSteps.recordFrom(app, null, new byte[]{4, 4, 4});
        Map<String, Object> post = PublishSteps.await(app, () -> app.server.store.find("dynamics", "title", "默认标题"));
        // story_id ties the new post to the continued story 303.
        assertEquals(app.screen(), "303", String.valueOf(post.get("story_id")));
    }
}
