/*
 * Binds an activity's two monitor views and a back-button click handler from a view tree, and
 * clears them on unbind. The one-argument constructor uses the window's decor view as the source.
 * The other looks up each view by id, throwing if one is missing or of the wrong type, and routes
 * debounced clicks to onViewClicked. unbind nulls the target first, so a second call throws.
 */
package com.selbetor.swmbudoctor.activity.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.widget.HealthSeeView;
import com.selbetor.swmbudoctor.widget.MonitorSeeView;

public class ViewLagerImageActivity_ViewBinding implements Unbinder {
    private ViewLagerImageActivity target;

    /**
     * Kept so unbind can detach the listener later.
     */
    private View backIv;

    @UiThread
    public ViewLagerImageActivity_ViewBinding(ViewLagerImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViewLagerImageActivity_ViewBinding(final ViewLagerImageActivity target, View source) {
        this.target = target;

        View view;
        target.mMonitorView = Utils.findRequiredViewAsType(source, R.id.mMonitorView, "field 'mMonitorView'", HealthSeeView.class);
        target.mMonitorTjView = Utils.findRequiredViewAsType(source, R.id.mMonitorTjView, "field 'mMonitorTjView'", MonitorSeeView.class);
        view = Utils.findRequiredView(source, R.id.backIv, "method 'onViewClicked'");
        backIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewLagerImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMonitorView = null;
        target.mMonitorTjView = null;

        // The anonymous listener captures the activity, so removing it releases that reference.
        backIv.setOnClickListener(null);
        backIv = null;
    }
}
