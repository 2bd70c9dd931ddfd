// Stand-in for SmartRefreshLayout 1.x DefaultRefreshFooterCreator (1.x is not served; 2.x moved
// packages): makes the footer of every new SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
