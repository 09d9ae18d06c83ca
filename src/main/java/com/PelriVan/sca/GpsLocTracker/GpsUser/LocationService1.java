/*
 * Gets one usable location fix, records it and reports it to a SOAP server, then stops.
 * onStartCommand connects a Google API client, and onConnected asks for high-accuracy fused
 * updates about every second. onLocationChanged ignores fixes with accuracy of 500 m or more; the
 * first better fix disconnects the client and goes to sendLocationDataToWebsite. That method adds
 * to a running distance kept in shared preferences, reverse-geocodes the fix (getAddress also
 * fills the static Mylan/Mylong), stores a local row and starts LocUpdateToServer.
 * LocUpdateToServer reads those statics, posts them and calls stopSelf when done.
 */
package com.PelriVan.sca.GpsLocTracker.GpsUser;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.PelriVan.sca.database.DatabaseOpenHelper;
import com.PelriVan.sca.gps.GPSTracker;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The service is its own connection and location listener, so the client's callbacks come back to
 * onConnected, onConnectionFailed and onLocationChanged below.
 */
public class LocationService1 extends Service implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {

	private static final String TAG = "My LocationService";

	/**
	 * Written by getAddress as Double.toString of the latest coordinates and read back by
	 * LocUpdateToServer, so getAddress must run before the upload task starts.
	 */
	public static String Mylan;
	public static String Mylong;

	GPSTracker gps;
	private SQLiteDatabase db;

	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/MarkGpsAttendance";
	private final String METHOD_NAME = "MarkGpsAttendance";

	private String results;
	private SoapObject request = null, response = null;
	/**
	 * Empty until onCreate builds it from the stored server IP; LocUpdateToServer posts to this
	 * value.
	 */
	public String URL = "";

	private Context mContext;

	// The desired update interval in milliseconds
	private static final int UPDATE_INTERVAL_IN_MILLISECONDS = 1000;

	// The fastest update interval in milliseconds
	private static final int FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS;

	// The Google API Client used in this app
	private GoogleApiClient googleApiClient;

	// Stores the LocationRequest used in this app
	private LocationRequest locationRequest;

	/**
	 * Set on the first start command and never cleared here, so repeated start commands to the
	 * same running instance do not build a second client.
	 */
	private boolean currentlyProcessingLocation = false;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		// The host part comes from the PREF_USER_IP preference; with nothing stored the host is
		// empty and the SOAP call fails inside the task's catch.
		URL = "http://" + CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP,"") + "/android.asmx?op=MarkGpsAttendance";

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!currentlyProcessingLocation) {
			currentlyProcessingLocation = true;
			googleApiClient = new GoogleApiClient.Builder(this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.build();
			googleApiClient.connect();
		}
		// If the system kills the process, the service is not recreated until something starts it
		// again.
		return START_NOT_STICKY;
	}


	/*---------------- Get Address of Current Location ------------------------*/

	public String getAddress(Context context, double LATITUDE, double LONGITUDE) {

		// Set Address

		String strAdd = "";
		StringBuilder address = new StringBuilder();

		// Keeping the coordinates as strings lets the upload task parse them back with
		// Double.valueOf.
		Mylan = Double.toString(LATITUDE);
		Mylong = Double.toString(LONGITUDE);
		try {
			// Double.toString(0.0) is "0.0", so a fix at exactly 0,0 counts as no fix and yields
			// "Error", which the caller treats as a reason to stop without uploading.
			if (Mylan.equals("0.0") && Mylong.equals("0.0")) {
				strAdd = "Error";
			} else {
				Geocoder geocoder = new Geocoder(context, Locale.getDefault());
				// Asks for at most one result; a geocoder IOException is turned into "Error" by
				// the catch below.
				List<Address> addresses = geocoder.getFromLocation(LATITUDE,
						LONGITUDE, 1);
				// An empty result list leaves strAdd as "", not "Error", so the caller still
				// stores and uploads the fix with an empty address.
				if (addresses.size() > 0) {
					Address returnAddress = addresses.get(0);

					String address0 = returnAddress.getAddressLine(0);
					String address1 = returnAddress.getAddressLine(1);
					String address2 = returnAddress.getAddressLine(2);

					String StrCountry = returnAddress.getCountryName();

					// Each of the three address lines and the country is followed by a space, so
					// the result ends with a trailing space.
					address.append(address0 + " ");
					address.append(address1 + " ");
					address.append(address2 + " ");

					address.append(StrCountry + " ");

					Log.d("rrrrraaaaaaa", address.toString());
					strAdd = address.toString();
				}

			}

		} catch (IOException e) {
			strAdd = "Error";
			Log.e("My Tag", e.getMessage());
		}

		return strAdd;
	}

	/**
	 * Updates the session distance first, then geocodes; a failed lookup ends the service with a
	 * toast, otherwise a local row is stored and the upload task is started.
	 */
	protected void sendLocationDataToWebsite(Location location) {

		SimpleDateFormat timestampFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		timestampFormat.setTimeZone(java.util.TimeZone.getDefault());

		SharedPreferences prefs = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs",
				Context.MODE_PRIVATE);
		// All edits go through this one editor and are applied together after both branches below.
		SharedPreferences.Editor editor = prefs.edit();
		// Get the total distance traveled during this tracking "session"
		float totalDistanceInMeters = prefs.getFloat("totalDistanceInMeters",
				0f);

		boolean firstTimeGettingPosition = prefs.getBoolean(
				"firstTimeGettingPosition", true);

		// The first fix of a session only clears the flag, so no distance is added from a stale
		// position; SplashActivity.updateLocation sets this flag back to true and the total to 0.
		if (firstTimeGettingPosition) {
			// record the first position on the journey
			editor.putBoolean("firstTimeGettingPosition", false);
		} else {
			// Add to the running total of the distance traveled during this
			// "session"
			Location previousLocation = new Location("");
			// The previous position is stored as floats, so it is less precise than the double
			// coordinates; a missing key falls back to 0,0.
			previousLocation.setLatitude(prefs.getFloat("previousLatitude",
					0f));
			previousLocation.setLongitude(prefs.getFloat("previousLongitude",
					0f));
			// Example: a stored total of 120 m and a new fix 30 m from the previous one gives 150
			// m, which is saved.
			totalDistanceInMeters = totalDistanceInMeters
					+ location.distanceTo(previousLocation);
			editor.putFloat("totalDistanceInMeters", totalDistanceInMeters);
		}

		// Store the current location ready for the next time
		editor.putFloat("previousLatitude", (float) location.getLatitude());
		editor.putFloat("previousLongitude", (float) location.getLongitude());
		// apply updates the in-memory preferences at once and writes them to disk in the
		// background.
		editor.apply();

		String address = getAddress(mContext, location.getLatitude(), location.getLongitude());
		if (address.equalsIgnoreCase("Error")) {
			Toast.makeText(
					mContext,
					"Can't update tracking info to server\nCheck internet connection and \nSet GPS setting on high accuracy mode or battery mode.",
					Toast.LENGTH_LONG).show();
			// The service ends here with no local row and no upload for this fix.
			stopSelf();
		} else {
			HashMap<String, String> queryValues = new HashMap<String, String>();
			queryValues.put("KEY_LOGIN_NAME", CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, ""));
			queryValues.put("KEY_USER_NAME", CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, ""));
			// Uses the time of the fix, not the time of sending.
			queryValues.put("KEY_DATETIME", timestampFormat.format(new Date(location.getTime())));
			queryValues.put("KEY_TOTAL_DISTANCE", Float.toString(totalDistanceInMeters));
			// Metres to feet: an accuracy of 10 m is stored as 32.8084.
			queryValues.put("KEY_ACCURACY_INFEET", Float.toString(location.getAccuracy() * 3.28084f));
			queryValues.put("KEY_ALTITUDE_INFEET", Double.toString(location.getAltitude() * 3.28084));
			queryValues.put("KEY_ADDRESS", address);
			// The local row is written before the upload starts, so it exists even if the server
			// call fails.
			new DatabaseOpenHelper(mContext).insertStudent(queryValues);
			// The task reads Mylan/Mylong, which the getAddress call above has just set.
			new LocUpdateToServer().execute("");
		}

	}
	private void enableStrictMode()

	{

		// permitAll lifts the StrictMode thread checks, including network-on-main-thread, for the
		// calling thread only.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()

				.permitAll().build();

		StrictMode.setThreadPolicy(policy);

	}


	/**
	 * doInBackground makes the blocking SOAP call off the main thread; onPostExecute then stops
	 * the service.
	 */
	class LocUpdateToServer extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strurl) {

			try {
				// The new instance is used only to run getAddress, with the outer service's
				// mContext, so the address is looked up again on this background thread.
				LocationService1 locationService= new LocationService1();
				String Lan = LocationService1.Mylan;
				String Lon = LocationService1.Mylong;

				String Address = locationService.getAddress(mContext, Double.valueOf(Lan), Double.valueOf(Lon));

				// getBaseContext and mContext both resolve to this service, so all three values
				// come from the same preference store.
				String username = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME, "");
				String employee = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME, "");
				String strPassword = CommonMethod.getPrefsData(mContext,Constants.PREF_PASSWORD, "");

				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				// Parameters are added in the order loginname, username, pwd, lan, log, Address;
				// lan and log are the static strings, not parsed numbers.
				request = new SoapObject(NAMESPACE, METHOD_NAME);

				PropertyInfo pi = new PropertyInfo();
				pi.setName("loginname");
				pi.setValue(username);
				pi.setType(String.class);
				request.addProperty(pi);

				PropertyInfo emp = new PropertyInfo();
				emp.setName("username");
				emp.setValue(employee);
				emp.setType(String.class);
				request.addProperty(emp);

				PropertyInfo pass = new PropertyInfo();
				pass.setName("pwd");
				pass.setValue(strPassword);
				pass.setType(String.class);
				request.addProperty(pass);

				PropertyInfo lanProp = new PropertyInfo();
				lanProp.setName("lan");
				lanProp.setValue(Lan);
				lanProp.setType(String.class);
				request.addProperty(lanProp);

				PropertyInfo logProp = new PropertyInfo();
				logProp.setName("log");
				logProp.setValue(Lon);
				logProp.setType(String.class);
				request.addProperty(logProp);

				PropertyInfo addressProp = new PropertyInfo();
				addressProp.setName("Address");
				addressProp.setValue(Address);
				addressProp.setType(String.class);
				request.addProperty(addressProp);

				enableStrictMode();
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// Makes ksoap2 encode the envelope in the style that .NET ASMX services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.debug = true;

				// Blocks this background thread until the server answers or the transport throws.
				httpTransport.call(SOAP_ACTION, envelope);
				// Only the method name is printed; the request carries the password
				System.out.println("Soap request :" + request.getName());
				// A non-object response makes this cast throw; the catch then leaves results at
				// its earlier value, which is null on the first run.
				response = (SoapObject) envelope
						.getResponse();
				results = response.toString();

				System.out.println("My string request: "+request.getName());

			} catch (Exception e) {
				e.printStackTrace();
			}

			// May be null when any step above failed; onPostExecute only prints it.
			return results;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			// Stops the service whether or not the upload succeeded.
			stopSelf();
			try {
				System.out.println("My results:: " + s);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			Log.e(TAG, "My position: " + location.getLatitude() + ", "
					+ location.getLongitude() + " accuracy: "
					+ location.getAccuracy());

			// Example: a fix with 800 m accuracy is only logged and the service waits for the next
			// update about a second later; the first fix under 500 m is the only one sent.
			if (location.getAccuracy() < 500.0f) {
				// Disconnecting first ends the updates, so no further fixes arrive while this one
				// is being sent.
				stopLocationUpdates();
				sendLocationDataToWebsite(location);
			}
		}
	}

	/**
	 * Removes location updates from the FusedLocationApi.
	 */
	private void stopLocationUpdates() {
		if (googleApiClient != null && googleApiClient.isConnected()) {
			// Disconnecting the client also ends the fused location updates registered on it.
			googleApiClient.disconnect();
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.d(TAG, "onConnected");

		// Interval and fastest interval are both 1000 ms, so updates arrive no more often than
		// once a second.
		locationRequest = LocationRequest.create();
		locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
		locationRequest
				.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		// Either fine or coarse permission is enough; with neither, no updates are requested and
		// the service keeps running with no fix.
		if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.e(TAG, "onConnectionFailed");
		// The client is not connected here, so the guarded disconnect does nothing and stopSelf
		// ends the service.
		stopLocationUpdates();
		stopSelf();
	}

	@Override
	public void onConnectionSuspended(int i) {
		// Only logs; no new updates are requested until onConnected runs again.
		Log.e(TAG, "GoogleApiClient connection has been suspend");
	}

}
