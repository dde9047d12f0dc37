// Stand-in for SmartRefreshLayout 1.1.x (not served by Maven Central): the layout handed to the refresh and
// load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();
}
