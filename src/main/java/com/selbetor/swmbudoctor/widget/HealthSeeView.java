package com.selbetor.swmbudoctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.selbetor.swmbudoctor.model.GBaseProperty;

import java.util.List;

/**
 * Draws the fetal heart rate of a GBaseProperty (bpm, one sample a second) as a curve on a grid
 * from min to max: a line every 10, a bold one every 30, a column every minute. The width holds at
 * least 10 minutes; a missing sample, or 0 on a scale above 0 (signal lost), breaks the curve.
 */
public class HealthSeeView extends View {

    protected int min = 50, max = 210;
    protected GBaseProperty data;
    protected final Paint grid = new Paint(), curve = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HealthSeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        grid.setColor(0xFFF2A7A7);
        curve.setColor(0xFF1E5BD8);
        curve.setStyle(Paint.Style.STROKE);
        curve.setStrokeWidth(3);
    }

    public void setData(GBaseProperty data) {
        this.data = data;
        invalidate();
    }

    protected List<Integer> series() {
        return data == null ? null : data.fhr;
    }

    /** Width of one second. */
    protected float dx() {
        List<Integer> s = series();
        return getWidth() / (float) Math.max(s == null ? 0 : s.size(), 600);
    }

    protected float y(int value) {
        int v = Math.max(min, Math.min(max, value));
        return getHeight() - (v - min) * getHeight() / (float) (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dx = dx();
        for (int v = min; v <= max; v += 10) {
            grid.setStrokeWidth(v % 30 == 0 ? 3 : 1);
            canvas.drawLine(0, y(v), getWidth(), y(v), grid);
        }
        grid.setStrokeWidth(1);
        for (float x = 0; x <= getWidth(); x += 60 * dx) canvas.drawLine(x, 0, x, getHeight(), grid);
        List<Integer> s = series();
        if (s == null) return;
        Path path = new Path();
        boolean drawing = false;
        for (int i = 0; i < s.size(); i++) {
            Integer v = s.get(i);
            if (v == null || v <= 0 && min > 0) {
                drawing = false;
            } else if (drawing) {
                path.lineTo(i * dx, y(v));
            } else {
                path.moveTo(i * dx, y(v));
                drawing = true;
            }
        }
        canvas.drawPath(path, curve);
    }
}
