/*
 * Marks the user's attendance at the current position through the MarkGpsAttendance SOAP call.
 * onCreate reads the last known position once. If it finds one, it stores the position as text and
 * starts GetAddressTask, which later hands the address to callBackDataFromAsyncTask. The mark
 * button then sends the login name, user name, password, latitude, longitude and address on a
 * background task. It shows the service's first reply property as a toast.
 */
package com.PelriVan.sca.dashboard.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.gps.GPSTracker;
import com.PelriVan.sca.gps.GetAddressTask;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MarkAttendance extends Activity implements View.OnClickListener {

	private Context mContext;
	private TextView tvAddress;
	private ProgressDialog pDialog;
	private String Mylan, Mylong, strAddress = "";

	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/MarkGpsAttendance";
	private final String METHOD_NAME = "MarkGpsAttendance";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mark_attendance);
		mContext = this;

		tvAddress = (TextView) findViewById(R.id.tv_address);
		findViewById(R.id.btn_mark).setOnClickListener(this);

		GPSTracker gps = new GPSTracker(mContext);
		// A position of exactly 0,0 counts as no fix, since GPSTracker leaves both values at zero
		// when it has no last known location; Mylan then stays null.
		if (gps.canGetLocation() && (gps.getLatitude() != 0 || gps.getLongitude() != 0)) {
			Mylan = Double.toString(gps.getLatitude());
			Mylong = Double.toString(gps.getLongitude());
			new GetAddressTask(this).execute(Mylan, Mylong);
		} else {
			tvAddress.setText("Location not found. Please enable GPS and try again.");
		}
	}

	// Called by GetAddressTask with the address of the current position
	public void callBackDataFromAsyncTask(String address) {
		// strAddress starts empty, so a mark sent before this callback arrives carries an empty
		// Address.
		strAddress = address;
		tvAddress.setText(address);
	}

	@Override
	public void onClick(View v) {
		// Mylan is null only when onCreate found no position, so this check stops the request
		// before the network test.
		if (Mylan == null) {
			Toast.makeText(mContext, "Location not found. Please enable GPS and try again.", Toast.LENGTH_LONG).show();
		} else if (CommonMethod.isOnline(mContext)) {
			new MarkAttendanceAsyncTask().execute("");
		} else {
			Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("InlinedApi")
	private class MarkAttendanceAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MarkAttendance.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String results = null;
			try {
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// Each pair is a property name and its value, added in this order; lan and log are
				// Double.toString text, such as "1.5" for a latitude of 1.5.
				String[][] values = {
						{ "loginname", CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "") },
						{ "username", CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "") },
						{ "pwd", CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD, "") },
						{ "lan", Mylan }, { "log", Mylong }, { "Address", strAddress } };
				for (String[] value : values) {
					PropertyInfo pi = new PropertyInfo();
					pi.setName(value[0]);
					pi.setValue(value[1]);
					pi.setType(String.class);
					request.addProperty(pi);
				}

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE("http://"
						+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=MarkGpsAttendance");
				httpTransport.call(SOAP_ACTION, envelope);
				// The reply is read as an object whose first property holds the message; any other
				// shape throws, is caught, and leaves results null.
				SoapObject response = (SoapObject) envelope.getResponse();
				results = response.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// A null result, from any failure in doInBackground, shows the fixed retry message
			// instead.
			Toast.makeText(getApplicationContext(), result != null ? result : "Unable to mark attendance. Please try again",
					Toast.LENGTH_LONG).show();
		}
	}
}
