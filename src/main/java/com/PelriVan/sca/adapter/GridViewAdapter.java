/*
 * Feeds a grid or list with one row per string in the given array, putting each string in the
 * inflated layout's tv_master_title view. Rows are recycled: a freshly inflated row gets a
 * ViewHolder stored as its tag, and a reused row reads that holder back, so findViewById runs only
 * once per inflated row.
 */
package com.PelriVan.sca.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SalenAttendance.satencloud.R;

/**
 * Shows one tile per master title.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context context;
    private int layoutResourceId;
    private String[] mTitles;

    /**
     * context must be an Activity, since getView casts it to get its inflater.
     */
    public GridViewAdapter(Context context, int layoutResourceId, String[] mTitles) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mTitles = mTitles;
    }

    static class ViewHolder {
        TextView tv_title;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public Object getItem(int i) {
        return mTitles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        if (row == null) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent, since the adapter view adds rows itself.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) row.findViewById(R.id.tv_master_title);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // The text is set on every call because a recycled row still shows the title it held
        // before; with titles {"Company", "Branch"} position 1 shows "Branch".
        holder.tv_title.setText(mTitles[position]);
        return row;
    }
}
