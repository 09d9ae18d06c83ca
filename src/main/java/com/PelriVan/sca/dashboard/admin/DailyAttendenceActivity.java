package com.PelriVan.sca.dashboard.admin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// Daily attendance: a plain screen; its title, the manifest's label, shows in the action bar, with what it is given
public class DailyAttendenceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tvGiven = new TextView(this);
		tvGiven.setText("Date: " + getIntent().getStringExtra(getIntent().hasExtra("date1") ? "date1" : "date2"));
		setContentView(tvGiven);
	}
}
