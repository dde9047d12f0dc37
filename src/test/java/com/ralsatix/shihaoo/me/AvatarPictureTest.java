/*
 * Checks that the person tab's avatar opens full screen in the picture viewer and that one tap on
 * it closes the viewer. The avatar URL is written to user 1's row before the tab loads, so the
 * header has a picture to open.
 */
package com.ralsatix.shihaoo.me;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.module.picture.PictureActivity;
import com.ralsatix.shihaoo.AppDriver;
import com.ralsatix.shihaoo.main.v3.MainActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The picture viewer: the person tab's avatar opens full screen, and a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class AvatarPictureTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void theAvatarOpensInTheViewerAndATapClosesIt() {
        // Set before the person tab is opened, so the tab shows this avatar when it loads.
        app.server.store.find("users", "id", "1").put("avatar", "http://127.0.0.1/uploads/1.jpg");
        MeSteps.personTab(app).tap("iv_header");
        app.waitFor(PictureActivity.class);
        ViewPager pager = (ViewPager) app.find("preView2");
        // A single avatar gives the pager one page.
        assertEquals(1, pager.getAdapter().getCount());
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time; they are 50 ms and 2 px apart, so the pager reads
        // them as a tap, not a drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 12, 10, 0));
        // Lets the viewer finish before the main screen is expected in front.
        app.settle();
        app.waitFor(MainActivityV3.class);
    }
}
