// Stand-in for SmartRefreshLayout 1.x OnRefreshLoadMoreListener (1.x is not served; 2.x moved
// packages): told when a pull-down refresh or a load-more starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
