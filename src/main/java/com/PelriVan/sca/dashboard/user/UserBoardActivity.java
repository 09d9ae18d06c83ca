/*
 * Presents the user's home screen: a fullscreen, untitled layout with two buttons, one opening the
 * attendance marking screen and one the GPS tracker screen.
 */
package com.PelriVan.sca.dashboard.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.GpsLocTracker.GpsUser.GpsTrackerActivity;

public class UserBoardActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window flags and the no-title feature go before setContentView, as
		// requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_board);

		findViewById(R.id.btn_mark_attendance).setOnClickListener(this);
		findViewById(R.id.btn_gps_tracker).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view match no case and do nothing.
		switch (v.getId()) {
		case R.id.btn_mark_attendance:
			startActivity(new Intent(this, MarkAttendance.class));
			break;
		case R.id.btn_gps_tracker:
			startActivity(new Intent(this, GpsTrackerActivity.class));
			break;
		}
	}
}
