// Stand-in for QMUI 1.x QMUITabSegment (not served for the support library): a row of tabs (text,
// optionally an icon above it) that a tap selects; colours and icons follow the selection and the
// listeners hear of it. addTab and getTab(i).setText take effect at notifyDataChanged.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends HorizontalScrollView {

    /** Tabs take their own width, itemSpace apart; the row scrolls when wider than the view. */
    public static final int MODE_SCROLLABLE = 0;
    /** Tabs share the width equally. */
    public static final int MODE_FIXED = 1;

    private final LinearLayout row;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private OnTabClickListener clickListener;
    private int mode = MODE_FIXED;
    private int itemSpace;
    private int selected = -1;
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLUE;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public QMUITabSegment addTab(Tab tab) {
        tabs.add(tab);
        return this;
    }

    public Tab getTab(int index) {
        return tabs.get(index);
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        paint();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        paint();
    }

    public void setItemSpaceInScrollMode(int space) {
        itemSpace = space;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        clickListener = listener;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListeners.add(listener);
    }

    /** Builds the tab views again from the tabs, their texts and the mode. */
    public void notifyDataChanged() {
        row.removeAllViews();
        setFillViewport(mode == MODE_FIXED);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(tabs.get(i).text);
            view.setOnClickListener(v -> {
                selectTab(index);
                if (clickListener != null) {
                    clickListener.onTabClick(index);
                }
            });
            LinearLayout.LayoutParams lp = mode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mode == MODE_SCROLLABLE && i > 0) {
                lp.leftMargin = itemSpace;
            }
            row.addView(view, lp);
        }
        paint();
    }

    /** Selects the tab; the selected listeners hear of the change (or of a reselection). */
    public void selectTab(int index) {
        int old = selected;
        selected = index;
        paint();
        for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) {
            if (old == index) {
                l.onTabReselected(index);
            } else {
                if (old >= 0) {
                    l.onTabUnselected(old);
                }
                l.onTabSelected(index);
            }
        }
    }

    private void paint() {
        for (int i = 0; i < row.getChildCount(); i++) {
            Tab tab = tabs.get(i);
            boolean on = i == selected;
            TextView view = (TextView) row.getChildAt(i);
            view.setSelected(on);
            view.setTextColor(on ? selectedColor : normalColor);
            Drawable icon = on && tab.selectedIcon != null ? tab.selectedIcon : tab.normalIcon;
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }

    public static class Tab {
        private final Drawable normalIcon;
        private final Drawable selectedIcon;
        private CharSequence text;

        public Tab(CharSequence text) {
            this(null, null, text, false);
        }

        /** dynamicChangeIconColor (tinting one icon instead of two drawables) is not supported. */
        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        /** Never called by this stand-in: it does not tell double taps apart. */
        void onDoubleTap(int index);
    }
}
