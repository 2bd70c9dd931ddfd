package com.selbetor.swmbudoctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.List;

/**
 * The contraction (toco, 0-100) curve of a GBaseProperty on the same grid as HealthSeeView, with a
 * mark at the bottom for each fetal movement second in fm.
 */
public class MonitorSeeView extends HealthSeeView {

    public MonitorSeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = 0;
        max = 100;
        curve.setColor(0xFF2E7D32);
    }

    @Override
    protected List<Integer> series() {
        return data == null ? null : data.toco;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.fm == null) return;
        float dx = dx();
        for (Integer t : data.fm) canvas.drawLine(t * dx, getHeight(), t * dx, getHeight() * 0.85f, curve);
    }
}
