// Stand-in for SmartRefreshLayout 1.1.x (not served by Maven Central): wraps one content view. Dragging down while
// the content is at its top pulls it down over a header; released past the header height it starts a refresh
// (OnRefreshListener), shown until finishRefresh(). Dragging up at the bottom, or (auto load-more) scrolling the content to its end, starts
// loading the next page (OnLoadMoreListener) with a footer shown until finishLoadMore(); after
// finishLoadMoreWithNoMoreData() no further load is started.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;
    private final int touchSlop;
    private final int triggerHeight;
    /**
     * Header and footer are plain centered text labels with fixed Chinese captions; the library's
     * classic header and footer also animate an arrow and a progress icon, and its header shows
     * the last update time.
     */
    private final TextView header;
    private final TextView footer;
    private View content;
    private View scrollTarget;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private int state = NONE;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downX, downY;
    private int dragDirection; // 1 pull down, -1 pull up, 0 none
    private ValueAnimator animator;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        View target = scrollTarget();
        if (enableAutoLoadMore && target != null && dragDirection == 0 && target.canScrollVertically(-1)
                && !target.canScrollVertically(1)) {
            startLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = label(context, "下拉刷新");
        footer = label(context, "上拉加载更多");
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, triggerHeight, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, triggerHeight, Gravity.BOTTOM));
    }

    private static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setVisibility(INVISIBLE);
        return tv;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Setting a refresh listener turns refresh on, as in the library. */
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns load-more on, as in the library. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    /**
     * Collapses at once; the library first shows a finished caption on the header for a moment
     * before sliding back.
     */
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = NONE;
            moveTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = NONE;
            moveTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        // Nothing in this stub clears this flag again, so load-more stays off for the life of the
        // view; the library can reset it, for example with setNoMoreData(false).
        noMoreData = true;
        footer.setText("没有更多数据了");
        return finishLoadMore();
    }

    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    /** The view that scrolls: the content itself or the first scrolling view inside it. */
    private View scrollTarget() {
        if (scrollTarget == null && content() != null) {
            ArrayDeque<View> queue = new ArrayDeque<>();
            queue.add(content);
            while (!queue.isEmpty() && scrollTarget == null) {
                View v = queue.poll();
                if (v instanceof ScrollingView || v instanceof NestedScrollingChild || v instanceof AbsListView
                        || v instanceof ScrollView || v instanceof WebView) {
                    scrollTarget = v;
                } else if (v instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
            if (scrollTarget == null) scrollTarget = content;
        }
        return scrollTarget;
    }

    private int directionFor(float dx, float dy) {
        View target = scrollTarget();
        if (state != NONE || target == null || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) return 0;
        if (dy > 0 && enableRefresh && !target.canScrollVertically(-1)) return 1;
        if (dy < 0 && enableLoadMore && !noMoreData && !target.canScrollVertically(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) dragDirection = directionFor(ev.getX() - downX, ev.getY() - downY);
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) dragDirection = directionFor(ev.getX() - downX, ev.getY() - downY);
                if (dragDirection != 0) {
                    // Content follows half the finger distance in a straight line; the library
                    // damps the drag along a curve that stiffens as the pull grows.
                    float offset = (ev.getY() - downY) / 2;
                    offset = dragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
                    setOffset(offset);
                    if (dragDirection > 0) header.setText(offset >= triggerHeight ? "释放立即刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    float offset = content() == null ? 0 : content.getTranslationY();
                    int direction = dragDirection;
                    dragDirection = 0;
                    if (direction > 0 && offset >= triggerHeight) {
                        startRefresh();
                    } else if (direction < 0 && -offset >= triggerHeight) {
                        startLoadMore();
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        state = REFRESHING;
        header.setText("正在刷新...");
        moveTo(triggerHeight);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (state != NONE || !enableLoadMore || noMoreData) return;
        state = LOADING;
        footer.setText("正在加载...");
        moveTo(-triggerHeight);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void setOffset(float offset) {
        if (content() == null) return;
        content.setTranslationY(offset);
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
    }

    private void moveTo(float offset) {
        if (animator != null) animator.cancel();
        if (content() == null) return;
        animator = ValueAnimator.ofFloat(content.getTranslationY(), offset).setDuration(250);
        animator.addUpdateListener(a -> setOffset((float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
