/*
 * Sends an open-gate SOAP request for one machine and shows the server's reply as a toast. The
 * activity reads the machine serial from the launching intent's "MachineSrNo" extra and builds the
 * endpoint URL from the stored server IP. Each press of the open button runs a fresh
 * OpenGateAsync. The task shows a blocking progress dialog, posts login name, user name and serial
 * to the OpenDoorT52 operation on a worker thread, and hands the reply string back to the UI
 * thread. The reply passes through the shared results field, which onPreExecute resets to null
 * before each call.
 */
package com.PelriVan.sca.DeviceManagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AccessControlActivity extends Activity implements OnClickListener
{
	private Context mContext;
	
	/**
	 * Filled in onCreate from the PREF_USER_IP preference, so the task must not run before
	 * onCreate.
	 */
	public String URL_OPEN_GATE = "";
	private ProgressDialog pDialog;
	private Button OpenGate;
	private String results;
	/**
	 * Namespace, SOAP action and method name must match the server's operation; the action is the
	 * namespace followed by the method name.
	 */
	private final String NAMESPACE_OPEN_GATE = "http://tempuri.org/";
	private final String SOAP_ACTION_OPEN_GATE = "http://tempuri.org/OpenDoorT52";
	private final String USER_LOGIN_METHOD_NAME_OPEN_GATE = "OpenDoorT52";
	private OpenGateAsync mOpenGateAsync;
	private SoapPrimitive response_open_gate;
	private TextView MachiceSrid;
	String MacSrno;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The flags and the no-title feature are requested before setContentView, which Android
		// requires for requestWindowFeature.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_access_control);
		mContext = this;
		getViewID();
		URL_OPEN_GATE = "http://"+CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP, "")+"/android.asmx?op=OpenDoorT52";
	}
	
	private void getViewID() 
	{
		OpenGate = (Button)findViewById(R.id.btn_open_gate);
		MachiceSrid = (TextView)findViewById(R.id.tv_machine_sr_no);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras with a "MachineSrNo" string; DataManagementOption
		// puts the selected spinner serial there.
		MacSrno = extras.getString("MachineSrNo");
		MachiceSrid.setText(MacSrno);
		OpenGate.setOnClickListener(this);
	}
		
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.btn_open_gate:
				// A new task is built on every click because an AsyncTask instance can be executed
				// only once.
				mOpenGateAsync = new OpenGateAsync();
				mOpenGateAsync.execute("");
				break;
		}
	}
	
	/**
	 * Lifts every StrictMode check for the calling thread, so network access there is not flagged;
	 * doInBackground calls it before the SOAP call.
	 */
	private void enableStrictMode() 
	{
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
	
	 	
	@SuppressLint("InlinedApi")
	class OpenGateAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AccessControlActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			// Clearing results means a call that throws below makes the task return null instead
			// of a reply from an earlier press.
			results = null;
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				Bundle extras = getIntent().getExtras();
				MacSrno = extras.getString("MachineSrNo");
				enableStrictMode();

				String loginName = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME, "");
				SoapObject request = new SoapObject(NAMESPACE_OPEN_GATE,USER_LOGIN_METHOD_NAME_OPEN_GATE);

				PropertyInfo info = new PropertyInfo();
				info.setName("loginname");
				info.setValue(loginName);
				info.setType(String.class);
				request.addProperty(info);

				PropertyInfo info2 = new PropertyInfo();
				info2.setName("username");
				info2.setValue(userName);
				info2.setType(String.class);
				request.addProperty(info2);
				
				PropertyInfo info3 = new PropertyInfo();
				info3.setName("srno");
				info3.setValue(MacSrno);
				info3.setType(String.class);
				request.addProperty(info3);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// With dotNet set, ksoap2 encodes the request in the form that .NET ASMX services
				// expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL_OPEN_GATE);
				httpTransport.debug = true;
				
				httpTransport.call(SOAP_ACTION_OPEN_GATE, envelope);
				// The reply is expected to be a single primitive value. A network error, a SOAP
				// fault or a complex reply throws here and is caught below, which leaves results
				// null.
				response_open_gate = (SoapPrimitive) envelope.getResponse();
				System.out.println("string OUPTPUT pic"+response_open_gate.toString());
				results = response_open_gate.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return results;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			
				// Any null or empty result, whatever caused it, is reported as a missing
				// connection; otherwise the server's text is shown unchanged.
				if (result != null && result.length() > 0) {
					Toast.makeText(getApplicationContext(),results,Toast.LENGTH_LONG).show();
					System.out.println("RESULTS..... "+results);
					
				} else {
					Toast.makeText(getApplicationContext(),"No network connection. Please connect with internet",Toast.LENGTH_LONG).show();
				}

			

		}
	}
	

}
