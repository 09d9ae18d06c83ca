/*
 * Binds each ReportPojo in the supplied list to a list row of monthly totals: the employee code
 * and name plus four labelled counts. The list view gets the row count from getCount and calls
 * getView for each visible position. getView inflates the layout for new rows, caches six
 * TextViews in a ViewHolder tag, and refills them from the record at that position. The list is
 * held by reference and is not copied.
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
import com.PelriVan.sca.data.ReportPojo;

import java.util.ArrayList;

public class monthlyListAdapter extends BaseAdapter {

    /**
     * getView casts this to Activity, so it must be one.
     */
    private Context context;
    private int layoutResourceId;
    private ArrayList<ReportPojo> mReportPojo;

    public monthlyListAdapter(Context context, int layoutResourceId, ArrayList<ReportPojo> mReportPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }

    /**
     * Six cached TextViews per row, tied to the row through setTag and getTag.
     */
    static class ViewHolder {
        TextView tvEmployeeCode;
        TextView tvEmployeeName;
        TextView intime;
        TextView outtime;
        TextView status;
        TextView hours;

    }

    @Override
    public int getCount() {
        return mReportPojo.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as an Integer, not the ReportPojo; the same index also serves as
        // the item id.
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
        // Inflating with attachToRoot false lets the list view add the row itself. The holder is
        // filled only here, once per new row.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvEmployeeCode = (TextView) row.findViewById(R.id.tv_employee_code);
            holder.tvEmployeeName = (TextView) row.findViewById(R.id.tv_employee_name);
            holder.intime = (TextView) row.findViewById(R.id.tv_intime);
            holder.outtime = (TextView) row.findViewById(R.id.tv_outtime);
            holder.status = (TextView) row.findViewById(R.id.tv_status);
            holder.hours = (TextView) row.findViewById(R.id.tv_hours);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Prints the list size and the current record's employee code to standard output on every
        // bind.
        System.out.println("Size of the Array List" + mReportPojo.size());
        System.out.println("Adpter Employee" + mReportPojo.get(position).getEmpCode().toString());
        // A non-empty field gets its label prefix and an empty one clears the view, so recycled
        // rows carry nothing over. For example, the code "E01" renders as "Employee Code: E01".
        if (mReportPojo.get(position).getEmpCode().toString() != null && mReportPojo.get(position).getEmpCode().toString().length() > 0) {
            holder.tvEmployeeCode.setText("Employee Code: " + mReportPojo.get(position).getEmpCode().toString());
        } else {
            holder.tvEmployeeCode.setText("");
        }
        if (mReportPojo.get(position).getEmployeeName().toString() != null && mReportPojo.get(position).getEmployeeName().toString().length() > 0) {
            holder.tvEmployeeName.setText("Employee Name: " + mReportPojo.get(position).getEmployeeName().toString());
        } else {
            holder.tvEmployeeName.setText("");
        }
        // The labels are monthly totals: In1 as Total Present, Out1 as Total Absent, Status as
        // Total Leave,WO,HLD and HoursWorks as Total Working Days.
        if (mReportPojo.get(position).getIn1().toString() != null && mReportPojo.get(position).getIn1().toString().length() > 0) {
            holder.intime.setText("Total Present: " + mReportPojo.get(position).getIn1().toString());
        } else {
            holder.intime.setText("");
        }
        if (mReportPojo.get(position).getOut1().toString() != null && mReportPojo.get(position).getOut1().toString().length() > 0) {
            holder.outtime.setText("Total Absent: " + mReportPojo.get(position).getOut1().toString());
        } else {
            holder.outtime.setText("");
        }
        if (mReportPojo.get(position).getStatus().toString() != null && mReportPojo.get(position).getStatus().toString().length() > 0) {
            holder.status.setText("Total Leave,WO,HLD: " + mReportPojo.get(position).getStatus().toString());
        } else {
            holder.status.setText("");
        }
        if (mReportPojo.get(position).getHoursWorks().toString() != null && mReportPojo.get(position).getHoursWorks().toString().length() > 0) {
            holder.hours.setText("Total Working Days: " + mReportPojo.get(position).getHoursWorks().toString());
        } else {
            holder.hours.setText("");
        }
        // The returned row is either the recycled convertView or the newly inflated one, now
        // holding this position's text.
        return row;
    }
}
