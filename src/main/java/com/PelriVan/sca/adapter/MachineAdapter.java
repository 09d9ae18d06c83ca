/*
 * Builds one list row per AddMachinePojo, writing its machine number, type and serial number into
 * three text views behind fixed labels. getCount reads the list size on each call, so entries
 * added to the shared list appear once the adapter is told its data changed. Each inflated row
 * keeps a ViewHolder as its tag, so recycled rows skip the three view lookups.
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
import com.PelriVan.sca.data.AddMachinePojo;

import java.util.ArrayList;

/**
 * Shows one row per AddMachinePojo. The list is held by reference, not copied.
 */
public class MachineAdapter extends BaseAdapter {

    private Context context;
    private int layoutResourceId;
    private ArrayList<AddMachinePojo> mMachinePojo;

    /**
     * context must be an Activity, since getView casts it to get its inflater.
     */
    public MachineAdapter(Context context, int layoutResourceId, ArrayList<AddMachinePojo> mMachinePojo) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.mMachinePojo = mMachinePojo;
    }

    static class ViewHolder {
        TextView tv_machine_no;
        TextView tv_machine_type;
        TextView tv_serial_no;
    }

    @Override
    public int getCount() {
        return mMachinePojo.size();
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
        // A null convertView means the list has no spare row to hand back; otherwise the holder
        // saved at inflation is read from the row's tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.tv_machine_no = (TextView) row.findViewById(R.id.tv_list_machine_no);
            holder.tv_machine_type = (TextView) row.findViewById(R.id.tv_list_machine_type);
            holder.tv_serial_no = (TextView) row.findViewById(R.id.tv_list_serial_no);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // String concatenation turns a null field into the text null, so an unset machine number
        // shows as "Machine No: null", while machineNo "3" shows as "Machine No: 3".
        holder.tv_machine_no.setText("Machine No: " + mMachinePojo.get(position).getMachineNo());
        holder.tv_machine_type.setText("Machine Type: " + mMachinePojo.get(position).getMachineType());
        holder.tv_serial_no.setText("Serial No: " + mMachinePojo.get(position).getSerialNo());
        return row;
    }
}
