/*
 * Loads the shift list from the ShiftList SOAP method as soon as the screen opens and shows it in
 * one list. If the device is online, ShiftListAsyncTask sends the saved login and user names to
 * the host stored in preferences and returns the reply text. It then parses every <sharad> element
 * into a ShiftPojo holding its code, start time and end time. The list is shown with
 * ShiftListAdapter, and a non-cancelable progress dialog blocks the screen while the request runs.
 */
package com.PelriVan.sca.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.adapter.ShiftListAdapter;
import com.PelriVan.sca.data.ShiftPojo;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import static com.PelriVan.sca.masters.OfficeMasterActivity.getCharacterDataFromElement;

public class ShiftMasterActivity extends Activity {

	private Context mContext;
	private ListView lvShift;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, so the order of these calls
		// matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shift_master);
		mContext = this;
		lvShift = (ListView) findViewById(R.id.lv_shift);

		// When offline, no request is made and the list stays empty; nothing on this screen
		// retries the fetch.
		if (CommonMethod.isOnline(mContext)) {
			new ShiftListAsyncTask().execute("");
		} else {
			Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
		}
	}

	// Fetches the shifts as an XML string of <sharad> rows
	@SuppressLint("InlinedApi")
	private class ShiftListAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShiftMasterActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String results = null;
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", "ShiftList");

				PropertyInfo lname = new PropertyInfo();
				lname.setName("loginname");
				lname.setValue(CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, ""));
				lname.setType(String.class);
				request.addProperty(lname);

				PropertyInfo uname = new PropertyInfo();
				uname.setName("username");
				uname.setValue(CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, ""));
				uname.setType(String.class);
				request.addProperty(uname);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				// The endpoint and the SOAP action both name ShiftList; the saved host is placed
				// between the scheme and /android.asmx, so an empty preference leaves no host in
				// the URL.
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://"
						+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=ShiftList");
				androidHttpTransport.call("http://tempuri.org/ShiftList", envelope);
				// A failed call, or a reply that is not a SoapPrimitive, is caught, and the task
				// then hands null to onPostExecute.
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				results = response.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			pDialog.dismiss();
			ArrayList<ShiftPojo> mArrayList = new ArrayList<ShiftPojo>();
			try {
				// A null reply makes the StringReader constructor throw here; the catch swallows
				// it, so the list stays empty.
				InputSource inputSource = new InputSource(new StringReader(s));
				NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputSource).getElementsByTagName("sharad");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element e = (Element) nodes.item(i);
					ShiftPojo mShiftPojo = new ShiftPojo();
					mShiftPojo.setShiftCode(getCharacterDataFromElement((Element) e.getElementsByTagName("ShiftCode").item(0)));
					mShiftPojo.setStartTime(getCharacterDataFromElement((Element) e.getElementsByTagName("StartTime").item(0)));
					mShiftPojo.setEndTime(getCharacterDataFromElement((Element) e.getElementsByTagName("EndTime").item(0)));
					mArrayList.add(mShiftPojo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty list, whether from no rows or from any failure above, shows the no-data
			// toast; the adapter is still set, so the list shows nothing.
			if (mArrayList.isEmpty()) {
				Toast.makeText(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
			}
			lvShift.setAdapter(new ShiftListAdapter(mContext, R.layout.shift_row, mArrayList));
		}
	}
}
