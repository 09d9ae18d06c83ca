/*
 * Binds each ShiftPojo in the supplied list to a list row that shows its shift code, start time
 * and end time as plain text. getView inflates the layout once per new row and caches the three
 * TextViews in a ViewHolder tag. On every call it refills those views from the record at the given
 * position.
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
import com.PelriVan.sca.data.ShiftPojo;

import java.util.ArrayList;

public class ShiftListAdapter extends BaseAdapter {

    /**
     * This must be an Activity, because getView casts it to get the LayoutInflater.
     */
    private Context context;
    private int layoutResourceId;
    private ArrayList<ShiftPojo> mShiftPojo;

    public ShiftListAdapter(Context context, int layoutResourceId, ArrayList<ShiftPojo> mShiftPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mShiftPojo = mShiftPojo;
    }

    static class ViewHolder {
        TextView tv_shift_code;
        TextView tv_start_time;
        TextView tv_end_time;
    }

    @Override
    public int getCount() {
        return mShiftPojo.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as an Integer, not the ShiftPojo; getItemId uses the same index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        // Only new rows are inflated and searched for their views; recycled rows reuse the
        // ViewHolder saved in their tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tv_shift_code = (TextView) row.findViewById(R.id.tv_shift);
            holder.tv_start_time = (TextView) row.findViewById(R.id.tv_start_time);
            holder.tv_end_time = (TextView) row.findViewById(R.id.tv_end_time);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        System.out.println("Size of the Array List" + mShiftPojo.size());
        System.out.println("Adpter Shift" + mShiftPojo.get(position).getShiftCode().toString());
        // Values are shown without a label, since concatenating with "" yields the same String. An
        // empty value sets the view to "", so a recycled row drops the previous shift's text.
        if (mShiftPojo.get(position).getShiftCode().toString() != null && mShiftPojo.get(position).getShiftCode().toString().length() > 0) {
            holder.tv_shift_code.setText("" + mShiftPojo.get(position).getShiftCode().toString());
        } else {
            holder.tv_shift_code.setText("");
        }
        if (mShiftPojo.get(position).getStartTime().toString() != null && mShiftPojo.get(position).getStartTime().toString().length() > 0) {
            holder.tv_start_time.setText("" + mShiftPojo.get(position).getStartTime().toString());
        } else {
            holder.tv_start_time.setText("");
        }
        if (mShiftPojo.get(position).getEndTime().toString() != null && mShiftPojo.get(position).getEndTime().toString().length() > 0) {
            holder.tv_end_time.setText("" + mShiftPojo.get(position).getEndTime().toString());
        } else {
            holder.tv_end_time.setText("");
        }
        return row;
    }
}
