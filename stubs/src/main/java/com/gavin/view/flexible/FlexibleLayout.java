// Stand-in for FlexibleLayout (not served by Maven Central): a FrameLayout that, while the OnReadyPullListener says
// ready, turns a downward drag into a zoom of the header view (it grows in height, up to maxPullHeight, and in
// width around its centre) and springs back when released.
package com.gavin.view.flexible;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gavin.view.flexible.callback.OnReadyPullListener;

public class FlexibleLayout extends FrameLayout {
    private final int touchSlop;
    private OnReadyPullListener readyListener;
    private int maxPullHeight;
    private View header;
    private int headerWidth, headerHeight;
    private int lpWidth, lpHeight, lpLeftMargin;
    private float downX, downY;
    private boolean pulling;
    private float pulled;
    private ValueAnimator animator;

    public FlexibleLayout(Context context) {
        this(context, null);
    }

    public FlexibleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxPullHeight = (int) (300 * getResources().getDisplayMetrics().density);
    }

    public FlexibleLayout setReadyListener(OnReadyPullListener readyListener) {
        this.readyListener = readyListener;
        return this;
    }

    public FlexibleLayout setMaxPullHeight(int maxPullHeight) {
        this.maxPullHeight = maxPullHeight;
        return this;
    }

    public FlexibleLayout setHeader(View header) {
        this.header = header;
        return this;
    }

    private boolean ready() {
        return header != null && readyListener != null && readyListener.isReady();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!pulling && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && ready()) {
                    startPull(ev.getY());
                }
                break;
        }
        return pulling;
    }

    private void startPull(float y) {
        pulling = true;
        if (animator != null) animator.cancel();
        downY = y - pulled * 2;
        if (pulled == 0) {
            headerWidth = header.getWidth();
            headerHeight = header.getHeight();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            lpWidth = lp.width;
            lpHeight = lp.height;
            lpLeftMargin = lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).leftMargin : 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return ready();
            case MotionEvent.ACTION_MOVE:
                if (!pulling && ev.getY() - downY > touchSlop && ready()) startPull(ev.getY());
                if (pulling) zoom(Math.min(Math.max(0, (ev.getY() - downY) / 2), maxPullHeight));
                return pulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    springBack();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void zoom(float distance) {
        if (headerHeight <= 0) return;
        pulled = distance;
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int height = (int) (headerHeight + distance);
        int width = headerWidth * height / headerHeight;
        // Back at rest the header gets its own layout size again.
        lp.height = distance == 0 ? lpHeight : height;
        lp.width = distance == 0 ? lpWidth : width;
        if (lp instanceof MarginLayoutParams) {
            ((MarginLayoutParams) lp).leftMargin = lpLeftMargin - (width - headerWidth) / 2;
        }
        header.setLayoutParams(lp);
    }

    private void springBack() {
        animator = ValueAnimator.ofFloat(pulled, 0f).setDuration(300);
        animator.addUpdateListener(a -> zoom((float) a.getAnimatedValue()));
        animator.start();
    }
}
