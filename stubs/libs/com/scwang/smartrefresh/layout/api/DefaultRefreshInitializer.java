// Stand-in for SmartRefreshLayout 1.x DefaultRefreshInitializer (1.x is not served; 2.x moved
// packages): applied to every new SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}
