// Stand-in for SmartRefreshLayout 1.x DefaultRefreshHeaderCreator (1.x is not served; 2.x moved
// packages): makes the header of every new SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
