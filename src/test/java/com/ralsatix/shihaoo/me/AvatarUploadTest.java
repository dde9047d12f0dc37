/*
 * Uploads a new avatar and a new background for user 1 from the profile screen. The avatar path
 * goes through the gallery picker and the clip screen, while the background is uploaded as picked.
 * The server's user row is checked after each upload. Last, the person tab's header must open the
 * viewer on the uploaded avatar's path.
 */
package com.ralsatix.shihaoo.me;

import android.content.Intent;
import android.graphics.Bitmap;

import com.module.picture.PictureActivity;
import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v2.my.inform.MyInformationActivityNew;
import com.telrenex.library.weight.ClipImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new avatar (picked, clipped, uploaded, then shown on the person tab when the user comes back to it) and background (picked, uploaded). */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Opens the item's sheet, checks that the gallery choice sends a GET_CONTENT intent, then
     * writes a 200×200 PNG to a temp file and hands it back as the picked picture.
     */
    private void pickFromTheGallery(String item) throws Exception {
        app.tap(item).tap("从相册中选择");
        assertEquals(Intent.ACTION_GET_CONTENT, app.pickerInFront().getAction());
        File photo = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.pick(photo);
    }

    @Test
    public void avatarAndBackgroundArePickedAndUploaded() throws Exception {
        MeSteps.personTab(app).tap("layout_tool_settings");
        app.waitFor(MyInformationActivityNew.class);
        app.tap("item_head_change");
        // The first tap only asks for permission; once it is granted a toast says so, and the
        // helper taps the item again to pick.
        app.answerPermissions(true);
        assertEquals("权限授予成功，请继续操作", app.newToast());
        pickFromTheGallery("item_head_change");
        app.waitFor(ClipImageActivity.class);
        app.tap("保存");
        app.waitFor(MyInformationActivityNew.class);
        // A second passes for the upload to reach the server.
        app.settle(1000);
        String avatar = String.valueOf(app.server.store.find("users", "id", "1").get("avatar"));
        // The server keeps the avatar as a path beginning with image/.
        assertTrue(avatar, avatar.startsWith("image/"));
        // the background is uploaded as picked, with no clipping
        pickFromTheGallery("item_background");
        app.settle(1000);
        Object background = app.server.store.find("users", "id", "1").get("background");
        // The background gets its own image/ path, different from the avatar's.
        assertTrue(String.valueOf(background), String.valueOf(background).startsWith("image/") && !avatar.equals(background));
        app.back().tap("iv_header");
        // The viewer's img_url equals the uploaded path, so the person tab reloaded the new avatar
        // when the user came back to it.
        assertEquals(avatar, app.waitFor(PictureActivity.class).getIntent().getStringExtra("img_url"));
    }
}
