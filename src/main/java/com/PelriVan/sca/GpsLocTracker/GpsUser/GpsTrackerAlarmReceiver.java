package com.PelriVan.sca.GpsLocTracker.GpsUser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Each tracking alarm starts one round of LocationService1
public class GpsTrackerAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, LocationService1.class));
	}
}
