package com.selbetor.swmbudoctor.base;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of BaseRecyclerAdapter: finds the row's views by id and sets text, colour and
 * visibility on them.
 */
public class SmartViewHolder {
    private final View itemView;

    public SmartViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public SmartViewHolder text(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public SmartViewHolder textColorId(int id, int colorRes) {
        ((TextView) getView(id)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    /** Shows the view when visible is true, otherwise takes it out of the layout (GONE). */
    public SmartViewHolder setGone(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
