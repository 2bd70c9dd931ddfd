/*
 * Fills the fragment's three view fields from a source view by id, failing if any id is missing or
 * has the wrong type. unbind nulls those fields. It works once, and a second call throws
 * IllegalStateException.
 */
package com.selbetor.swmbudoctor.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selbetor.swmbudoctor.R;

public class ImageTextConsultFragment_ViewBinding implements Unbinder {
  private ImageTextConsultFragment target;

  @UiThread
  public ImageTextConsultFragment_ViewBinding(ImageTextConsultFragment target, View source) {
    this.target = target;

    target.mTabs = Utils.findRequiredViewAsType(source, R.id.mTabs, "field 'mTabs'", QMUITabSegment.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.mList, "field 'mList'", ListView.class);
    target.mBodySRL = Utils.findRequiredViewAsType(source, R.id.mBodySRL, "field 'mBodySRL'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageTextConsultFragment target = this.target;
    // target is cleared before the fields, so any later unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mList = null;
    target.mBodySRL = null;
  }
}
