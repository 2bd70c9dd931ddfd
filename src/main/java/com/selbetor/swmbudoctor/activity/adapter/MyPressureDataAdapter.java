/*
 * Shows a list of blood-pressure readings in a RecyclerView, one row per GetPressureDataListObj.
 * The row has the date, systolic, diastolic and pulse values. Each pressure value is coloured by
 * its own result code. setDatas swaps the whole list and redraws every row.
 */
package com.selbetor.swmbudoctor.activity.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetor.swmbudoctor.R;

import java.util.ArrayList;
import java.util.List;

public class MyPressureDataAdapter extends RecyclerView.Adapter<MyPressureDataAdapter.ViewHolder> {
    /**
     * The list starts empty rather than null, but setDatas can still store null, which
     * getItemCount treats as zero rows.
     */
    private List<GetPressureDataListObj> items;

    public MyPressureDataAdapter() {
        items = new ArrayList<>();
    }


    /**
     * The caller's list is kept by reference and is not copied, so later changes the caller makes
     * appear only after another notify call.
     */
    public void setDatas(List<GetPressureDataListObj> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_pressure_data, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetPressureDataListObj getPressureDataListObj = items.get(position);
        holder.my_pressure_data_date_tv.setText(getPressureDataListObj.getMoniterDate());
        // Code 1 gives #FFD700, 2 gives #333333, and 3 through 6 give #FF8C00. Any other code sets
        // no colour, so a recycled row keeps the colour from the reading it showed before.
        switch (getPressureDataListObj.getDiastolicPressureResult()) {
            case 1:
                holder.my_pressure_data_low_tv.setTextColor(Color.parseColor("#FFD700"));
                break;
            case 2:
                holder.my_pressure_data_low_tv.setTextColor(Color.parseColor("#333333"));
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                holder.my_pressure_data_low_tv.setTextColor(Color.parseColor("#FF8C00"));
                break;
        }
        // The systolic value uses the same code-to-colour mapping as the diastolic one, on the
        // high-value view.
        switch (getPressureDataListObj.getSystolicPressureResult()) {
            case 1:
                holder.my_pressure_data_high_tv.setTextColor(Color.parseColor("#FFD700"));
                break;
            case 2:
                holder.my_pressure_data_high_tv.setTextColor(Color.parseColor("#333333"));
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                holder.my_pressure_data_high_tv.setTextColor(Color.parseColor("#FF8C00"));
                break;
        }
        // Appending "" turns the int into text. Passing the int to setText directly would call the
        // overload that treats it as a string resource id.
        holder.my_pressure_data_high_tv.setText(getPressureDataListObj.getSystolicPressure() + "");
        holder.my_pressure_data_low_tv.setText(getPressureDataListObj.getDiastolicPressure() + "");
        holder.my_pressure_data_heart_rate_tv.setText(getPressureDataListObj.getPulsePate() + "");
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView my_pressure_data_date_tv, my_pressure_data_high_tv, my_pressure_data_low_tv, my_pressure_data_heart_rate_tv;

        public ViewHolder(View view) {
            super(view);
            my_pressure_data_date_tv = view.findViewById(R.id.my_pressure_data_date_tv);
            my_pressure_data_high_tv = view.findViewById(R.id.my_pressure_data_high_tv);
            my_pressure_data_low_tv = view.findViewById(R.id.my_pressure_data_low_tv);
            my_pressure_data_heart_rate_tv = view.findViewById(R.id.my_pressure_data_heart_rate_tv);

        }
    }
}
