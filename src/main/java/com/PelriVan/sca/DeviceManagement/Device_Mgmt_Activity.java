package com.PelriVan.sca.DeviceManagement;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// Device management: a plain screen; its title, the manifest's label, shows in the action bar, with what it is given
public class Device_Mgmt_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tvGiven = new TextView(this);
		tvGiven.setText("Machine Sr No: " + getIntent().getStringExtra("MachineSrNo"));
		setContentView(tvGiven);
	}
}
