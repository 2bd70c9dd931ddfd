// Stand-in for QMUI 1.x QMUITopBarLayout (not served for the support library): the same bar as
// QMUITopBar (setTitle, addLeftImageButton) for layouts that use the layout form.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class QMUITopBarLayout extends QMUITopBar {

    public QMUITopBarLayout(Context context) {
        super(context);
    }

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
