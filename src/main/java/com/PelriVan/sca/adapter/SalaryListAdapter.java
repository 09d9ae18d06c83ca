/*
 * Binds each SalaryReportPojo in the supplied list to one list row, showing the employee code and
 * name plus five labelled figures. The list view gets the row count from getCount and calls
 * getView for each visible position. getView inflates the row layout once per new row, caches its
 * TextViews in a ViewHolder stored as the row's tag, and refills them from the record at that
 * position. The list is held by reference, so a redraw shows whatever it contains at that moment.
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
import com.PelriVan.sca.data.SalaryReportPojo;

import java.util.ArrayList;

public class SalaryListAdapter extends BaseAdapter {

    /**
     * This must be an Activity, because getView casts it to get a LayoutInflater; any other
     * Context throws ClassCastException on the first new row.
     */
    private Context context;
    private int layoutResourceId;
    private ArrayList<SalaryReportPojo> mReportPojo;

    public SalaryListAdapter(Context context, int layoutResourceId, ArrayList<SalaryReportPojo> mReportPojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mReportPojo = mReportPojo;
    }

    /**
     * Holds the seven TextViews found once per inflated row, so recycled rows skip the
     * findViewById calls.
     */
    static class ViewHolder {
        TextView tvEmployeeCode;
        TextView tvEmployeeName;
        TextView intime;
        TextView outtime;
        TextView status;
        TextView leave;
        TextView hourwork;

    }

    @Override
    public int getCount() {
        return mReportPojo.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the record; getItemId returns the same
        // index as the row id.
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
        // A null convertView means no recycled row is available. A new row is inflated with
        // attachToRoot false, so the list view attaches it while the parent still supplies its
        // layout params.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tvEmployeeCode = (TextView) row.findViewById(R.id.tv_employee_code);
            holder.tvEmployeeName = (TextView) row.findViewById(R.id.tv_employee_name);
            holder.intime = (TextView) row.findViewById(R.id.tv_intime);
            holder.outtime = (TextView) row.findViewById(R.id.tv_outtime);
            holder.status = (TextView) row.findViewById(R.id.tv_status);
            holder.leave = (TextView) row.findViewById(R.id.tv_leave);
            holder.hourwork = (TextView) row.findViewById(R.id.tv_hours_work);
            row.setTag(holder);
        } else {
            // Recycled rows were built by the branch above, so their tag holds a ViewHolder.
            holder = (ViewHolder) row.getTag();
        }
        // Prints the list size and the code of the record being bound to the console on every
        // getView call.
        System.out.println("Size of the Array List" + mReportPojo.size());
        System.out.println("Adpter Employee" + mReportPojo.get(position).getEmpCode().toString());
        // A non-empty field gets a label prefix and an empty one is set to "", so a recycled row
        // never keeps the previous record's text. For example, an empty employee code leaves that
        // line blank.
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
        // Labels follow the getters as written: In1 under Absent, Out1 under Present, Status under
        // Leave,WO,HLD, Leave under Leave and HoursWorks under Net Salary.
        if (mReportPojo.get(position).getIn1().toString() != null && mReportPojo.get(position).getIn1().toString().length() > 0) {
            holder.intime.setText("Absent: " + mReportPojo.get(position).getIn1().toString());
        } else {
            holder.intime.setText("");
        }
        if (mReportPojo.get(position).getOut1().toString() != null && mReportPojo.get(position).getOut1().toString().length() > 0) {
            holder.outtime.setText("Present: " + mReportPojo.get(position).getOut1().toString());
        } else {
            holder.outtime.setText("");
        }
        if (mReportPojo.get(position).getStatus().toString() != null && mReportPojo.get(position).getStatus().toString().length() > 0) {
            holder.status.setText("Leave,WO,HLD: " + mReportPojo.get(position).getStatus().toString());
        } else {
            holder.status.setText("");
        }
        if (mReportPojo.get(position).getLeave().toString() != null && mReportPojo.get(position).getLeave().toString().length() > 0) {
            holder.leave.setText("Leave: " + mReportPojo.get(position).getLeave().toString());
        } else {
            holder.leave.setText("");
        }
        if (mReportPojo.get(position).getHoursWorks().toString() != null && mReportPojo.get(position).getHoursWorks().toString().length() > 0) {
            holder.hourwork.setText("Net Salary: " + mReportPojo.get(position).getHoursWorks().toString());
        } else {
            holder.hourwork.setText("");
        }
        return row;
    }
}
