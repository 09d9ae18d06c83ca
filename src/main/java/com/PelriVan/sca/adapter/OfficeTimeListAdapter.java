/*
 * Builds one list row per OfficeTimePojo, showing its policy name, late hour, early hour and
 * present duration, each behind a fixed label. Inflated rows keep a ViewHolder of their four text
 * views in the tag, and recycled rows read it back, so the view lookups happen only when a row is
 * first built. Every field is rebound on each call, since a recycled row still shows the last
 * office time it held.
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
import com.PelriVan.sca.data.OfficeTimePojo;

import java.util.ArrayList;

/**
 * Shows one row per OfficeTimePojo. The list is held by reference, not copied.
 */
public class OfficeTimeListAdapter extends BaseAdapter {

    private Context context;
    private int layoutResourceId;
    private ArrayList<OfficeTimePojo> mOfficeTimePojo;

    /**
     * context must be an Activity, since getView casts it to get its inflater.
     */
    public OfficeTimeListAdapter(Context context, int layoutResourceId, ArrayList<OfficeTimePojo> mOfficeTimePojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mOfficeTimePojo = mOfficeTimePojo;
    }

    static class ViewHolder {
        TextView tv_policy_name;
        TextView tv_late_hour;
        TextView tv_early_hour;
        TextView tv_present_duration;
    }

    @Override
    public int getCount() {
        return mOfficeTimePojo.size();
    }

    @Override
    public Object getItem(int i) {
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
        // convertView is null when the list has no spare row to reuse, as for the rows first shown
        // on screen.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tv_policy_name = (TextView) row.findViewById(R.id.tv_policy_name);
            holder.tv_late_hour = (TextView) row.findViewById(R.id.tv_late_hour);
            holder.tv_early_hour = (TextView) row.findViewById(R.id.tv_early_hour);
            holder.tv_present_duration = (TextView) row.findViewById(R.id.tv_present_duration);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Values are shown as given, with no formatting; a lateHour of "00:15" displays as "Late
        // Hour: 00:15", and a null one as "Late Hour: null".
        holder.tv_policy_name.setText("Policy: " + mOfficeTimePojo.get(position).getOfficeTimePolicyName());
        holder.tv_late_hour.setText("Late Hour: " + mOfficeTimePojo.get(position).getLateHour());
        holder.tv_early_hour.setText("Early Hour: " + mOfficeTimePojo.get(position).getEarlyHour());
        holder.tv_present_duration.setText("Present Duration: " + mOfficeTimePojo.get(position).getPresentDuration());
        return row;
    }
}
