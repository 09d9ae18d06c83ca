package com.PelriVan.sca.dashboard.admin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

// Employee details: a plain screen; its title, the manifest's label, shows in the action bar, with what it is given
public class Employee_DetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tvGiven = new TextView(this);
		tvGiven.setText("Date: " + getIntent().getStringExtra("date"));
		setContentView(tvGiven);
	}
}
