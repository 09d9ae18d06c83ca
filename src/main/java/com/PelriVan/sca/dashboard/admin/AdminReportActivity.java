/*
 * Fetches an attendance report from the SOAP service whose host is stored in preferences, and
 * shows it in a single list. Either button starts a ReportAsyncTask with the service method name.
 * The task sends the saved login and user names and returns the reply text. onPostExecute parses
 * every <sharad> element into a row object and installs the matching adapter. The method name kept
 * by the task picks both the row type and the adapter, so the two report kinds never mix in one
 * list. A non-cancelable progress dialog covers the screen while a request runs.
 */
package com.PelriVan.sca.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.adapter.SalaryListAdapter;
import com.PelriVan.sca.adapter.monthlyListAdapter;
import com.PelriVan.sca.data.ReportPojo;
import com.PelriVan.sca.data.SalaryReportPojo;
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

public class AdminReportActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private ListView lvReport;
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flags and the no-title feature are set before setContentView, because
		// requestWindowFeature only takes effect when called before the content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_admin_report);
		mContext = this;

		lvReport = (ListView) findViewById(R.id.lv_report);
		findViewById(R.id.btn_monthly_report).setOnClickListener(this);
		findViewById(R.id.btn_salary_report).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The network check comes first, so neither report is requested while offline; any click
		// that is not the monthly button asks for the salary report.
		if (!CommonMethod.isOnline(mContext)) {
			Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
		} else if (v.getId() == R.id.btn_monthly_report) {
			new ReportAsyncTask().execute("MonthlyReport");
		} else {
			new ReportAsyncTask().execute("SalaryReport");
		}
	}

	// Fetches a report as an XML string of <sharad> rows, one per employee
	@SuppressLint("InlinedApi")
	private class ReportAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * This is set from the first execute argument on the background thread and read again in
		 * onPostExecute, which runs after doInBackground has finished.
		 */
		private String methodName;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AdminReportActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			methodName = params[0];
			String results = null;
			try {
				SoapObject request = new SoapObject("http://tempuri.org/", methodName);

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
				// The endpoint puts the saved host before /android.asmx with the method as the op
				// query, and the SOAP action is the tempuri namespace plus the same method, so
				// both reports share this one path.
				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://"
						+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + methodName);
				androidHttpTransport.call("http://tempuri.org/" + methodName, envelope);
				// Any failure here, including a reply that is not a SoapPrimitive, is caught and
				// leaves results null.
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
			NodeList nodes;
			try {
				// A null s makes the StringReader constructor throw, so a failed request lands in
				// this catch, shows the no-data toast and leaves the previous list in place.
				InputSource inputSource = new InputSource(new StringReader(s));
				nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputSource).getElementsByTagName("sharad");
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
				return;
			}
			ArrayList<ReportPojo> monthlyList = new ArrayList<ReportPojo>();
			ArrayList<SalaryReportPojo> salaryList = new ArrayList<SalaryReportPojo>();
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				String empCode = getCharacterDataFromElement((Element) e.getElementsByTagName("EmpCode").item(0));
				String empName = getCharacterDataFromElement((Element) e.getElementsByTagName("EmpName").item(0));
				String present = getCharacterDataFromElement((Element) e.getElementsByTagName("Present").item(0));
				String absent = getCharacterDataFromElement((Element) e.getElementsByTagName("Absent").item(0));
				String weeklyOff = getCharacterDataFromElement((Element) e.getElementsByTagName("LeaveWOHLD").item(0));
				// For the monthly report, in1 takes the present count, out1 the absent count,
				// status the LeaveWOHLD value and hoursWorks the WorkingDays value.
				if (methodName.equals("MonthlyReport")) {
					ReportPojo mReportPojo = new ReportPojo();
					mReportPojo.setEmpCode(empCode);
					mReportPojo.setEmployeeName(empName);
					mReportPojo.setIn1(present);
					mReportPojo.setOut1(absent);
					mReportPojo.setStatus(weeklyOff);
					mReportPojo.setHoursWorks(getCharacterDataFromElement((Element) e.getElementsByTagName("WorkingDays").item(0)));
					monthlyList.add(mReportPojo);
				} else {
					// For the salary report, in1 takes the absent count and out1 the present
					// count, and the Leave and NetSalary tags are read only here.
					SalaryReportPojo mSalaryReportPojo = new SalaryReportPojo();
					mSalaryReportPojo.setEmpCode(empCode);
					mSalaryReportPojo.setEmployeeName(empName);
					mSalaryReportPojo.setIn1(absent);
					mSalaryReportPojo.setOut1(present);
					mSalaryReportPojo.setStatus(weeklyOff);
					mSalaryReportPojo.setLeave(getCharacterDataFromElement((Element) e.getElementsByTagName("Leave").item(0)));
					mSalaryReportPojo.setHoursWorks(getCharacterDataFromElement((Element) e.getElementsByTagName("NetSalary").item(0)));
					salaryList.add(mSalaryReportPojo);
				}
			}
			// An empty result still installs a new adapter below, so the list is cleared rather
			// than left showing the previous report.
			if (nodes.getLength() == 0) {
				Toast.makeText(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
			}
			if (methodName.equals("MonthlyReport")) {
				lvReport.setAdapter(new monthlyListAdapter(mContext, R.layout.monthly_report_row, monthlyList));
			} else {
				lvReport.setAdapter(new SalaryListAdapter(mContext, R.layout.salary_report_row, salaryList));
			}
		}
	}
}
