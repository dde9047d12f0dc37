/*
 * Drives the shop chat through AppDriver under Robolectric to check two cases: a picture handed
 * back by the system picker becomes an image message, and a cancelled pick adds none. Each test
 * enters the chat through ChatSteps.intoTheShopChat and then goes through the shared pick helper.
 * It then reads the sent messages from ChatSteps.messages() and the rows of the chat list. JUnit
 * builds a new instance for each test method, so each test has its own AppDriver, and stop is
 * called on it after the test.
 */
package com.ralsatix.shihaoo.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.im.android.api.content.ImageContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Picture messages in the shop chat: picked from the album, sent and shown. */
@RunWith(RobolectricTestRunner.class)
public class PictureMessageTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** Opens the album from the chat's extra functions and answers the system picker with the file (null: no answer). */
    private void pick(File file) {
        app.tap("iv_fun");
        app.tap("相册");
        // The album entry must ask for content with ACTION_GET_CONTENT before any file is handed
        // back. If that changes to another intent action, the test fails here rather than later in
        // the message checks.
        assertEquals(Intent.ACTION_GET_CONTENT, app.pickerInFront().getAction());
        app.pick(file);
    }

    @Test
    public void aPickedPictureIsSentAndShown() throws IOException {
        ChatSteps.intoTheShopChat(app);
        File photo = File.createTempFile("chat", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(photo);
        // The message at index 0 of ChatSteps.messages() is taken as the picture just sent. Its
        // local path must equal the temp file's absolute path, so the message points at the file
        // the picker answered with.
        ImageContent image = (ImageContent) ChatSteps.messages().get(0).getContent();
        assertEquals(photo.getAbsolutePath(), image.getLocalPath());
        ViewGroup list = (ViewGroup) app.find("lv_chat");
        // The last child of lv_chat is taken as the newest row, and its first child must be an
        // ImageView. app.screen() is the failure message, so a failing run shows what was on
        // screen.
        ViewGroup lastRow = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        assertTrue(app.screen(), lastRow.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void aCancelledPickSendsNothing() {
        ChatSteps.intoTheShopChat(app);
        // Counting before the pick and comparing after it keeps the check independent of how many
        // messages the chat already holds.
        int before = ChatSteps.messages().size();
        pick(null);
        assertEquals(before, ChatSteps.messages().size());
    }
}
