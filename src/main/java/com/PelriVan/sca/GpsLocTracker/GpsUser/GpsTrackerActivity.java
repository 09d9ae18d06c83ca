/*
 * Lets the user pick a reporting interval and switch periodic GPS tracking on or off from a
 * full-screen activity. Tracking state and settings live in one private SharedPreferences file,
 * which the activity reads on create and resume and writes on each change. Pressing the tracking
 * button first checks the shown name and Google Play Services. It then either schedules or cancels
 * a repeating wake-up broadcast to GpsTrackerAlarmReceiver and reports the new status, "1" or "0",
 * to a SOAP web service on a background task. Turning tracking on also starts a new session id and
 * closes the screen.
 */
package com.PelriVan.sca.GpsLocTracker.GpsUser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GpsTrackerActivity extends Activity {

	private TextView txtUserName;
	private RadioGroup intervalRadioGroup;
	private Button trackingButton;
	/**
	 * Mirrors the "currentlyTracking" preference: read in onCreate, flipped and written back in
	 * trackLocation, saved again by dataParcel, and it decides how the button looks.
	 */
	private boolean currentlyTracking;
	/**
	 * Reloaded from preferences before each use, with 15 as the fallback when nothing is stored.
	 */
	private int intervalInMinutes = 15;
	private AlarmManager alarmManager;
	private Intent gpsTrackerIntent;
	private PendingIntent pendingIntent;
	private static final String TAG = "GpsTrackerActivity";
	private String imeinumber;
	public String URL1 = "";
	private Context mContext;
	private ProgressDialog pDialog;

	private SoapPrimitive response1;
	private String results1;
	private final String NAMESPACE1 = "http://tempuri.org/";
	private final String SOAP_ACTION1 = "http://tempuri.org/UpdateActiveGps";
	private final String USER_LOGIN_METHOD_NAME1 = "UpdateActiveGps";

	/**
	 * Status sent to the web service: "1" after tracking is switched on, "0" after it is switched
	 * off; trackLocation sets it just before starting the task that reads it.
	 */
	private String Statusmsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gps_tracker);

		mContext = this;
		txtUserName = (TextView) findViewById(R.id.txtUserName);
		intervalRadioGroup = (RadioGroup) findViewById(R.id.intervalRadioGroup);
		trackingButton = (Button) findViewById(R.id.trackingButton);

		SharedPreferences settings = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);

		// Restores the flag saved by an earlier run, so the button and the toggle start from the
		// stored state.
		currentlyTracking = settings.getBoolean("currentlyTracking", false);
		final String userName = CommonMethod.getPrefsData(mContext,
				Constants.PREF_DIsplayname, "");
		txtUserName.setText(userName);
		// The device id read here is only stored, as "appID", on the first launch below; any
		// failure leaves imeinumber null.
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imeinumber = mTelephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean firstTimeLoadingApp = settings.getBoolean(
				"firstTimeLoadindApp", true);
		// Runs only while "firstTimeLoadindApp" is missing or true; it is written false here, so
		// later launches skip this block.
		if (firstTimeLoadingApp == true) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("firstTimeLoadindApp", false);

			// If imeinumber is null, toString throws and the catch stores "N/A" as appID instead.
			try {
				editor.putString("appID", imeinumber.toString());
			} catch (Exception e) {
				e.printStackTrace();
				editor.putString("appID", "N/A");
			}
			editor.apply();
		}

		// Every change of the checked interval is saved at once, including changes made by
		// displayUserSettings through check().
		intervalRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						saveInterval();
					}
				});

		trackingButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				trackLocation(v);

			}
		});
	}

	/**
	 * Saves the minutes for the checked button; the toast warns that a running alarm keeps its old
	 * period, since startAlarmManager reads the interval only when tracking starts.
	 */
	private void saveInterval() {
		if (currentlyTracking)
			Toast.makeText(getApplicationContext(),
					R.string.user_needs_to_restart_tracking, Toast.LENGTH_LONG)
					.show();

		SharedPreferences settings = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		int intervalID = intervalRadioGroup.getCheckedRadioButtonId();
		// This mapping must stay the inverse of the one in displayUserSettings; for example
		// R.id.i45 stores 30, and an id outside the four cases leaves the stored value unchanged.
		switch (intervalID) {
		case R.id.i30:
			editor.putInt("intervalInMinutes", 15);
			break;
		case R.id.i45:
			editor.putInt("intervalInMinutes", 30);
			break;
		case R.id.i60:
			editor.putInt("intervalInMinutes", 45);
			break;
		case R.id.i120:
			editor.putInt("intervalInMinutes", 60);
			break;
		}
		editor.apply();
	}

	/**
	 * Schedules a repeating broadcast to GpsTrackerAlarmReceiver that fires first at once and
	 * wakes the device each time.
	 */
	private void startAlarmManager() {

		Log.d(TAG, "startAlarmManager");
		Context context = getBaseContext();
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		gpsTrackerIntent = new Intent(context, GpsTrackerAlarmReceiver.class);
		pendingIntent = PendingIntent.getBroadcast(context, 0,
				gpsTrackerIntent, 0);

		SharedPreferences settings = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
		// The period comes from whatever saveInterval or saveUserSettings last stored, not from
		// the radio group; 30 minutes gives 30 * 60000 = 1,800,000 ms between broadcasts.
		intervalInMinutes = settings.getInt("intervalInMinutes", 15);

		// repeat the alarm every intervalInMinutes, starting now
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(), intervalInMinutes * 60000,
				pendingIntent);
	}

	/**
	 * Builds a PendingIntent with the same target class and request code 0 as startAlarmManager,
	 * so it matches the scheduled alarm and cancel removes it even if this activity was recreated
	 * and its fields are empty.
	 */
	private void cancelAlarmManager() {
		Log.d(TAG, "cancelAlarmManager");
		Context context = getBaseContext();
		Intent gpsTrackerIntent = new Intent(context,
				GpsTrackerAlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				gpsTrackerIntent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * Both checks must pass or nothing changes. Turning off cancels the alarm and clears
	 * sessionID. Turning on resets the distance, sets firstTimeGettingPosition and gets a fresh
	 * random sessionID. In both cases the flag is stored, the button is redrawn and the status is
	 * sent.
	 */
	protected void trackLocation(View view) {

		SharedPreferences settings = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Also stores the interval before startAlarmManager reads it.
		if (!saveUserSettings())
			return;
		if (!checkIfGooglePlayEnabled())
			return;
		if (currentlyTracking == true) {

			cancelAlarmManager();
			Statusmsg = "0";
			currentlyTracking = false;
			editor.putBoolean("currentlyTracking", false);
			editor.putString("sessionID", "");

		} else {

			startAlarmManager();
			currentlyTracking = true;
			Statusmsg = "1";
			editor.putBoolean("currentlyTracking", true);
			editor.putFloat("totalDistanceInMeters", 0f);
			editor.putBoolean("firstTimeGettingPosition", true);
			editor.putString("sessionID", UUID.randomUUID().toString());
			// Written synchronously before finish() so the new session values are saved as the
			// screen closes.
			editor.commit();
			this.finish();
		}

		// finish() does not stop this method, so both branches still reach the commit, the button
		// update and the status task below.
		editor.commit();
		setTrackingButtonState();
		try {
			new UpdateTackerStatusAysnTask().execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns false and stores nothing when the shown name is blank. Otherwise it saves the
	 * checked interval with the same mapping as saveInterval, plus the trimmed PREF_USER_NAME
	 * value under "userName".
	 */
	private boolean saveUserSettings() {

		if (textFieldsAreEmptyOrHaveSpaces())
			return false;

		SharedPreferences settings = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		int intervalID = intervalRadioGroup.getCheckedRadioButtonId();
		switch (intervalID) {
		case R.id.i30:
			editor.putInt("intervalInMinutes", 15);
			break;
		case R.id.i45:
			editor.putInt("intervalInMinutes", 30);
			break;
		case R.id.i60:
			editor.putInt("intervalInMinutes", 45);
			break;
		case R.id.i120:
			editor.putInt("intervalInMinutes", 60);
			break;
		}

		editor.putString(
				"userName",
				CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME,
						"").trim());
		editor.apply();
		return true;
	}

	/** Return true if the user name field is empty. */
	private boolean textFieldsAreEmptyOrHaveSpaces() {
		// Trimming makes a name made only of spaces count as empty; the text is the
		// PREF_DIsplayname value set in onCreate.
		String userName = txtUserName.getText().toString().trim();

		if (userName.length() == 0) {
			Toast.makeText(this, R.string.textfields_empty_or_spaces,
					Toast.LENGTH_LONG).show();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Splits on single spaces: "a b" gives two parts and true, while "a " gives one part, because
	 * trailing empty strings are dropped, and so false.
	 */
	private boolean hasSpaces(String s) {
		String[] words = s.split(" ");
		return words.length > 1;
	}

	/**
	 * Checks the button for the stored interval; a value other than 15, 30, 45 or 60 leaves the
	 * selection as it is. When the selection changes, the listener set in onCreate fires and
	 * saveInterval writes the same value back.
	 */
	private void displayUserSettings() {

		SharedPreferences settings = getSharedPreferences(
				"com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
		intervalInMinutes = settings.getInt("intervalInMinutes", 15);

		switch (intervalInMinutes) {
		case 15:
			intervalRadioGroup.check(R.id.i30);
			break;
		case 30:
			intervalRadioGroup.check(R.id.i45);
			break;
		case 45:
			intervalRadioGroup.check(R.id.i60);
			break;
		case 60:
			intervalRadioGroup.check(R.id.i120);
			break;
		default:
			break;
		}
	}

	/**
	 * Check that Google Play Services is available on the device. If it
	 * isn't, log an error and show a toast.
	 */
	private boolean checkIfGooglePlayEnabled() {
		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		// If Google Play services is available
		if (ConnectionResult.SUCCESS == resultCode) {
			return true;
		} else {
			Log.e(TAG, "unable to connect to google play services.");
			Toast.makeText(getApplicationContext(),
					R.string.google_play_services_unavailable,
					Toast.LENGTH_LONG).show();
			return false;
		}

	}

	/**
	 * Only reflects currentlyTracking, so callers must update that flag before calling this.
	 */
	private void setTrackingButtonState() {
		try {
			if (currentlyTracking) {
				trackingButton.setBackgroundResource(R.drawable.green_tracking_button);
				trackingButton.setTextColor(Color.BLACK);
				trackingButton.setText(R.string.tracking_is_on);
			} else {
				trackingButton.setBackgroundResource(R.drawable.red_tracking_button);
				trackingButton.setTextColor(Color.WHITE);
				trackingButton.setText(R.string.tracking_is_off);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a notification showing Statusmsg whose tap reopens this activity. The current time as
	 * request code gives each PendingIntent its own slot, while notification id 0 makes each new
	 * one replace the last.
	 */
	public void trackNotification() {
		try {

			// notification intent
			Intent intent = new Intent(mContext, GpsTrackerActivity.class);

			PendingIntent pIntent = PendingIntent.getActivity(mContext,
					(int) System.currentTimeMillis(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification n = null;
			// Notification.Builder.build() exists only from API 16; older versions use
			// getNotification().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				n = new Notification.Builder(mContext)
						.setContentTitle("Realtime Attendance GPS Alert !")
						.setContentText("Message: GPS Tracking is set "+ Statusmsg)
						.setContentIntent(pIntent).setSmallIcon(R.drawable.icon_36)
						.setLargeIcon((BitmapFactory.decodeResource(getResources(), R.drawable.icon_36)))
						.build();

			} else {
				n = new Notification.Builder(mContext)
						.setContentTitle("Realtime Attendance GPS Alert !")
						.setContentText("Message: GPS Tracking is set "+Statusmsg)
						.setContentIntent(pIntent).setSmallIcon(R.drawable.icon_36)
						.setLargeIcon((BitmapFactory.decodeResource(getResources(), R.drawable.icon_36)))
						.getNotification();
			}

			// Removes the notification once it is tapped.
			n.flags |= Notification.FLAG_AUTO_CANCEL;

			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			notificationManager.notify(0, n);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();

		// Settings and button are refreshed only when online; offline, only the toast appears and
		// the views keep their earlier state.
		if (CommonMethod.isOnline(mContext)) {
			displayUserSettings();
			setTrackingButtonState();

		} else {
			Toast.makeText(mContext,
					"No internet connection found. Please connect to internet.",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Writes the in-memory flag to preferences before leaving by back, keeping the stored value in
	 * step with the button.
	 */
	private void dataParcel() {
		try {
			SharedPreferences settings = getSharedPreferences(
					"com.RealtimeBiometrics.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("currentlyTracking", currentlyTracking);
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		dataParcel();
		super.onBackPressed();
	}

	/**
	 * Sends the current status to the server while a non-cancelable dialog is shown.
	 */
	@SuppressLint("InlinedApi")
	private class UpdateTackerStatusAysnTask extends
			AsyncTask<String, String, String> {

		/**
		 * Built when the task object is created, from the server address stored under
		 * PREF_USER_IP; this field hides the activity's own URL1.
		 */
		String URL1 = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")
				+ "/android.asmx?op=UpdateActiveGps";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mContext,
					ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			// Turning tracking on finishes the screen: no dialog is shown on it then
			if (!isFinishing()) {
				pDialog.show();
			}
			// Cleared so that a failed call below returns null instead of the reply from an
			// earlier run.
			results1 = null;
		}


		protected String doInBackground(String... args) {

			try {
				// loginname comes from PREF_LOGIN_NAME, while username and empcode both carry the
				// PREF_USER_NAME value.
				String strUserName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME,
						"");
				String strEmployee_Code =  CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME,
						"");
				Log.i("strUserName", strUserName);
				Log.i("Employee", strEmployee_Code);
				Log.i("URL", URL1);

				SoapObject request = new SoapObject(NAMESPACE1,
						USER_LOGIN_METHOD_NAME1);

				PropertyInfo unameProp = new PropertyInfo();
				unameProp.setName("loginname");
				unameProp.setValue(strUserName);
				unameProp.setType(String.class);
				request.addProperty(unameProp);

				unameProp = new PropertyInfo();
				unameProp.setName("username");
				unameProp.setValue(strEmployee_Code);
				unameProp.setType(String.class);
				request.addProperty(unameProp);

				unameProp = new PropertyInfo();
				unameProp.setName("empcode");
				unameProp.setValue(strEmployee_Code);
				unameProp.setType(String.class);
				request.addProperty(unameProp);

				unameProp = new PropertyInfo();
				unameProp.setName("status");
				unameProp.setValue(Statusmsg);
				unameProp.setType(String.class);
				request.addProperty(unameProp);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// A SOAP 1.1 envelope with dotNet set, which ksoap2 uses to shape the request for
				// an ASP.NET .asmx service.
				envelope.dotNet = true;

				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URL1);
				try {
					androidHttpTransport.debug = true;
					androidHttpTransport.call(SOAP_ACTION1, envelope);		
					System.out.println("SOAP_ACTION" + SOAP_ACTION1);
					System.out.println("REQUEST..... " + request);

					// A reply that is not a single primitive makes the cast throw; the catch then
					// leaves results1 null.
					response1 = (SoapPrimitive) envelope.getResponse();
					System.out
							.println("response..... " + String.valueOf(response1));
					results1 = response1.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return results1;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * 
		 * ***/
		protected void onPostExecute(final String results1) {
			// The parameter hides the field. Only a case-insensitive "Update Done" counts as
			// success, and null or any other reply shows the failure toast; dismiss also runs when
			// the dialog was never shown.
			super.onPostExecute(results1);

			System.out.println("RESULTS..... " + results1);

			try {

				pDialog.dismiss();

				if ("Update Done".equalsIgnoreCase(results1)) {
					System.out.println("RESULTS update..... " + results1);
				} else {
					Toast.makeText(getApplicationContext(),
							"Gps Tracker unable to Update Status",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Log.i("My Error TAG ", "Exception occurred");
			}
		}
	}

}
