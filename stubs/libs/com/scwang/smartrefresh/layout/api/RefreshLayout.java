// Stand-in for SmartRefreshLayout 1.x RefreshLayout (1.x is not served; 2.x moved packages): what the
// app sets and calls on a SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    /** Load more as soon as the content shows its last item. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** Whether load-more may start while the content does not fill the layout. */
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    /** Accepted for the app's settings; this stand-in never drags or bounces the content itself. */
    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    /** Accepted for the app's settings; this stand-in never drags or bounces the content itself. */
    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    /** Accepted for the app's settings; this stand-in leaves the content where it is after a refresh. */
    RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled);

    /** Colour resources: the header's background, then its text. */
    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Ends the load-more and shows "no more data"; no load-more starts until resetNoMoreData. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout resetNoMoreData();

    RefreshState getState();
}
