// Stand-in for SmartRefreshLayout 1.x ClassicsHeader (1.x is not served; 2.x moved packages): the
// state text ("下拉刷新" ...) over the time of the last finished refresh, formatted by its time format.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A title line over a last-update line, without the arrow and progress images that the library's
 * ClassicsHeader shows beside its text.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView titleText;
    private final TextView lastUpdateText;
    private DateFormat timeFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);
    private Date lastUpdate = new Date();

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        titleText = new TextView(context);
        titleText.setText("下拉刷新");
        addView(titleText);
        lastUpdateText = new TextView(context);
        lastUpdateText.setTextSize(12);
        addView(lastUpdateText);
        showLastUpdate();
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        showLastUpdate();
        return this;
    }

    private void showLastUpdate() {
        lastUpdateText.setText(timeFormat.format(lastUpdate));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        setBackgroundColor(colors[0]);
        if (colors.length > 1) {
            titleText.setTextColor(colors[1]);
            lastUpdateText.setTextColor(colors[1]);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        if (oldState == RefreshState.Refreshing) {
            lastUpdate = new Date();
            showLastUpdate();
        }
        titleText.setText(newState == RefreshState.ReleaseToRefresh ? "释放立即刷新"
                : newState == RefreshState.Refreshing ? "正在刷新..." : "下拉刷新");
    }
}
