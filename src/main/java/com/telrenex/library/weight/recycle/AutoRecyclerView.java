package com.telrenex.library.weight.recycle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import javax.annotation.Nonnull;
import javax.annotation.meta.When;

/**
 * RecyclerView that asks its LoadDataListener for the next page when the user scrolls to the
 * last item. One request at a time: after onLoadMore the list waits until loadMoreComplete (or
 * setLoadingData(false)) before asking again, and it stops asking once told there is no more data.
 */
public class AutoRecyclerView extends RecyclerView {

    private LoadDataListener loadDataListener;
    /**
     * True from onLoadMore until the page has been reported back.
     */
    private boolean loadingData = false;
    /**
     * True once the last page has been loaded.
     */
    private boolean noMoreData = false;

    public AutoRecyclerView(Context context) {
        this(context, null);
    }

    public AutoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if ((dy > 0 || dx > 0) && isAtLastItem()) {
                    requestMore();
                }
            }
        });
    }

    /**
     * The adapter set on the list. Its nullability is left open (a platform type for Kotlin
     * callers, which both use it directly and assign nullable adapters to it).
     */
    @Nonnull(when = When.UNKNOWN)
    @Override
    public Adapter getAdapter() {
        return super.getAdapter();
    }

    public void setLoadDataListener(LoadDataListener listener) {
        this.loadDataListener = listener;
    }

    /**
     * Ends the current load. noMore true: that was the last page, no further onLoadMore; false:
     * reaching the end again loads the next page.
     */
    public void loadMoreComplete(boolean noMore) {
        loadingData = false;
        noMoreData = noMore;
    }

    /**
     * Sets only the "no more data" state, leaving a load in progress as it is.
     */
    public void loadMoreCompleteView(boolean noMore) {
        noMoreData = noMore;
    }

    public boolean isLoadingData() {
        return loadingData;
    }

    public void setLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }

    private void requestMore() {
        if (loadDataListener == null || loadingData || noMoreData) return;
        loadingData = true;
        loadDataListener.onLoadMore();
    }

    private boolean isAtLastItem() {
        LayoutManager manager = getLayoutManager();
        if (manager == null || getAdapter() == null) return false;
        int count = manager.getItemCount();
        if (count == 0) return false;
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            for (int p : positions) last = Math.max(last, p);
        }
        return last >= count - 1;
    }

    public interface LoadDataListener {
        void onLoadMore();
    }
}
