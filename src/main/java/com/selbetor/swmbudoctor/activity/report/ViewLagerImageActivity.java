/*
 * Full screen view of a monitoring trace: the window is made full screen before the layout is set,
 * ButterKnife binds both views, and both draw the same dataMap from the extra.
 */
package com.selbetor.swmbudoctor.activity.report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.base.BaseActivity;
import com.selbetor.swmbudoctor.model.MonitorDetail;
import com.selbetor.swmbudoctor.widget.HealthSeeView;
import com.selbetor.swmbudoctor.widget.MonitorSeeView;

/*监护曲线大图*/

/**
 * Full screen trace of a report: the "monitorDetail" extra (a MonitorDetail) gives the fetal heart
 * rate curve and the contraction curve; backIv closes.
 */
public class ViewLagerImageActivity extends BaseActivity {

    @BindView(R.id.mMonitorView)
    HealthSeeView mMonitorView;
    @BindView(R.id.mMonitorTjView)
    MonitorSeeView mMonitorTjView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before setContentView so the window starts full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_lager_image);
        // Must follow setContentView, or the bound views would not be found.
        ButterKnife.bind(this);
        MonitorDetail detail = (MonitorDetail) getIntent().getSerializableExtra("monitorDetail");
        // Both views take the same dataMap and draw it on their own.
        mMonitorView.setData(detail.dataMap);
        mMonitorTjView.setData(detail.dataMap);
    }

    /**
     * Closes the screen.
     */
    public void onViewClicked() {
        finish();
    }
}
