// Stand-in for SmartRefreshLayout 1.x SpinnerStyle (1.x is not served; 2.x moved packages): how a
// header or footer comes into view.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
