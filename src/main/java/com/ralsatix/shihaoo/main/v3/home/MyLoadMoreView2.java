package com.ralsatix.shihaoo.main.v3.home;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralsatix.shihaoo.R;

/**
 * Load-more footer of the plain lists: loading, retry, and "没有更多了" once all data is shown.
 */
public class MyLoadMoreView2 extends LoadMoreView {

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
        return R.id.app_load_more_end;
    }
}
