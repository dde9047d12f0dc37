/*
 * Pulls the discover feed down by hand after a post is added straight into the store, then checks
 * that the reloaded feed starts with that post. The gesture is built from raw MotionEvents
 * dispatched to the PtrFrameLayout that holds the list, and all of them share one down time.
 */
package com.ralsatix.shihaoo.home;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralsatix.shihaoo.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.ralsatix.shihaoo.home.FeedSteps.feedTitles;
import static com.ralsatix.shihaoo.home.FeedSteps.postElsewhere;
import static org.junit.Assert.assertEquals;

/** Pulling the discover feed down reloads it from the server. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void pullingTheFeedDownShowsWhatWasPostedSince() {
        app.intoTheMainScreen().settle();
        postElsewhere(app, "2", "新的动态");
        PtrFrameLayout ptr = (PtrFrameLayout) app.find("rv_discover").getParent();
        // The pull starts from the layout's centre column and reaches four header heights.
        float x = ptr.getWidth() / 2f, pull = ptr.getHeaderHeight() * 4f;
        long downAt = SystemClock.uptimeMillis();
        touch(ptr, downAt, MotionEvent.ACTION_DOWN, x, 10);
        // Moves in 20-pixel steps; with a 100 px header the pull is 400 px, giving 21 moves from
        // y=10 to y=410.
        for (float y = 10; y <= 10 + pull; y += 20) touch(ptr, downAt, MotionEvent.ACTION_MOVE, x, y);
        touch(ptr, downAt, MotionEvent.ACTION_UP, x, 10 + pull);
        // Lets the refresh and its reload request run their course before the feed is read.
        app.letTimePass(2000);
        assertEquals(app.screen(), "新的动态", feedTitles(app).get(0));
    }

    private static void touch(PtrFrameLayout ptr, long downAt, int action, float x, float y) {
        // Each event shares the gesture's down time but carries its own event time, with metaState
        // 0.
        MotionEvent event = MotionEvent.obtain(downAt, SystemClock.uptimeMillis(), action, x, y, 0);
        ptr.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }
}
