// Stand-in for SmartRefreshLayout 1.x RefreshState (1.x is not served; 2.x moved packages): the
// states a SmartRefreshLayout goes through.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, Loading
}
