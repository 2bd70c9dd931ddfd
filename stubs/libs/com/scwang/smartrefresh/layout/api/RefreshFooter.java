// Stand-in for SmartRefreshLayout 1.x RefreshFooter (1.x is not served; 2.x moved packages): the view
// below the content, shown while loading more or when there is no more data.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    View getView();

    boolean setNoMoreData(boolean noMoreData);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
