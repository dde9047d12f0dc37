/*
 * Publishes a picked video as user 1 through PublishSteps.recordFrom, which opens the centre tab's
 * entry, hands the recorder a file of the given bytes and waits for the main screen. Results are
 * polled from the server's store with PublishSteps.await. A story publish yields a story row, a
 * post tied to it, and an upload whose size equals the byte count. A dynamic publish yields a post
 * with story_id 0 that the user's own page then counts.
 */
package com.ralsatix.shihaoo.home;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Publishing from the centre tab: a video picked in the recorder, uploaded, then posted as a story or a dynamic. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aUserStartsAStoryWithAVideoAndSharesIt() throws Exception {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        PublishSteps.recordFrom(app, "发起滴答", new byte[]{1, 2, 3, 4, 5});
        // await polls for up to 10 seconds until the row with the app's default title appears.
        Map<String, Object> story = PublishSteps.await(app, () -> app.server.store.find("stories", "title", "默认标题"));
        assertNotNull(app.screen(), story);
        Map<String, Object> post = app.server.store.find("dynamics", "story_id", story.get("id"));
        assertEquals("默认标题", post.get("title"));
        // Five bytes were written to the picked file, so the upload row's size is 5, stored as a
        // long.
        assertEquals(5L, app.server.store.find("uploads", "video_id", post.get("video_id")).get("size"));
        // the share-register dialog: shared to WeChat
        assertTrue(app.screen(), app.dialog() != null);
        app.tap("wechat");
        assertEquals("分享成功", app.newToast());
    }

    @Test
    public void aUserPublishesADynamicWhichTheirPageThenLists() throws Exception {
        app.intoTheMainScreen().logIn("13800000001", "secret1");
        PublishSteps.recordFrom(app, "发布动态", new byte[]{9, 8, 7});
        Map<String, Object> post = PublishSteps.await(app, () -> app.server.store.find("dynamics", "title", "默认标题"));
        assertNotNull(app.screen(), post);
        // story_id 0 marks a post that belongs to no story.
        assertEquals("0", String.valueOf(post.get("story_id")));
        assertEquals("1", post.get("user_id"));
        assertEquals("动态发布成功", app.newToast());
        app.tap("个人").tap("layout_home_page");
        // The new post shows on the user's own page, which now reads 动态4.
        assertTrue(app.screen(), app.shows("动态4"));
    }
}
