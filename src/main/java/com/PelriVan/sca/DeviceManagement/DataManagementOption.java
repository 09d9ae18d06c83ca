/*
 * Lets the user pick one attendance machine and connect to it, then opens one of three screens for
 * that machine. At start a plain worker thread calls fillSpinner, which asks the GetT52DeviceList
 * operation for the user's machines and fills the spinner on the UI thread. Each of the three
 * buttons checks that the spinner has items and that the device is online, records its kind in
 * btntype, and runs ConnectDeviceAsync, which sends the selected serial to connectT52. Only on the
 * exact reply "Device Connected" does btntype pick Device_Mgmt_Activity,
 * DownloadAttendanceActivity or AccessControlActivity, each started with the serial as
 * "MachineSrNo".
 */
package com.PelriVan.sca.DeviceManagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DataManagementOption extends Activity implements OnClickListener
{
	private Context mContext;
	private Button processdata1,downloaddata1,accessControl;
	
	private final String NAMESPACE_MAC = "http://tempuri.org/";
	/**
	 * Assigned in onCreate only after getViewID has started the list thread, so fillSpinner builds
	 * its own URL from the preference instead of reading this field.
	 */
	public String URL_MAC = "";
	private final String SOAP_ACTION_MAC = "http://tempuri.org/GetT52DeviceList";
	private final String USER_LOGIN_METHOD_NAME_MAC = "GetT52DeviceList";
	private Spinner SpMachine2;
	private ProgressDialog pDialog;
	private SoapObject response;
	
	private final String NAMESPACE_MAC_CON = "http://tempuri.org/";
	/**
	 * Endpoint for connectT52, used by ConnectDeviceAsync and built in onCreate.
	 */
	public String URL_MAC_CON = "";
	private final String SOAP_ACTION_MAC_CON = "http://tempuri.org/connectT52";
	private final String USER_LOGIN_METHOD_NAME_MAC_CON = "connectT52";
	private ConnectDeviceAsync mConnectDeviceAsync;
	/**
	 * btntype records which button started the current connect ("DeviceSetup", "Dowloadatt" or
	 * "accesscontrol"), and onPostExecute uses it to choose the next screen.
	 */
	private String results,btntype;
	private SoapPrimitive response_conn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_data_management_option);
		mContext = this;
		getViewID();
		URL_MAC = "http://"+CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP, "")+"/android.asmx?op=GetT52DeviceList";
		URL_MAC_CON = "http://"+CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP, "")+"/android.asmx?op=connectT52";
	}
	private void getViewID() 
	{
		processdata1 = (Button)findViewById(R.id.btn_process_datas);
		downloaddata1 = (Button)findViewById(R.id.btn_download_dataa);
		accessControl = (Button)findViewById(R.id.btn_access_controls);
		processdata1.setOnClickListener(this);
		downloaddata1.setOnClickListener(this);
		accessControl.setOnClickListener(this);
		SpMachine2 = (Spinner)findViewById(R.id.spnr_machine);
		// The machine list is fetched off the UI thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				fillSpinner();
			}
		}).start();
	}
	
	/**
	 * Expects the reply's property 0 to hold the machine count and properties 1 up to that count
	 * to hold serials. For example, a reply of "2", "A1", "B2" leaves the spinner with A1 and B2.
	 */
	public void fillSpinner() 
	{
		try
		{
			enableStrictMode();

			String loginName = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME, "");
			SoapObject request = new SoapObject(NAMESPACE_MAC, USER_LOGIN_METHOD_NAME_MAC);
			//------------------------Machine Srno List--------------------------------
			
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

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// The URL is built straight from the preference so this call works even if the thread
			// gets here before onCreate assigns URL_MAC.
			HttpTransportSE httpTransport = new HttpTransportSE("http://"+CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP, "")+"/android.asmx?op=GetT52DeviceList");
			httpTransport.debug = true;
			String Mac = "http://tempuri.org/GetT52DeviceList";
			
			httpTransport.call(SOAP_ACTION_MAC, envelope);
			
			Log.e("mac", Mac);
			Log.e("masa", NAMESPACE_MAC);
			response = (SoapObject) envelope.getResponse();
			System.out.println("string  MAchine eeeeeee : "+response.getProperty(0).toString());

			// The count is parsed on the worker thread, so a non-numeric count throws here and the
			// outer catch reports it as a download error.
			final int sizeofmach = Integer.parseInt(response.getProperty(0).toString());

			// The spinner and the messages are set on the UI thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					List<String> MachineList =  new ArrayList<String>();
					// A count of "0" shows "No Machine Found" and leaves the spinner empty, which
					// makes isValidate refuse every button afterwards.
					if (!response.getProperty(0).toString().trim().equals("0")) 
					{

						for (int i = 0; i < sizeofmach; i++) 
						{
							try 
							{
								// The adapter is rebuilt with the growing list on each pass, so
								// the spinner shows every item once the loop ends. If the reply
								// holds fewer serials than the count, getProperty throws, a
								// no-network toast appears and the items already added stay.
								MachineList.add(response.getProperty(i + 1).toString());
								System.out.println("Array machine " + MachineList);
								ArrayAdapter<String> Machin_adapter = new ArrayAdapter<String>(DataManagementOption.this,android.R.layout.simple_spinner_item, MachineList);
								Machin_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								SpMachine2.setAdapter(Machin_adapter);
							} catch (Exception exception) 
							{
								Toast.makeText(mContext,"No network connection. Please connect with internet",Toast.LENGTH_SHORT).show();
								return;
							}

						}
					} 
					else 
					{
						Toast.makeText(mContext,"No Machine Found",Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		catch (Exception e) 
		{
			// Catches network failures, a reply that is not a SoapObject and a bad count. The
			// toast is posted to the UI thread because this code runs on the worker thread.
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext,"Error occur while downloading machine list.",Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	

	private void enableStrictMode() 
	{
		// Permits every operation under StrictMode for the calling thread, which is either the
		// list thread or the connect task's worker thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
	
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		// All three buttons follow the same steps and differ only in the value stored in btntype.
		// A new task is created each time because an AsyncTask runs only once.
		case R.id.btn_process_datas:
			if(isValidate())
			{
				if (CommonMethod.isOnline(mContext)) 
				{
					btntype = "DeviceSetup";
					mConnectDeviceAsync = new ConnectDeviceAsync();
					mConnectDeviceAsync.execute("");
				} else 
				{
					Toast.makeText(mContext,"No network connection. Please connect with internet",Toast.LENGTH_LONG).show();
				}
			}
			break;

		case R.id.btn_download_dataa:
		
			if(isValidate())
			{
				if (CommonMethod.isOnline(mContext)) 
				{
					btntype = "Dowloadatt";
					mConnectDeviceAsync = new ConnectDeviceAsync();
					mConnectDeviceAsync.execute("");
				} else 
				{
					Toast.makeText(mContext,"No network connection. Please connect with internet",Toast.LENGTH_LONG).show();
				}
			}
			break;

		case R.id.btn_access_controls:
			if(isValidate())
			{
				if (CommonMethod.isOnline(mContext)) 
				{
					btntype = "accesscontrol";
					mConnectDeviceAsync = new ConnectDeviceAsync();
					mConnectDeviceAsync.execute("");
				} else 
				{
					Toast.makeText(mContext,"No network connection. Please connect with internet",Toast.LENGTH_LONG).show();
				}
			}
			
			break;

		default:
			break;
		}

	
	}
	private boolean isValidate()
	{
		boolean stat =true;
		 // Tests only the spinner's item count, not whether the user has changed the selection.
		 if(SpMachine2.getCount()==0)
		{
			Toast.makeText(getApplicationContext(),"Please Select Machine !",Toast.LENGTH_LONG).show();
			stat = false;
		}
		
		return stat;
	}
	
@SuppressLint("InlinedApi")
class ConnectDeviceAsync extends AsyncTask<String, String, String> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog = new ProgressDialog(DataManagementOption.this,ProgressDialog.THEME_HOLO_LIGHT);
		pDialog.setMessage("Please Wait...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();
		// Reset so that a failed call leaves null rather than a reply from an earlier connect.
		results = null;

	}

	@Override
	protected String doInBackground(String... params) {

		try {
			// This selected serial is sent as DeviceID and is later passed on to the next screen
			// as MachineSrNo.
			String deviceId = SpMachine2.getSelectedItem().toString().trim();

			enableStrictMode();
			SoapObject request = new SoapObject(NAMESPACE_MAC_CON,USER_LOGIN_METHOD_NAME_MAC_CON);
			PropertyInfo info = new PropertyInfo();
			info.setName("DeviceID");
			info.setValue(deviceId);
			info.setType(String.class);
			request.addProperty(info);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransport = new HttpTransportSE(URL_MAC_CON);
			httpTransport.debug = true;

			httpTransport.call(SOAP_ACTION_MAC_CON, envelope);
			System.out.println("Soap Request pic: \t" + request);
			// The reply must be a primitive value; a fault or any other failure leaves results
			// null.
			response_conn = (SoapPrimitive) envelope.getResponse();
			System.out.println("string OUPTPUT pic"+response_conn.toString());
			results = response_conn.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		pDialog.dismiss();
		try {
			// Compares the results field, which holds the same value as result. A null value makes
			// equals throw, and the catch shows "Error Occurred"; any other reply is shown as a
			// toast and no screen opens.
			if (results.equals("Device Connected")) 
			{
				if (btntype.equals("DeviceSetup")) {
					
					String MacSrno1 = SpMachine2.getSelectedItem().toString().trim();
					
					Toast.makeText(getApplicationContext(),results,Toast.LENGTH_LONG).show();
					Intent intent = new Intent(DataManagementOption.this,Device_Mgmt_Activity.class);
					intent.putExtra("MachineSrNo",MacSrno1);
					// If the target activity is already in the task, CLEAR_TOP clears the
					// activities above it instead of stacking another copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					// Clearing btntype stops the later checks in this same call from matching, and
					// the next onClick sets it again before the next connect.
					btntype = "";
				}
				if (btntype.equals("Dowloadatt")) {
					Toast.makeText(getApplicationContext(),results,Toast.LENGTH_LONG).show();
					String MacSrno1 = SpMachine2.getSelectedItem().toString().trim();
					
					Intent intent = new Intent(DataManagementOption.this,DownloadAttendanceActivity.class);
					intent.putExtra("MachineSrNo",MacSrno1);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
					btntype = "";
				}
				
				if (btntype.equals("accesscontrol")) 
				{
					Toast.makeText(getApplicationContext(),results,Toast.LENGTH_LONG).show();

					String MacSrno1 = SpMachine2.getSelectedItem().toString().trim();
					
					Intent intent = new Intent(DataManagementOption.this,AccessControlActivity.class);
					intent.putExtra("MachineSrNo",MacSrno1);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
					btntype = "";

				}

			} else 
			{
				Toast.makeText(getApplicationContext(),results,Toast.LENGTH_LONG).show();
			}
		} catch (Exception exception) {
			Toast.makeText(mContext,"Error Occurred. Please try again",Toast.LENGTH_SHORT).show();
		}

	}
}

}
