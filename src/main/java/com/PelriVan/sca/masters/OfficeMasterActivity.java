/*
 * Lets the user define an office time policy and lists the policies already stored on a SOAP web
 * service whose host comes from the saved IP preference. On start, getViewID wires the form,
 * compiles the time regex and, when online, runs OfficePolicyListAsyncTask. That task calls
 * OfficeTimePolicyNameList, parses the returned XML string and fills the list through
 * OfficeTimeListAdapter. Pressing save runs isValidate, which stops at the first empty or badly
 * formatted field. If validation passes and the device is online, DailyAttendenceAsync sends the
 * seven form values to Insert_OfficeTimePolicy and clears the form on success.
 */
package com.PelriVan.sca.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.adapter.OfficeTimeListAdapter;
import com.PelriVan.sca.data.OfficeTimePojo;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class OfficeMasterActivity extends Activity implements View.OnClickListener {
	private Button btnSave;
	private EditText etpolicyName, etLateArival, etEarlyDeparture, etMaxHurs, etPrasentHrs, etHalfdayHrs, etShortdayHrs;
	private ProgressDialog pDialog;
	private Context mContext;
	/**
	 * Trimmed copies of the time fields, filled by DailyAttendenceAsync just before they are sent.
	 */
	String slatearival;
	String searlydeparture;
	String smaxhrs;
	String spresnthrs;
	String shalfhrs;
	String sshortdayhrs;
	/**
	 * Endpoint for the policy list call only, built in onCreate from the PREF_USER_IP preference
	 * with an empty host if that preference is unset; the insert task builds its own URL.
	 */
	public  String URL ;
	private ListView lvoffice;
	
	
	private int mHour, mMinute;
	/**
	 * Accepts H:MM or HH:MM with hours 0–23 and minutes 0–59, and also allows a single-digit
	 * minute: 9:30, 09:30 and 23:5 match, while 24:00, 12:60 and 9:300 do not.
	 */
	private static final String TIME24HOURS_PATTERN = "^(([0-9])|([0-1][0-9])|([2][0-3])):(([0-9])|([0-5][0-9]))$";

	private Pattern pattern;
	private Matcher matcher;

	/**
	 * Return value of whichever task last ran doInBackground; each task resets it to null first,
	 * so a failed call reports null.
	 */
	private String results;
	private DailyAttendenceAsync mDailyAttendenceAsync;
	
	/**
	 * Set by the list task's onPostExecute and read later in that same method.
	 */
	NodeList nodes;
	private SoapObject response;
	private ArrayList<OfficeTimePojo> mArrayList;
	private OfficeTimePojo officeTimePojo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_office_time_policy_master);
		mContext = this;
		// Must be set before getViewID, because getViewID may start the list task that reads URL.
		URL = "http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+ "/android.asmx?op=OfficeTimePolicyNameList";
		getViewID();
	}

	private void getViewID() {
		btnSave = (Button) findViewById(R.id.btn_save_office_time_master);
		etpolicyName = (EditText) findViewById(R.id.et_policy_name);
		etLateArival = (EditText) findViewById(R.id.et_late_arival_office);
		etEarlyDeparture = (EditText) findViewById(R.id.et_early_departure);
		etMaxHurs = (EditText) findViewById(R.id.et_maximam);
		etPrasentHrs = (EditText) findViewById(R.id.et_prasent_hrs);
		etHalfdayHrs = (EditText) findViewById(R.id.et_half_hrs);
		etShortdayHrs = (EditText) findViewById(R.id.et_short_day_hrs);

		btnSave.setOnClickListener(this);
		etLateArival.setOnClickListener(this);
		etEarlyDeparture.setOnClickListener(this);
		etMaxHurs.setOnClickListener(this);
		etPrasentHrs.setOnClickListener(this);
		etHalfdayHrs.setOnClickListener(this);
		etShortdayHrs.setOnClickListener(this);
		// Compiles pattern here, before any save click can reach validate, which uses that field.
		Time24HoursValidator();

		lvoffice =(ListView)findViewById(R.id.office_list);
		
		// Without a connection the list stays empty and only a toast is shown.
		if (CommonMethod.isOnline(mContext))
		{
			new OfficePolicyListAsyncTask().execute("");
			
		} else {
			Toast.makeText( mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
		}
		
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	/**
	 * Compiles the 24-hour pattern into the shared pattern field; validate depends on this having
	 * run.
	 */
	public void Time24HoursValidator() {
		pattern = Pattern.compile(TIME24HOURS_PATTERN);

	}

	/**
	 * Whole-string match against the 24-hour pattern, reusing the matcher field; for example
	 * "08:15" returns true and "8.15" returns false.
	 */
	public boolean validate(final String time) {

		matcher = pattern.matcher(time);
		return matcher.matches();

	}

	@Override
	@SuppressLint("InlinedApi") 
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_save_office_time_master:
			// Validation runs before the network check, so a bad form shows its own message even
			// when offline.
			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) 
				{
					mDailyAttendenceAsync = new DailyAttendenceAsync();
					mDailyAttendenceAsync.execute("");
				} else {
					Toast.makeText( mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}
	/**
	 * Checks the policy name and then the six time fields in screen order, returning false at the
	 * first failure so only one toast appears. Each time field must be non-empty after trimming
	 * and must match the 24-hour pattern; for example " 07:45 " passes as 07:45.
	 */
	private boolean isValidate(){
		if (etpolicyName.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter Policy Name !", Toast.LENGTH_LONG).show();
			return false;	
		}
		if (etLateArival.getText().toString().trim().length() == 0 || !validate(etLateArival.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "Please Enter Late Arrival Time 00:00 Format!", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if (etEarlyDeparture.getText().toString().trim().length() == 0 || !validate(etEarlyDeparture.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "Please Enter Early Departure Time 00:00 Format!", Toast.LENGTH_LONG).show();
			return false;
		}
		if (etMaxHurs.getText().toString().trim().length() == 0 || !validate(etMaxHurs.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "Please Enter Max Working Hrs. Time 00:00 Format!", Toast.LENGTH_LONG).show();
			return false;
		}
		if (etPrasentHrs.getText().toString().trim().length() == 0 || !validate(etPrasentHrs.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "Please Enter Present Hrs. Time 00:00 Format!", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if (etHalfdayHrs.getText().toString().trim().length() == 0 || !validate(etHalfdayHrs.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "Please Enter Halfday Hrs. Time 00:00 Format!", Toast.LENGTH_LONG).show();
			return false;
		}
		
		if (etShortdayHrs.getText().toString().trim().length() == 0 || !validate(etShortdayHrs.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "Please Enter Shortday Hrs. Time 00:00 Format!", Toast.LENGTH_LONG).show();
			return false;
		}
		
		
		return true;
		 
	}
	
	
	/**
	 * Returns the value of the first direct text child of e, skipping other node kinds. It returns
	 * "" when e is null, as when a tag is absent and item(0) gives null, or when e has no text
	 * child. For <LateHour>00:15</LateHour> it returns 00:15.
	 */
	public static String getCharacterDataFromElement(Element e) {
		if(e!=null)
        {
          if(e.hasChildNodes())
          {     for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) 
                   {
                         if (child.getNodeType() == Node.TEXT_NODE) 
                         {
                                 return child.getNodeValue();
                         }
                   }
           }
        }
        return "";
	}
	
	
	
	
	@SuppressLint("InlinedApi") 
	private class OfficePolicyListAsyncTask  extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the shared pDialog; onPostExecute dismisses whatever dialog the field holds
			// at that point.
			pDialog = new ProgressDialog(OfficeMasterActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			results = null;
			try {
				String mLoginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
				String mUserName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
				
				
				Log.i("My TAG", mLoginName);
				Log.i("My TAG", mUserName);
				
				SoapObject request = new SoapObject("http://tempuri.org/", "OfficeTimePolicyNameList");
				
				PropertyInfo lname = new PropertyInfo();
				lname.setName("loginname");
				lname.setValue(mLoginName);
				lname.setType(String.class);
				request.addProperty(lname);

				PropertyInfo uname = new PropertyInfo();
				uname.setName("username");
				uname.setValue(mUserName);
				uname.setType(String.class);
				request.addProperty(uname);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet makes ksoap2 serialize parameters in the form an ASP.NET .asmx service
				// expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				System.out.println("My TAG"+request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				try {
					// The SOAP action pairs the tempuri.org namespace with the method name. On any
					// failure here results stays null, and onPostExecute skips all parsing.
					androidHttpTransport.call("http://tempuri.org/OfficeTimePolicyNameList", envelope);
					// The service answers with a single string primitive, which onPostExecute
					// parses as XML.
					SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

					results = response.toString();

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			pDialog.dismiss();
			System.out.println("RESULTS..... " + s);

			
			// A null result means the call failed; the list is then left as it was and no message
			// is shown.
			if (s != null) {
				
				try {
					DocumentBuilder documentBuilder = DocumentBuilderFactory
					.newInstance().newDocumentBuilder();
					InputSource Inputsource = new InputSource();
					Inputsource.setCharacterStream(new StringReader(s));
					// A fresh list is built on each load, so a reload replaces rows rather than
					// appending them.
					mArrayList = new ArrayList<OfficeTimePojo>();
					Document document = documentBuilder.parse(Inputsource);
			    	nodes = document.getElementsByTagName("sharad");
			    	
				} catch (ParserConfigurationException | SAXException e) {
					e.printStackTrace();
					// Returning on a parse error leaves the list untouched; the dialog was already
					// dismissed above.
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				
				// An empty result still falls through and sets an adapter over the empty list,
				// which clears any earlier rows.
				if (nodes.getLength()==0) {
					Toast.makeText(getApplicationContext(), "Sorry No Data Found !",	Toast.LENGTH_LONG).show();

				} 
				
				for (int i = 0; i < nodes.getLength(); i++) {
					// Each matching record element yields one OfficeTimePojo. Missing child tags
					// become empty strings through getCharacterDataFromElement, so a record
					// without LateHour still appears with a blank late hour.
					Element e = (Element) nodes.item(i);
					OfficeTimePojo mOfficeTimePojo = new OfficeTimePojo();
					
					// Only the name, late hour, early hour and present duration are read for the
					// list, although the form submits seven values.
					Element OfficeTimePolicyName = (Element) e.getElementsByTagName("OfficeTimePolicyName").item(0);
					System.out.println("Office Time Policy Name: " + getCharacterDataFromElement(OfficeTimePolicyName));
					mOfficeTimePojo.setOfficeTimePolicyName(""+ getCharacterDataFromElement(OfficeTimePolicyName));
					
					Element LateHour = (Element) e.getElementsByTagName("LateHour").item(0);
					System.out.println("Late Hour: " + getCharacterDataFromElement(LateHour));
					mOfficeTimePojo.setLateHour("" + getCharacterDataFromElement(LateHour));
					
					Element EarlyHour = (Element) e.getElementsByTagName("EarlyHour").item(0);
					System.out.println("Early Hour: " + getCharacterDataFromElement(EarlyHour));
					mOfficeTimePojo.setEarlyHour(""+ getCharacterDataFromElement(EarlyHour));
					
					Element PresentDuration = (Element) e.getElementsByTagName("PresentDuration").item(0);
					System.out.println("Present Duration: "	+ getCharacterDataFromElement(PresentDuration));
					mOfficeTimePojo.setPresentDuration(""+ getCharacterDataFromElement(PresentDuration));
				
					
					mArrayList.add(mOfficeTimePojo);
					
				}
				System.out.println("mArrayListmArrayListmArrayList"+ mArrayList.size());

				OfficeTimeListAdapter officeTimeListAdapter = new OfficeTimeListAdapter(mContext,R.layout.office, mArrayList);
					lvoffice.setAdapter(officeTimeListAdapter);
				
				
			}

		}
	}
	
	
	@SuppressLint("InlinedApi") 
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Also replaces the shared pDialog, so the dismiss in onPostExecute closes this
			// dialog.
			pDialog = new ProgressDialog(OfficeMasterActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... mString) {
			results = null;
			try {
				// Reads the same login preferences as the list task, but through getBaseContext.
				String mLoginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
				String mUserName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

				// These values were already checked by isValidate before the task started; only
				// the trimmed text is sent.
				String spolicyName = etpolicyName.getText().toString().trim();
				slatearival = etLateArival.getText().toString().trim();
				searlydeparture = etEarlyDeparture.getText().toString().trim();
				smaxhrs = etMaxHurs.getText().toString().trim();
				spresnthrs = etPrasentHrs.getText().toString().trim();
				shalfhrs = etHalfdayHrs.getText().toString().trim();
				sshortdayhrs = etShortdayHrs.getText().toString().trim();

				Log.e("loginname", mLoginName);
				Log.e("username", mUserName);
				Log.e("PolicyName", spolicyName);
				Log.e("LateArrival", slatearival);
				Log.e("EarlyDept", searlydeparture);
				Log.e("MaxworkingHrs", smaxhrs);
				Log.e("PresentHRs", spresnthrs);
				Log.e("HalfDayhrs", shalfhrs);
				Log.e("ShortDayHrs", sshortdayhrs);

				SoapObject request = new SoapObject("http://tempuri.org/", "Insert_OfficeTimePolicy");

				PropertyInfo lname = new PropertyInfo();
				lname.setName("loginname");
				lname.setValue(mLoginName);
				lname.setType(String.class);
				request.addProperty(lname);

				PropertyInfo uname = new PropertyInfo();
				uname.setName("username");
				uname.setValue(mUserName);
				uname.setType(String.class);
				request.addProperty(uname);

				PropertyInfo policyName = new PropertyInfo();
				policyName.setName("PolicyName");
				policyName.setValue(spolicyName);
				policyName.setType(String.class);
				request.addProperty(policyName);

				PropertyInfo lateArrival = new PropertyInfo();
				lateArrival.setName("LateArrival");
				lateArrival.setValue(slatearival);
				lateArrival.setType(String.class);
				request.addProperty(lateArrival);
				
				
				PropertyInfo earlyDept = new PropertyInfo();
				earlyDept.setName("EarlyDept");
				earlyDept.setValue(searlydeparture);
				earlyDept.setType(String.class);
				request.addProperty(earlyDept);
				
				PropertyInfo maxWorkingHrs = new PropertyInfo();
				maxWorkingHrs.setName("MaxworkingHrs");
				maxWorkingHrs.setValue(smaxhrs);
				maxWorkingHrs.setType(String.class);
				request.addProperty(maxWorkingHrs);
				
				PropertyInfo presentHrs = new PropertyInfo();
				presentHrs.setName("PresentHRs");
				presentHrs.setValue(spresnthrs);
				presentHrs.setType(String.class);
				request.addProperty(presentHrs);
				
				PropertyInfo halfDayHrs = new PropertyInfo();
				halfDayHrs.setName("HalfDayhrs");
				halfDayHrs.setValue(shalfhrs);
				halfDayHrs.setType(String.class);
				request.addProperty(halfDayHrs);
				
				PropertyInfo shortDayHrs = new PropertyInfo();
				shortDayHrs.setName("ShortDayHrs");
				shortDayHrs.setValue(sshortdayhrs);
				shortDayHrs.setType(String.class);
				request.addProperty(shortDayHrs);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				// The insert endpoint is rebuilt from the preference on each call rather than
				// taken from URL, which points at the list operation.
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+ "/android.asmx?op=Insert_OfficeTimePolicy");
				androidHttpTransport.debug = true;
				androidHttpTransport.call("http://tempuri.org/Insert_OfficeTimePolicy", envelope);

				// Here the response is cast to SoapObject. If the service returns something else,
				// the ClassCastException is caught below, results stays null, and the user sees
				// the error toast.
				SoapObject response = (SoapObject) envelope.getResponse();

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
			// Null covers every failure path above, whether a transport error or a response that
			// could not be read.
			if (s == null) {
				Toast.makeText(getApplicationContext(), "Error Occur While Inserting Data", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(getApplicationContext(), "Your Record are Inserted",	Toast.LENGTH_LONG).show();
			System.out.println("RESULTS..... " + s);
			// Fields are cleared only on success, so the user can retry a failed insert without
			// retyping; the policy list is not reloaded here.
			etpolicyName.setText("");
			etLateArival.setText("");
			etEarlyDeparture.setText("");
			etMaxHurs.setText("");
			etPrasentHrs.setText("");
			etHalfdayHrs.setText("");
			etShortdayHrs.setText("");
		}
	}
}
