/*
 * Installs its own OverScroller as the fling scroller of the AppBarLayout behavior it extends, so
 * a running fling can be stopped from here. The scroller is created and injected only by the XML
 * constructor, and onNestedPreScroll then aborts any fling still moving before the normal
 * pre-scroll handling runs.
 */
package com.ralsatix.shihaoo.main.v3.home;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {
    private OverScroller mScroller;

    /**
     * This constructor never creates mScroller, so it stays null and onNestedPreScroll skips the
     * abort.
     */
    public CustomBehavior(){

    }
    public CustomBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        getParentScroller(context);
    }

    // Replaces the private scroller of the grandparent behavior so its fling can be stopped here
    private void getParentScroller(Context context) {
        if (mScroller != null) return;

        mScroller = new OverScroller(context);
        try {

            // getClass() is the runtime class, so the two getSuperclass steps count from it; if
            // the lookup or set throws, mScroller stays set here but is not the parent's scroller.
            Field parentMScrollerField = getClass().getSuperclass()
                    .getSuperclass()
                    .getDeclaredField("mScroller");
            parentMScrollerField.setAccessible(true);
            parentMScrollerField.set(this, mScroller);
        } catch (Exception e) {
        }

    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                  View target, int dx, int dy, int[] consumed, int type) {
        // computeScrollOffset returns true while the fling still moves; aborting before super lets
        // the finger's pre-scroll drive the app bar instead of the fling.
        if (mScroller != null && mScroller.computeScrollOffset()) {
            mScroller.abortAnimation();
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();

        return super.onTouchEvent(parent, child, ev);
    }
}
