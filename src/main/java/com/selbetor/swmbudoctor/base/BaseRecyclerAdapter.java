/*
 * Holds one list of rows for a ListView and inflates the single layout for each new row. getView
 * reuses recycled rows through the SmartViewHolder kept in the row's tag and lets the subclass
 * bind each row. Every change to the list calls notifyDataSetChanged.
 */
package com.selbetor.swmbudoctor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ListView adapter (despite its name) over one item layout: refresh replaces the rows, loadMore
 * appends, and subclasses fill each row through a SmartViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends BaseAdapter {
    private final int layoutId;
    /**
     * The adapter owns this list. Items are copied in by addAll, so later changes to the caller's
     * collection do not change the rows.
     */
    private final List<T> list = new ArrayList<>();

    public BaseRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    /** Replaces the rows; null leaves the list empty. */
    public void refresh(Collection<T> items) {
        list.clear();
        // The refresh reaches the ListView through loadMore, which notifies even when items is
        // null.
        loadMore(items);
    }

    public void loadMore(Collection<T> items) {
        if (items != null) list.addAll(items);
        notifyDataSetChanged();
    }

    public void notifyListDataSetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets its holder once. A recycled row keeps the holder it had, so
        // onBindViewHolder must set every view state or old values stay visible.
        if (convertView == null) {
            // Passing the parent with attach false gives the row its layout params without adding
            // it to the parent, which the ListView does itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            convertView.setTag(new SmartViewHolder(convertView));
        }
        onBindViewHolder((SmartViewHolder) convertView.getTag(), getItem(position), position);
        return convertView;
    }
}
