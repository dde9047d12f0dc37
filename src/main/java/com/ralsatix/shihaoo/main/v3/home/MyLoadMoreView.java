package com.ralsatix.shihaoo.main.v3.home;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralsatix.shihaoo.R;

/**
 * Load-more footer of the discover waterfall: loading and retry only. It has no end view, so the
 * footer is removed once there is no more data.
 */
public class MyLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.app_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.app_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.app_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return 0;
    }
}
