package com.telrenex.library.weight.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that, while intercept is on, keeps touches from its children. Used for a title
 * bar faded out over the content: while hidden its buttons must not react, and touches fall
 * through to the views underneath.
 */
public class LinearInterceptTouchLayout extends LinearLayout {

    private boolean intercept = true;

    public LinearInterceptTouchLayout(Context context) {
        super(context);
    }

    public LinearInterceptTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getIntercept() {
        return intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
