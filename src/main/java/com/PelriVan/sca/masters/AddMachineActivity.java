/*
 * Registers an attendance machine with a SOAP web service whose host comes from the stored
 * PREF_USER_IP preference, and lists the machines already registered there. onCreate binds views
 * through getViewID, which also starts a thread that fills the branch spinner, then builds the
 * service URLs and picks a mode from the stored host. For the onlineIp host the device number
 * comes from GetDiviceIDAsyncTask; otherwise the user types it. Saving validates the form, copies
 * the number and port into mnc and pNum, and runs DailyAttendenceAsync. Its completion fetches the
 * next device number, and that task then refreshes the list through MachineListAsyncTask; the
 * tasks share the pDialog and results fields.
 */
package com.PelriVan.sca.masters;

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
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.adapter.MachineAdapter;
import com.PelriVan.sca.data.AddMachinePojo;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The activity is its own click listener, and onClick reacts only to the save button.
 */
public class AddMachineActivity extends Activity implements OnClickListener{
	private Context mContext;
	private EditText machineNo, etMachine;
	private EditText serialNo,portNo;
	private Spinner spnrMacineType,spnrBranch;
	
	
	/**
	 * mnc and pNum carry the device number and port from onClick to DailyAttendenceAsync, which
	 * reads them on its background thread.
	 */
	String mnc;
	String pNum;
	private Button saveButton;
	
	String ipAddress;
	
	TextView machineIp;

	/**
	 * Shared by DailyAttendenceAsync and MachineListAsyncTask; each one returns this field from
	 * doInBackground.
	 */
	private String results;
	private final String LoginNameText = "5550100199";
	/**
	 * onCreate, onClick and isValidate compare the stored host with onlineIp to choose
	 * server-assigned numbering; freeIp is the text shown in the IP label in that mode instead of
	 * the host.
	 */
	private String onlineIp = "cloud-primary.example";
	private String freeIp = "203.0.113.120";
	
	private final String SOAP_ACTION1 = "http://tempuri.org/Select_All_Branch";
	private final String NAMESPACE1 = "http://tempuri.org/";
	private final String USER_LOGIN_METHOD_NAME1 = "Select_All_Branch";
	/**
	 * Filled in onCreate from the stored host; the branch thread in getViewID builds its own URL
	 * instead of reading this field.
	 */
	public String URL1 = "";

	private ListView lvMachine;
	/**
	 * Rebuilt on each successful parse in MachineListAsyncTask and handed to a new MachineAdapter.
	 */
	private ArrayList<AddMachinePojo> mArrayList;
	private DailyAttendenceAsync mDailyAttendenceAsync;
	private ProgressDialog pDialog;
	/**
	 * Holds the row elements of the last parsed BranchList reply.
	 */
	NodeList nodes;
	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/GetLastDeviceid"; 
	private final String USER_LOGIN_METHOD_NAME = "GetLastDeviceid";
	private String URL = "";
	/**
	 * The next device number returned by GetLastDeviceid, written by GetDiviceIDAsyncTask and
	 * copied into mnc on save in server-numbered mode.
	 */
	String mNumber;
	
	private TextView machineIpAddress;
	
	
	private final String NAMESPACE2 = "http://tempuri.org/";
	private final String SOAP_ACTION2 = "http://tempuri.org/AddDevice"; 
	private final String USER_LOGIN_METHOD_NAME2 = "AddDevice";
	public String URL2 = "";
	String port;
	public String URL3;
	private SoapObject response;
	private String results1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView and throws otherwise,
		// so the window setup comes first.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_machine);
		mContext = AddMachineActivity.this;
		// Must run before the mode choice below, because both branches write to views that
		// getViewID binds.
		getViewID(); 
		URL = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=GetLastDeviceid";
		URL2 = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=AddDevice";
		URL1 = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=Select_All_Branch";
		URL3 = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=BranchList";
	
		ipAddress = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_IP, "");
		
		// Server-numbered mode shows the fetched number in etMachine and hides machineNo. The list
		// refresh is chained from GetDiviceIDAsyncTask.onPostExecute, so it runs after the number
		// arrives.
		if(ipAddress.equals(onlineIp)){
			machineIpAddress.setText(" "+freeIp);
			new GetDiviceIDAsyncTask().execute("");
			machineNo.setVisibility(View.GONE);
			etMachine.setVisibility(View.VISIBLE);
		}else{
			// Manual mode: the user types the device number into machineNo, and the list is
			// fetched at once.
			machineIpAddress.setText(ipAddress);
			machineNo.setVisibility(View.VISIBLE);
			etMachine.setVisibility(View.GONE);
			new MachineListAsyncTask().execute("");
		}
		// Only the label changes here; this host differs from onlineIp, so the manual-mode branch
		// above has already run.
		if(ipAddress.equals("cloud-secondary.example")){
			machineIpAddress.setText(" "+"203.0.113.121");
		}
		
		spnrMacineType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Each matching type overwrites the port field with a fixed value, and a type with
				// no match leaves the field as it was. Only T60 also copies the value into port,
				// but saving reads the field again into pNum, so the field text is what gets sent.
				if(spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("T60")){
					portNo.setText("7788");
					port = portNo.getText().toString().trim();
				}
				if(spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("T52")){
					portNo.setText("7788");
				}
				if(spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("T28")){
					portNo.setText("7788");
				}
				if(spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("Face")){
					portNo.setText("85");
				}
				if(spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("302F")){
					portNo.setText("5005");
				}
				if(spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("401F")){
					portNo.setText("5005");
				}
				if(spnrMacineType.getSelectedItem().toString().equalsIgnoreCase("501F")){
					portNo.setText("5005");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	
	/**
	 * Binds every view and wires the save button. When offline it only warns and does not stop,
	 * then starts a worker thread that calls Select_All_Branch and fills spnrBranch.
	 */
	@SuppressWarnings({"rawtypes","unchecked"})
	private void getViewID() {
		
		machineNo = (EditText) findViewById(R.id.et_Machine_no);
		etMachine=(EditText) findViewById(R.id.tv_machine_no);
		serialNo = (EditText) findViewById(R.id.et_serial_no);
		spnrMacineType = (Spinner) findViewById(R.id.machine_type);
		portNo = (EditText) findViewById(R.id.tv_machine_port_no);
		spnrBranch = (Spinner) findViewById(R.id.spinnerbranch);
		saveButton = (Button) findViewById(R.id.btn_save_machine_master);
		saveButton.setOnClickListener(this);
		machineIpAddress = (TextView) findViewById(R.id.machine_ip_address);
		lvMachine = (ListView) findViewById(R.id.machine_list); 
		if(!CommonMethod.isOnline(mContext)){
			Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
		}
		// The branch list is fetched off the UI thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				try 
				{
					String loginNameText=CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME,"");
					String usernameText=CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME,"");
					
					SoapObject request = new SoapObject(NAMESPACE1,USER_LOGIN_METHOD_NAME1);
					PropertyInfo loginname=new PropertyInfo();
					loginname.setName("loginname");
					loginname.setValue(loginNameText);
					loginname.setType(String.class);
					request.addProperty(loginname);
					PropertyInfo usernameProp=new PropertyInfo();
					usernameProp.setName("username");
					usernameProp.setValue(usernameText);
					usernameProp.setType(String.class);
					request.addProperty(usernameProp);	        
					// StrictMode thread policies apply per thread, so this relaxes checks only on
					// this worker thread.
					enableStrictMode();
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);	        
					// dotNet makes ksoap2 encode the request the way ASP.NET web services expect.
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE("http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=Select_All_Branch");
					androidHttpTransport.debug=true;
					androidHttpTransport.call(SOAP_ACTION1, envelope);
					
					// Declared final so the UI-thread runnable below can read the branch names
					// from it.
					final SoapObject response=(SoapObject) envelope.getResponse();

					System.out.println("string"+response.getProperty(0).toString());
					
					// property 0 holds the branch count, the branch names follow it
					final int branchCount = Integer.parseInt(response.getProperty(0).toString());
					final List<String>the_list = new ArrayList<String>();
					
					// The spinner is set on the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// With a count of 3 the loop reads properties 1, 2 and 3, and the
							// spinner shows those three names in reply order. A count of 0 leaves
							// the spinner with no adapter, and isValidate then rejects it as an
							// empty branch list.
							for (int i = 0; i <branchCount; i++) {
								
								the_list.add(response.getProperty(i+1).toString());
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddMachineActivity.this,android.R.layout.simple_spinner_item, the_list); 

								adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
								spnrBranch.setAdapter(adapter);
							}
						}
					});
				
				}
				catch (Exception e)
				{
					// Any failure here, such as an unreachable host or a non-numeric count, only
					// prints the trace and leaves the spinner empty.
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void enableStrictMode(){

		// permitAll lifts every StrictMode thread check on the calling thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View view) 
	{
		switch (view.getId())
		{
		case R.id.btn_save_machine_master:
			// The network check comes only after isValidate passes, so an invalid form never
			// reaches the offline toast.
			if(isValidate()){
				if(!CommonMethod.isOnline(mContext)){
					Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
				}else{
					// In server-numbered mode the number sent is mNumber from the last
					// GetLastDeviceid call, not the on-screen text; otherwise it is the typed
					// machineNo text.
					if(ipAddress.equals(onlineIp)){
						mnc = mNumber;
						pNum = portNo.getText().toString().trim();
						mDailyAttendenceAsync = new DailyAttendenceAsync();
						mDailyAttendenceAsync.execute("");
					}else{
						mnc = machineNo.getText().toString().trim();
						pNum = portNo.getText().toString().trim();
						mDailyAttendenceAsync = new DailyAttendenceAsync();
						mDailyAttendenceAsync.execute("");
					}
				}
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Checks run in order and stop at the first failure, each with a toast: typed machine number
	 * (manual mode only), serial number, a non-empty type spinner, then a non-empty branch
	 * spinner. The port field is not checked.
	 */
	private boolean isValidate() {
		try {
			if(!ipAddress.equalsIgnoreCase(onlineIp) && machineNo.getText().toString().trim().length() == 0) {
				 Toast.makeText(getApplicationContext(), "Please Enter Machine Number !", Toast.LENGTH_LONG)
						.show();
				return false;
			}else if(serialNo.getText().toString().trim().length() == 0) {
				 Toast.makeText(getApplicationContext(), "Please Enter Serial Number.!", Toast.LENGTH_LONG)
						.show();
				return false;
			}else if(spnrMacineType.getCount() == 0) {
				 Toast.makeText(getApplicationContext(), "Please `Select Machine Type !", Toast.LENGTH_LONG)
				.show();
				return false;
			}if(spnrBranch.getCount() == 0) {
				 Toast.makeText(getApplicationContext(), "Please Select Branch !", Toast.LENGTH_LONG)
				.show();
				return false;
			}
		} catch (Exception e) {
			
		}
		return true;
	}
	
	/**
	 * Fetches the next device number from GetLastDeviceid, shows it in etMachine, and then starts
	 * the list refresh.
	 */
	private class GetDiviceIDAsyncTask extends AsyncTask<String, String, String> {
		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it blocks input until onPostExecute dismisses it;
			// the instance is kept in the shared pDialog field.
			pDialog = new ProgressDialog(AddMachineActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				String loginname = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME, "");
				Log.e("loginname",loginname);
				Log.e("username",username);
				Log.e("URl",URL);
				SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
				
				PropertyInfo loginnameProp=new PropertyInfo();
				loginnameProp.setName("loginname");
				loginnameProp.setValue(loginname);
				loginnameProp.setType(String.class);
				request.addProperty(loginnameProp);
				
				PropertyInfo usernameProp=new PropertyInfo();
				usernameProp.setName("username");
				usernameProp.setValue(username);
				usernameProp.setType(String.class);
				request.addProperty(usernameProp);
				

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.debug = true;
					try {
						
						androidHttpTransport.call(SOAP_ACTION,envelope);
						Log.e("RequestDump",androidHttpTransport.requestDump);
						Log.e("ResponseDump",androidHttpTransport.responseDump);
						// bodyIn holds the response body, and its property 0 is taken as the next
						// device number. When the call throws or the body is null, mNumber keeps
						// its earlier value.
						SoapObject Obj = (SoapObject) envelope.bodyIn;
						if (Obj != null) {
							mNumber = Obj.getProperty(0).toString();
							Log.e("Found", mNumber);
						} else {
							Log.e("Obj", mNumber);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// onPostExecute reads the mNumber field directly as well as receiving it as the
			// result.
			return mNumber;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			etMachine.setText(mNumber);
			// Starting the list task here, after this dialog is dismissed, keeps the two tasks
			// from replacing each other's pDialog while both are showing.
			new MachineListAsyncTask().execute("");

		}
	}
	
	
	/**
	 * Sends the filled form to AddDevice and, on a reply, clears the inputs and fetches the next
	 * device number.
	 */
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {
		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AddMachineActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			// Reset so that a failed call reports null to onPostExecute instead of a value left by
			// another task that shares this field.
			results = null;
			try {
				String loginname = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME, "");
				String username = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME, "");
				String serialNumber = serialNo.getText().toString().trim();
				String machineid = mnc;
				String portNumber = pNum;
				String machineType = spnrMacineType.getSelectedItem().toString().trim();
				// isValidate has already rejected empty spinners, so both spinners have a selected
				// item here.
				String branchname = spnrBranch.getSelectedItem().toString().trim();
				
				Log.e("loginname:",loginname);
				Log.e("username:",username);
				Log.e("Machine Number:",machineid);
				Log.e("Serial No:",serialNumber);
				Log.e("Port number",portNumber);
				Log.e("Machine Type:",machineType);
				Log.e("BranchName:",branchname);
				
				
				SoapObject request = new SoapObject(NAMESPACE2, USER_LOGIN_METHOD_NAME2);
				
				PropertyInfo loginnameProp=new PropertyInfo();
				loginnameProp.setName("loginname");
				loginnameProp.setValue(loginname);
				loginnameProp.setType(String.class);
				request.addProperty(loginnameProp);
				
				PropertyInfo usernameProp=new PropertyInfo();
				usernameProp.setName("username");
				usernameProp.setValue(username);
				usernameProp.setType(String.class);
				request.addProperty(usernameProp);
				
				PropertyInfo machineNameProp=new PropertyInfo();
				machineNameProp.setName("Deviceno");
				machineNameProp.setValue(machineid);
				machineNameProp.setType(String.class);
				request.addProperty(machineNameProp);
				
				PropertyInfo serialnoProp=new PropertyInfo();
				serialnoProp.setName("srno");
				serialnoProp.setValue(portNumber);
				serialnoProp.setType(String.class);
				request.addProperty(serialnoProp);
				
				PropertyInfo ipProp=new PropertyInfo();
				ipProp.setName("ip");
				ipProp.setValue(serialNumber);
				ipProp.setType(String.class);
				request.addProperty(ipProp);
				
				PropertyInfo macTypProp=new PropertyInfo();
				macTypProp.setName("machinetype");
				macTypProp.setValue(machineType);
				macTypProp.setType(String.class);
				request.addProperty(macTypProp);
				
				PropertyInfo branchNameProp=new PropertyInfo();
				branchNameProp.setName("branch");
				branchNameProp.setValue(branchname);
				branchNameProp.setType(String.class);
				request.addProperty(branchNameProp);
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL2);
				androidHttpTransport.debug = true;
					try {
						
						androidHttpTransport.call(SOAP_ACTION2,envelope);
						SoapObject Obj = (SoapObject) envelope.bodyIn;
						// A null body throws here and is caught, which leaves results null.
						results = Obj.getProperty(0).toString().trim();
					} catch (Exception e) {
						e.printStackTrace();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// Null means the call failed or gave no body; the form stays filled so the user can
			// try again.
			if (result == null) {
				Toast.makeText(getApplicationContext(), "Error Occur While Inserting Data", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(getApplicationContext(), "Result...."+results, Toast.LENGTH_LONG).show();
			try {
				// Clearing the inputs and then fetching a new device number prepares the form for
				// the next machine, and that fetch also refreshes the list.
				machineNo.setText("");
				serialNo.setText("");
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Error Occur While Inserting Data", Toast.LENGTH_LONG).show();
			}
			new GetDiviceIDAsyncTask().execute("");
		}
	}
	
	
	
	/**
	 * Calls BranchList and turns its string reply, an XML document, into the machine list shown in
	 * lvMachine.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	private class MachineListAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AddMachineActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String loginNameText=CommonMethod.getPrefsData(mContext,Constants.PREF_LOGIN_NAME,"");
			String usernameText=CommonMethod.getPrefsData(mContext,Constants.PREF_USER_NAME,"");
			Log.i("My TAG", loginNameText);
			Log.i("My TAG", usernameText);
			
			SoapObject request = new SoapObject(NAMESPACE2,"BranchList");
			
			PropertyInfo loginname=new PropertyInfo();
			loginname.setName("loginname");
			loginname.setValue(loginNameText);
			loginname.setType(String.class);
			request.addProperty(loginname);
			PropertyInfo usernameProp=new PropertyInfo();
			usernameProp.setName("username");
			usernameProp.setValue(usernameText);
			usernameProp.setType(String.class);
			request.addProperty(usernameProp);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("My TAG"+request);
			final HttpTransportSE androidHttpTransport = new HttpTransportSE(URL3);
			try {
				androidHttpTransport.call("http://tempuri.org/BranchList", envelope);
				// The cast throws if the reply is not a single primitive; the catch then leaves
				// results as it was.
				SoapPrimitive response =(SoapPrimitive)envelope.getResponse();
				results = response.toString();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return results;
		}

			@Override
			protected void onPostExecute(String results) {
				super.onPostExecute(results);
				pDialog.dismiss();
				System.out.println("RESULTS..... "+ results);
				// This parameter shadows the results field, so the value parsed here is whatever
				// doInBackground returned.
				if(results!=null){
					try {
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						try {
							// This feature makes the parser reject any DOCTYPE. A parser that does
							// not know the feature throws, and parsing then goes on without it.
							dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException ignored) {
							// parser does not support the feature
						}
						DocumentBuilder db = dbf.newDocumentBuilder();
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(results));
						mArrayList = new ArrayList<AddMachinePojo>();
						Document doc = db.parse(is); 
						// Each row element becomes one list entry.
						nodes = doc.getElementsByTagName("row");
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
						// On a parse failure the method returns before an adapter is set, so the
						// list view keeps its previous contents.
						return;
					} catch (SAXException e) {
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					// An empty result still falls through and installs an adapter over an empty
					// list.
					if(nodes.getLength() ==0){
						Toast.makeText(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
					}
					for(int i=0;i<nodes.getLength();i++){
					Element line = (Element) nodes.item(i); 
					AddMachinePojo mAddMachinePojo = new AddMachinePojo();
						
					
		            // item(0) is null when a row lacks this child, and getCharacterDataFromElement
		            // then gives "".
		            Element machine_no = (Element) line.getElementsByTagName("MachineNo").item(0);
		            System.out.println("Machine No: " + getCharacterDataFromElement(machine_no));
		            mAddMachinePojo.setMachineNo(""+getCharacterDataFromElement(machine_no));
		            
		            Element machine_type = (Element) line.getElementsByTagName("MachineType").item(0);
		            System.out.println("MachineType: " + getCharacterDataFromElement(machine_type));
		            mAddMachinePojo.setMachineType(""+getCharacterDataFromElement(machine_type));
		            
		            Element machine_serial = (Element) line.getElementsByTagName("SerialNo").item(0);
		            System.out.println("Serial No: " + getCharacterDataFromElement(machine_serial));
		            mAddMachinePojo.setSerialNo(""+getCharacterDataFromElement(machine_serial));
		                            
		            mArrayList.add(mAddMachinePojo);
					}
					System.out.println("mArrayListmArrayListmArrayList"+mArrayList.size());
					
					MachineAdapter mMachineAdapter = new MachineAdapter(mContext, R.layout.machinelist, mArrayList);
					lvMachine.setAdapter(mMachineAdapter);
				}
			}
	}
	/**
	 * Returns the value of the first text-node child, or "" when e is null, has no children, or
	 * has no child of type TEXT_NODE. For <MachineNo>12</MachineNo> it yields "12". For
	 * <MachineNo><![CDATA[12]]></MachineNo> it yields "", because a CDATA section is a different
	 * node type.
	 */
	public static String getCharacterDataFromElement(Element e) {
	    if (e != null && e.hasChildNodes()) {
	        for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
	            if (child.getNodeType() == Node.TEXT_NODE) {
	                return child.getNodeValue();
	            }
	        }
	    }
	    return "";
	}
}
