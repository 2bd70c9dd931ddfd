/*
 * Connects a ReportInterpretationFragment to its inflated view: the constructor looks up five
 * views by id into the fragment's fields and routes the status header's click to onViewClicked,
 * and unbind undoes both. Each lookup throws an exception naming the field when the view is
 * missing or of the wrong type.
 */
package com.selbetor.swmbudoctor.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selbetor.swmbudoctor.R;

public class ReportInterpretationFragment_ViewBinding implements Unbinder {
    private ReportInterpretationFragment target;

    /**
     * Keeps the header view so unbind can remove the click listener it was given.
     */
    private View view2131231198;

    @UiThread
    public ReportInterpretationFragment_ViewBinding(final ReportInterpretationFragment target, View source) {
        this.target = target;

        View view;
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.mTabs, "field 'mTabs'", QMUITabSegment.class);
        target.reportStatusTv = Utils.findRequiredViewAsType(source, R.id.reportStatusTv, "field 'reportStatusTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.reportStatusRl, "field 'reportStatusRl' and method 'onViewClicked'");
        target.reportStatusRl = Utils.castView(view, R.id.reportStatusRl, "field 'reportStatusRl'", RelativeLayout.class);
        view2131231198 = view;
        // The debouncing listener drops a click arriving right after another, so the picker is not
        // opened twice from one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mList = Utils.findRequiredViewAsType(source, R.id.mList, "field 'mList'", ListView.class);
        target.mBodySRL = Utils.findRequiredViewAsType(source, R.id.mBodySRL, "field 'mBodySRL'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportInterpretationFragment target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabs = null;
        target.reportStatusTv = null;
        target.reportStatusRl = null;
        target.mList = null;
        target.mBodySRL = null;

        view2131231198.setOnClickListener(null);
        view2131231198 = null;
    }
}
