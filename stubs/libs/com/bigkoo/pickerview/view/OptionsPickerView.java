// Stand-in for Android-PickerView's OptionsPickerView (not served): a dialog at the bottom with cancel,
// title and submit over up to three columns listing the items' picker texts (IPickerViewData) or
// toString(). A tap chooses a row; submit hands the chosen positions to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final List<?>[] items = new List<?>[3];
    private final int[] chosen = new int[3];
    private final ListView[] columns = new ListView[3];
    private final BaseAdapter[] adapters = new BaseAdapter[3];

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // The picker is always shown in a Dialog here, while the library by default lays its view
        // over the activity's content and uses a dialog only when asked to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = text(context, builder.cancelText, builder.cancelColor, pad);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView submit = text(context, builder.submitText, builder.submitColor, pad);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            builder.listener.onOptionsSelect(chosen[0], chosen[1], chosen[2], v);
        });
        bar.addView(cancel);
        bar.addView(text(context, builder.titleText, builder.textColorCenter, pad), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            columns[i] = new ListView(context);
            columns[i].setDivider(new ColorDrawable(builder.dividerColor));
            columns[i].setDividerHeight(1);
            columns[i].setAdapter(adapters[i] = new Column(column));
            // A row is chosen by tapping it in a plain list, unlike the library, whose scrolling
            // wheels choose the row that stops in the middle.
            columns[i].setOnItemClickListener((parent, view, position, id) -> choose(column, position));
            wheels.addView(columns[i], new LinearLayout.LayoutParams(0, pad * 18, 1));
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private TextView text(Context context, String text, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(builder.subCalSize);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setPicker(List<T> options1) {
        setNPicker(options1, null, null);
    }

    /** Independent columns; a null list hides its column. */
    public void setNPicker(List<T> options1, List<?> options2, List<?> options3) {
        items[0] = options1;
        items[1] = options2;
        items[2] = options3;
        chosen[0] = 0;
        chosen[1] = 0;
        chosen[2] = 0;
        refresh();
    }

    private void choose(int column, int position) {
        chosen[column] = position;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < 3; i++) {
            columns[i].setVisibility(items[i] == null ? View.GONE : View.VISIBLE);
            adapters[i].notifyDataSetChanged();
        }
    }

    public void show() {
        for (int i = 0; i < 3; i++) {
            columns[i].setSelection(chosen[i]);
        }
        dialog.show();
    }

    private class Column extends BaseAdapter {
        private final int column;

        Column(int column) {
            this.column = column;
        }

        @Override
        public int getCount() {
            return items[column] == null ? 0 : items[column].size();
        }

        @Override
        public Object getItem(int position) {
            return items[column].get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                view.setPadding(0, 16, 0, 16);
                view.setTextSize(builder.contentTextSize);
            }
            Object item = getItem(position);
            view.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            view.setTextColor(position == chosen[column] ? builder.textColorCenter : builder.textColorOut);
            return view;
        }
    }
}
