package com.ralsatix.shihaoo.main.v3.home;

import com.ralsatix.shihaoo.R;

/**
 * Load-more footer of the plain lists: the discover footer's loading and retry, and "没有更多了" once all
 * data is shown.
 */
public class MyLoadMoreView2 extends MyLoadMoreView {

    @Override
    protected int getLoadEndViewId() {
        return R.id.app_load_more_end;
    }
}
