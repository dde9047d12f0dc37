package com.ralsatix.shihaoo.main.v3.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;


/**
 * Touch interception is controlled by setSlide.
 */
public class ViewPagerSlide extends ViewPager {

    private boolean isSlide=false;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Combines the flag with the normal interception. With the default false, the pager never takes touches from its
        // children to start a swipe.
        return isSlide && super.onInterceptTouchEvent(ev);
    }
}
