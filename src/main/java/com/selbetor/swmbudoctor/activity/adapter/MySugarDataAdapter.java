/*
 * Shows blood-sugar records in a RecyclerView, one row per date. A row has a date and eight period
 * slots. Each detail entry in a record has a period code, "0" through "7", that picks the slot for
 * its value. The entry's result code picks that slot's colour. The slots are cleared before
 * filling, so a row shows only the periods present in its record.
 */
package com.selbetor.swmbudoctor.activity.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetor.swmbudoctor.R;

import java.util.List;

public class MySugarDataAdapter extends RecyclerView.Adapter<MySugarDataAdapter.ViewHolder> {
    /**
     * Stays null until setDatas is called. Until then getItemCount reports zero rows, so
     * onBindViewHolder is never reached with a null list.
     */
    private List<SugarDataRecordVOListObj> items;


    public MySugarDataAdapter() {
    }

    /**
     * Keeps the caller's list itself and redraws all rows, so later changes to that list need
     * another notify.
     */
    public void setDatas(List<SugarDataRecordVOListObj> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with parent and attachToRoot set to false, so the row gets the parent's layout
        // params without being added to the parent twice.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_sugar_data, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.sugar_data_month_tv.setText(items.get(position).getMoniterDate());
        // The detail list must be non-null, because the loop dereferences it. The period views are
        // cleared first, so periods missing from the list show empty in a recycled row.
        for (TextView tv : new TextView[]{holder.sugar_data_morning_before_tv, holder.sugar_data_morning_after_tv,
                holder.sugar_data_noon_before_tv, holder.sugar_data_noon_after_tv, holder.sugar_data_night_before_tv,
                holder.sugar_data_night_after_tv, holder.sugar_data_sleep_before_tv, holder.sugar_data_one_clock_tv}) {
            tv.setText("");
        }
        // Entries are applied in list order, so when two entries have the same period the later
        // one overwrites the slot's text and colour.
        List<SugarDataRecordDetailVOList> objs = items.get(position).getSugarDataRecordDetailVOList();
        // The colour is set once before the loop and carried between entries. A result code
        // outside 1 to 3 keeps the previous entry's colour. Example: codes 1 then 7 give both
        // entries #FFD700, and a first entry with code 7 gets the default #333333.
        int color = Color.parseColor("#333333");
        for (SugarDataRecordDetailVOList obj : objs) {
            // Code 1 is #FFD700, 2 is #333333 and 3 is #FF8C00.
            switch (obj.getBloodResult()) {
                case 1:
                    color = Color.parseColor("#FFD700");
                    break;
                case 2:
                    color = Color.parseColor("#333333");
                    break;
                case 3:
                    color = Color.parseColor("#FF8C00");
                    break;
            }
            // A switch on a String throws NullPointerException when the period is null, so every
            // entry needs one. A string outside "0" to "7" fills no slot, but its result code has
            // already updated the carried colour.
            switch (obj.getPeriod()) {
                case "0":
                    // The float becomes text with Java's default formatting, so 5.6 shows "5.6"
                    // and a whole value 6 shows "6.0".
                    holder.sugar_data_morning_before_tv.setText(obj.getMonitorData() + "");
                    holder.sugar_data_morning_before_tv.setTextColor(color);
                    break;
                case "1":
                    holder.sugar_data_morning_after_tv.setText(obj.getMonitorData() + "");
                    holder.sugar_data_morning_after_tv.setTextColor(color);
                    break;
                case "2":
                    holder.sugar_data_noon_before_tv.setText(obj.getMonitorData() + "");
                    holder.sugar_data_noon_before_tv.setTextColor(color);
                    break;
                case "3":
                    holder.sugar_data_noon_after_tv.setText(obj.getMonitorData() + "");
                    holder.sugar_data_noon_after_tv.setTextColor(color);
                    break;
                case "4":
                    holder.sugar_data_night_before_tv.setText(obj.getMonitorData() + "");
                    holder.sugar_data_night_before_tv.setTextColor(color);
                    break;
                case "5":
                    holder.sugar_data_night_after_tv.setText(obj.getMonitorData() + "");
                    holder.sugar_data_night_after_tv.setTextColor(color);
                    break;
                case "6":
                    holder.sugar_data_sleep_before_tv.setText(obj.getMonitorData() + "");
                    holder.sugar_data_sleep_before_tv.setTextColor(color);
                    break;
                // Period "7" goes to the one-o'clock slot, which the ViewHolder declares first but
                // which comes last in this mapping.
                case "7":
                    holder.sugar_data_one_clock_tv.setText(obj.getMonitorData() + "");
                    holder.sugar_data_one_clock_tv.setTextColor(color);
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    /**
     * Holds the date view plus the eight period slots. These eight must stay in step with both the
     * clearing array and the period switch in onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView sugar_data_month_tv, sugar_data_one_clock_tv, sugar_data_morning_before_tv, sugar_data_morning_after_tv,
                sugar_data_noon_before_tv, sugar_data_noon_after_tv, sugar_data_night_before_tv,
                sugar_data_night_after_tv, sugar_data_sleep_before_tv;

        public ViewHolder(View view) {
            super(view);
            sugar_data_month_tv = view.findViewById(R.id.sugar_data_month_tv);
            sugar_data_one_clock_tv = view.findViewById(R.id.sugar_data_one_clock_tv);
            sugar_data_morning_before_tv = view.findViewById(R.id.sugar_data_morning_before_tv);
            sugar_data_morning_after_tv = view.findViewById(R.id.sugar_data_morning_after_tv);
            sugar_data_noon_before_tv = view.findViewById(R.id.sugar_data_noon_before_tv);
            sugar_data_noon_after_tv = view.findViewById(R.id.sugar_data_noon_after_tv);
            sugar_data_night_before_tv = view.findViewById(R.id.sugar_data_night_before_tv);
            sugar_data_night_after_tv = view.findViewById(R.id.sugar_data_night_after_tv);
            sugar_data_sleep_before_tv = view.findViewById(R.id.sugar_data_sleep_before_tv);

        }
    }
}
