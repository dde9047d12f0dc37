// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by Maven Central): the default load-more footer,
// built in code (a spinner with text, a retry text and an end text) because the stand-in has no resources.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class SimpleLoadMoreView extends LoadMoreView {
    private final int loadingId = View.generateViewId();
    private final int failId = View.generateViewId();
    private final int endId = View.generateViewId();

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
        LinearLayout loading = new LinearLayout(context);
        loading.setId(loadingId);
        loading.setGravity(Gravity.CENTER);
        int size = (int) (20 * density);
        loading.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall), size, size);
        loading.addView(text(context, "正在加载中...", 0));
        root.addView(loading, new FrameLayout.LayoutParams(-1, -1));
        root.addView(text(context, "加载失败，请点我重试", failId), new FrameLayout.LayoutParams(-1, -1));
        root.addView(text(context, "没有更多数据", endId), new FrameLayout.LayoutParams(-1, -1));
        return root;
    }

    private static TextView text(Context context, String s, int id) {
        TextView tv = new TextView(context);
        if (id != 0) tv.setId(id);
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(16, 0, 16, 0);
        return tv;
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because createView builds the footer in code with generated ids; the library's
        // SimpleLoadMoreView returns its bundled footer layout resource instead.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return loadingId;
    }

    @Override
    protected int getLoadFailViewId() {
        return failId;
    }

    @Override
    protected int getLoadEndViewId() {
        return endId;
    }
}
