package com.telrenex.library.weight.other;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ConstraintLayout that takes every touch itself, so a click anywhere on it (children included)
 * goes to its own click listener.
 */
public class ConstraintLayoutInterceptTouchLayout extends ConstraintLayout {

    public ConstraintLayoutInterceptTouchLayout(Context context) {
        super(context);
    }

    public ConstraintLayoutInterceptTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
