/*
 * Reverse-geocodes a latitude and longitude, passed as strings, on a background thread and hands
 * the resulting text to the MarkAttendance activity on the UI thread. The result is either a
 * comma-joined address or one of three fixed messages, so the callback always gets a string.
 */
package com.PelriVan.sca.gps;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.PelriVan.sca.dashboard.user.MarkAttendance;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

//class to get a location name based on the latitude and longitude (in geocoding)
public class GetAddressTask extends AsyncTask<String, Void, String> {
	private String address;
	private String province;
	private String state;
	private String country;
	private MarkAttendance activity;

	public GetAddressTask(MarkAttendance activity){
         this.activity=activity;
	}

	@Override
	protected String doInBackground(String... params) {
		Geocoder gcd = new Geocoder(activity, Locale.getDefault());
		try {
			// params[0] is latitude and params[1] longitude; a non-numeric string throws
			// NumberFormatException, which the IllegalArgumentException handler below catches.
			List<Address> addresses = gcd.getFromLocation(Double.parseDouble(params[0]), Double.parseDouble(params[1]), 1);
			if (addresses!= null && addresses.size()>0) {   
				address = addresses.get(0).getAddressLine(0);
				// A missing address line comes back null and shows as "null" in the joined text.
				province =  addresses.get(0).getAddressLine(1);
				state =  addresses.get(0).getAddressLine(2);
				country = addresses.get(0).getCountryName();
				return address + ", " + province + ", " + state + ",  " + country;
			}
			return "Sorry, no address found for this location.";
		} catch (IOException e) {
			e.printStackTrace();
			return "Sorry, the service is not available.";
		} 
		catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
			return "IllegalArgument Exception.";
		}
	}
	@Override
	protected void onPostExecute(String result) 
	{
		activity.callBackDataFromAsyncTask(result);
	}
}
