// Stand-in for SmartRefreshLayout 1.x RefreshHeader (1.x is not served; 2.x moved packages): the view
// above the content that a pull down reveals.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void setPrimaryColors(int... colors);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
