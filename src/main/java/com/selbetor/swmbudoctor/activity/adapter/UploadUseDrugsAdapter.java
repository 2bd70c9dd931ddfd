/*
 * Lists medication entries in a RecyclerView, one row per UseDrugsObj. Each row shows the name,
 * frequency and single dose. setDatas replaces the list and redraws all rows.
 */
package com.selbetor.swmbudoctor.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetor.swmbudoctor.R;

import java.util.List;

public class UploadUseDrugsAdapter extends RecyclerView.Adapter<UploadUseDrugsAdapter.ViewHolder> {
    /**
     * Stays null until setDatas is called, and getItemCount then reports zero rows.
     */
    private List<UseDrugsObj> items;

    public UploadUseDrugsAdapter() {

    }

    /**
     * Keeps the caller's list by reference, with no copy.
     */
    public void setDatas(List<UseDrugsObj> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_use_sugar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The unit field is not shown, so a dose appears without its unit.
        UseDrugsObj obj = items.get(position);
        holder.upload_drugs_name_tv.setText(obj.getDrugNames());
        holder.upload_drugs_rate_tv.setText(obj.getDrugUseFrequency());
        // The dose is already a String, so appending "" only changes a null dose, which becomes
        // the text "null".
        holder.upload_drugs_each_dose_tv.setText(obj.getEachDose() + "");
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView upload_drugs_name_tv, upload_drugs_rate_tv, upload_drugs_each_dose_tv;

        public ViewHolder(View view) {
            super(view);
            upload_drugs_name_tv = view.findViewById(R.id.upload_drugs_name_tv);
            upload_drugs_rate_tv = view.findViewById(R.id.upload_drugs_rate_tv);
            upload_drugs_each_dose_tv = view.findViewById(R.id.upload_drugs_each_dose_tv);
        }
    }
}
