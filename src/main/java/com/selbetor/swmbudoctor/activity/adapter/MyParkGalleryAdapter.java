/*
 * Feeds a grid of attachment images: one cell per path string, plus one extra trailing cell when a
 * click listener is supplied. Image cells load their path with Glide and open it through
 * ImageDisplayUtil when tapped. The trailing cell only carries the caller's listener. getCount and
 * getView have to agree on that extra position.
 */
package com.selbetor.swmbudoctor.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selbetor.swmbudoctor.R;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.ImageDisplayUtil;

import java.util.List;

public class MyParkGalleryAdapter extends BaseAdapter {
    private Activity activity;
    List<String> otherAttachments;
    String Types;
    private View.OnClickListener listener;

    /**
     * Being private, this constructor cannot be used outside the class, so callers must supply the
     * activity that getView needs for inflating and for Glide.
     */
    private MyParkGalleryAdapter() {

    }


    public MyParkGalleryAdapter(Activity activity, List<String> otherAttachments, View.OnClickListener listener) {
        this.activity = activity;
        this.otherAttachments = otherAttachments;
        this.listener = listener;
    }

    //获取图片的个数
    @Override
    public int getCount() {
        // Example: with a listener and three paths the count is 4, and position 3 is the trailing
        // cell. Without a listener the same list gives 3 cells. A null list gives 1 or 0 cells.
        if (listener == null) {
            if (otherAttachments == null) {
                return 0;
            } else {
                return otherAttachments.size();
            }
        } else {
            if (otherAttachments == null) {
                return 1;
            } else {
                return otherAttachments.size() + 1;
            }
        }
    }

    //获取图片路径
    @Override
    public Object getItem(int position) {
        // The trailing cell, and any position when the list is null, return null, so callers must
        // not assume every item is a string.
        if (otherAttachments != null && position < otherAttachments.size()) {
            return otherAttachments.get(position);
        } else {
            return null;
        }
    }


    //获取图片ID
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and the recycled convertView is thrown away, so
        // every cell starts from the layout's defaults.
        convertView = activity.getLayoutInflater().inflate(R.layout.yjxnew_case_wt_file_gridview_item, null);
        // A null list counts as zero, so with a listener the only cell, at position 0, becomes the
        // trailing cell.
        int size = otherAttachments == null ? 0 : otherAttachments.size();
        if (position < size) {
            final String path = otherAttachments.get(position);
            // The path is captured as a final local so the click lambda opens the same image this
            // cell shows.
            Glide.with(activity).load(path).into((ImageView) convertView.findViewById(R.id.yjxnew_casWtFile_gridview_img));
            convertView.findViewById(R.id.yjxnew_casWtFile_gridview_img).setOnClickListener(view -> {
                ImageDisplayUtil.displayByMyView(activity, path);
            });
        }

        // the extra last cell triggers the add listener
        if (position == size) {
            // With a null listener getCount stops at size, so this branch runs only when a
            // listener was given.
            convertView.findViewById(R.id.yjxnew_casWtFile_gridview_img).setOnClickListener(listener);
        }

        return convertView;
    }


}
