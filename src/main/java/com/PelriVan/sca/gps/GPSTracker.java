/*
 * Samples the location state once, in the constructor: whether the GPS or network provider is on,
 * and the last known fix, preferring GPS when it is enabled. The getters only return that snapshot
 * and never refresh it.
 */
package com.PelriVan.sca.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

// Tells whether a location provider is on, and the last known position
public class GPSTracker {

	private boolean canGetLocation = false;
	private double latitude;
	private double longitude;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		canGetLocation = isGPSEnabled || isNetworkEnabled;
		try {
			// With neither provider on, this still asks the network provider; a null fix or a
			// missing location permission, caught below, leaves latitude and longitude at 0.0.
			Location location = locationManager.getLastKnownLocation(isGPSEnabled ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
