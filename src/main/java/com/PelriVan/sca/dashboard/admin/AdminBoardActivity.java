/*
 * Shows an admin dashboard with today's present, absent, employee and late counts, fetched over
 * SOAP from a service whose host comes from a stored IP preference, and routes taps on its tiles
 * to other screens. On creation it binds its views and then checks a stored account-status flag.
 * When the flag is "1", a non-cancelable dialog clears the stored login and ends the process.
 * Otherwise an AsyncTask fetches the counts once, and a Handler loop, starting after three minutes
 * and repeating every minute, calls the notification service and then the count service on a new
 * thread. Both paths write the shared response field and fill the same four TextViews.
 */
package com.PelriVan.sca.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.DeviceManagement.DataManagementOption;
import com.PelriVan.sca.GpsLocTracker.GpsAdmin.GpsTrackerOption;
import com.PelriVan.sca.dashboard.user.Change_passwordActivity;
import com.PelriVan.sca.masters.MasterActivity;
import com.PelriVan.sca.registration.LoginActivity;
import com.PelriVan.sca.support.SupportActivity;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implementing View.OnClickListener lets the single onClick switch handle every tile and the
 * profile image registered in getViewID.
 */
public class AdminBoardActivity extends Activity implements View.OnClickListener {

	private LinearLayout llMaster, llData, llReport, llLeave, llAttendence,
			llLogout,llGpsTracker;
	private LinearLayout llemployee,llpresent, llabsent,llLate;
	private TextView tvPrasent, tvAbsent, tvEmployee,tvLate;
	/**
	 * Same object as this; the account-expired AlertDialog.Builder is built from it.
	 */
	final Context context = this;
	private ImageView setting;
	private ProgressDialog pDialog;
	/**
	 * Holds response.toString() from the last successful count call; when a call throws,
	 * doInBackground returns whatever was stored before, or null if nothing succeeded yet.
	 */
	private String results;
	private TextView loginas;
	int month, day, year;

	// SOAP request settings
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Stays empty until checkInternet or checkAccountStatus builds it; the AttendanceCount task's
	 * transport reads it, so it must be set before execute is called.
	 */
	public String URL = "";
	private final String SOAP_ACTION = "http://tempuri.org/AttendanceCount";
    private final String USER_DAILY_ATENDENCE_METHOD_NAME = "AttendanceCount";
	private Context mContext;
	private AttendanceCount mAttendanceCount;
	/**
	 * The count reply is shared: the AsyncTask and the worker thread from the minute loop both
	 * write it off the UI thread, and the UI-thread updates read it. The notification reply is
	 * only used inside shownotification.
	 */
	private SoapObject response,response1;
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread; onDestroy clears it.
	 */
	private final Handler handler = new Handler();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before content is added, so this must
		// stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_admin_board);

		mContext = this;

		// Views must be bound before checkAccountStatus, because the count task started there
		// writes into the TextViews found here.
		getViewID();

	checkAccountStatus();//Account Management

	}

	// Starts the AttendanceCount web service call when online
	private void checkInternet() {
		URL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"") + "/android.asmx?op=AttendanceCount";
		// When offline, only a toast is shown and the one-off fetch is skipped; the minute loop
		// scheduled afterwards in checkAccountStatus is still set up.
		if (CommonMethod.isOnline(mContext)) {
			
			mAttendanceCount = new AttendanceCount();
			mAttendanceCount.execute("");
			
		} else {
			Toast.makeText(mContext,
					"No network connection. Please connect with internet",
					Toast.LENGTH_SHORT).show();
		}
	}

	// *************************Notification Web
	// Service********************************//
	private void shownotification(String mobileNo) {

		// Only numbers longer than nine characters trigger the call, so the empty default read
		// from preferences returns without any request.
		if(mobileNo.length()>9){
			final String url1 = "http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"") + "/android.asmx?op=GetNotification";
			
			
		
			try {

				final String loginName = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_LOGIN_NAME, "");
				final String userName = CommonMethod.getPrefsData(getBaseContext(),Constants.PREF_USER_NAME, "");


				final SoapObject request = new SoapObject(NAMESPACE,"GetNotification");
				PropertyInfo pLoginName = new PropertyInfo();
				pLoginName.setName("loginname");
				pLoginName.setValue(loginName);
				pLoginName.setType(String.class);
				request.addProperty(pLoginName);

				PropertyInfo pUserName = new PropertyInfo();
				pUserName.setName("username");
				pUserName.setValue(userName);
				pUserName.setType(String.class);
				request.addProperty(pUserName);

				PropertyInfo p_Mobile = new PropertyInfo();
				p_Mobile.setName("Mobileno");
				p_Mobile.setValue(mobileNo);
				p_Mobile.setType(String.class);
				request.addProperty(p_Mobile);

				final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);


				final HttpTransportSE transport = new HttpTransportSE(url1);
				transport.debug = true;
				// A blocking network call; it is reached only from the worker thread started by
				// the Handler loop.
				transport.call("http://tempuri.org/GetNotification", envelope);





				try {
					
					 // The reply carries the message count as text in property 0 and the messages
					 // in properties 1 to n; a reply of "2", A, B makes the loop below read
					 // properties 1 and 2.
					 response1 = (SoapObject) envelope.getResponse();
					 System.out.println("My String" + response1.getProperty(0).toString());
						
				     String messageCount =  response1.getProperty(0).toString();
				     
				     // A non-numeric count throws NumberFormatException, which the inner catch
				     // prints and logs, so no messages are handled for that poll.
				     int msgArySize=Integer.parseInt(response1.getProperty(0).toString());
				   
					 if(!messageCount.equalsIgnoreCase("0")){
					 
					      for(int i=0;i<msgArySize;i++){
							    
							   
							      // Every message is appended to the shared CommonMethod list and
							      // counter; nothing here removes entries or checks whether a
							      // message was already added on an earlier poll.
							      CommonMethod.vectSortedHashtable.add(response1.getProperty(i+1).toString());
							      CommonMethod.icount++;
								
							      String message  = response1.getProperty(i+1).toString();

							      System.out.println("i nnnnnn"+message);
							      
							      
							      // Notification.Builder needs API 11, so on older devices the
							      // message is stored but no notification is posted.
							      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

										
								        Intent intent = new Intent(AdminBoardActivity.this, NotisficationActivity.class);
										// The current time cast to int serves as the request code,
										// so each message gets its own PendingIntent that opens
										// NotisficationActivity.
										PendingIntent pintent = PendingIntent.getActivity(mContext,(int)System.currentTimeMillis(), intent, 0);
										Notification notification = new Notification.Builder(
												mContext)
												.setContentTitle("Realtime Attendance Alert Message !")
												.setContentText("Message : "+message)
												.setSmallIcon(R.drawable.icon_36).setContentIntent(pintent)
												.setAutoCancel(true).build();
										NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
										// Every notification uses id 0, so each one replaces the
										// previous; after a poll with several messages only the
										// last stays in the tray.
										notificationManager.notify(0, notification);
									}
							  }

				      }else{
						Log.i("OUT ARRAY INDEX", "I m herere");
				      }    
							
								

				} catch (Exception e) {
					e.printStackTrace();
					Log.i("MY ERROR TAG:", "eee");
				}
			

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
    
	}

	/**
	 * Synchronous count fetch run every minute from the worker thread in checkAccountStatus: it
	 * relaxes StrictMode, sends the stored credentials, and then posts the screen update to the UI
	 * thread.
	 */
	public void attendanceMethod() {

		strictMode();

		try {
			final String loginName = CommonMethod.getPrefsData(mContext,
					Constants.PREF_LOGIN_NAME, "");
			final String userName = CommonMethod.getPrefsData(mContext,
					Constants.PREF_USER_NAME, "");
			String password = CommonMethod.getPrefsData(mContext,
					Constants.PREF_PASSWORD, "");
			// Only when all three stored credentials are empty are the prefs reset and the login
			// screen started; execution then goes on to the service call with the empty values.
			if (loginName.equals("") && userName.equals("") && password.equals("")) {
				CommonMethod.setPrefsData(mContext,
						Constants.PREF_LOGIN_NAME, "");
				CommonMethod.setPrefsData(mContext,
						Constants.PREF_USER_NAME, "");
				CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD,
						"");
				CommonMethod.setPrefsData(mContext,
						Constants.PREF_USER_TYPE, "");
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}

			final SoapObject request = new SoapObject(
					"http://tempuri.org/", "AttendanceCount");
			PropertyInfo pLoginName = new PropertyInfo();
			pLoginName.setName("loginname");
			pLoginName.setValue(loginName);
			pLoginName.setType(String.class);
			request.addProperty(pLoginName);

			PropertyInfo pUserName = new PropertyInfo();
			pUserName.setName("username");
			pUserName.setValue(userName);
			pUserName.setType(String.class);
			request.addProperty(pUserName);

			PropertyInfo pPassword = new PropertyInfo();
			pPassword.setName("pwd");
			pPassword.setValue(password);
			pPassword.setType(String.class);
			request.addProperty(pPassword);

			final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			final HttpTransportSE transport = new HttpTransportSE(
					"http://"
							+ CommonMethod.getPrefsData(mContext,
									Constants.PREF_USER_IP, "")
							+ "/android.asmx?op=AttendanceCount");
			transport.debug = true;

			// If the call throws, response keeps its previous value, or null, and the UI update
			// below shows the old counts or nothing.
			transport.call(SOAP_ACTION, envelope);
			response = (SoapObject) envelope.getResponse();
			results = response.toString();
			Log.i("web Services", results);

		} catch (Exception e) {
			e.printStackTrace();
		}

		
		// The counts are shown on the UI thread; the call above runs on the caller's thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Property order is 0 present, 1 absent, 2 employee, 3 late; a null response
				// throws here and the empty catch leaves the TextViews unchanged.
				try {
					String prasent = response.getProperty(0).toString();
					String absent = response.getProperty(1).toString();
					String employee = response.getProperty(2).toString();
					String latearrival=response.getProperty(3).toString();
					tvPrasent.setText(prasent);
					tvAbsent.setText(absent);
					tvEmployee.setText(employee);
					tvLate.setText(latearrival);
					System.out.println("string" + prasent);
				} catch (Exception w) {

				}
			}
		});

	}

	// Allows network calls on the calling thread
	private void strictMode() {
		// permitAll lifts StrictMode checks only for the thread that calls this; the Handler loop
		// calls it on the UI thread and attendanceMethod calls it on the worker thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

	}

	// Background task for the attendance count web service
	@SuppressLint("InlinedApi")
	class AttendanceCount extends AsyncTask<String, String, String> {

		/***
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog is kept in a field so onPostExecute can dismiss it; being non-cancelable,
			// it blocks the screen until the task ends.
			pDialog = new ProgressDialog(AdminBoardActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Fetches the attendance counts
		 * */
		@Override
		protected String doInBackground(String... args) {
			try {

				final String loginName = CommonMethod.getPrefsData(mContext,Constants.PREF_LOGIN_NAME, "");
				final String userName = CommonMethod.getPrefsData(mContext,Constants.PREF_USER_NAME, "");
				String password = CommonMethod.getPrefsData(mContext,Constants.PREF_PASSWORD, "");
				// Same empty-credential check as attendanceMethod; startActivity is called here
				// from the background thread.
				if (loginName.equals("") && userName.equals("") && password.equals("")) {
					CommonMethod.setPrefsData(mContext,Constants.PREF_LOGIN_NAME, "");
					CommonMethod.setPrefsData(mContext,Constants.PREF_USER_NAME, "");
					CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD,"");
					CommonMethod.setPrefsData(mContext,Constants.PREF_USER_TYPE, "");
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}

				final SoapObject	request = new SoapObject(NAMESPACE,USER_DAILY_ATENDENCE_METHOD_NAME);
				PropertyInfo pLoginName = new PropertyInfo();
				pLoginName.setName("loginname");
				pLoginName.setValue(loginName);
				pLoginName.setType(String.class);
				request.addProperty(pLoginName);

				PropertyInfo pUserName = new PropertyInfo();
				pUserName.setName("username");
				pUserName.setValue(userName);
				pUserName.setType(String.class);
				request.addProperty(pUserName);

				PropertyInfo pPassword = new PropertyInfo();
				pPassword.setName("pwd");
				pPassword.setValue(password);
				pPassword.setType(String.class);
				request.addProperty(pPassword);

				final SoapSerializationEnvelope	envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

			     // Uses the URL field filled by checkInternet just before this task was executed.
			     final HttpTransportSE transport = new HttpTransportSE(URL);
				transport.debug = true;

				transport.call("http://tempuri.org/AttendanceCount", envelope);
				response = (SoapObject) envelope.getResponse();
				results = response.toString();

			    } catch (Exception e) {
				e.printStackTrace();
			}

			// The returned string is only printed in onPostExecute; the TextViews are filled from
			// the response field instead.
			return results;

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String result) {
			// dismiss the dialog and show the counts

			super.onPostExecute(result);
			pDialog.dismiss();
			System.out.println("RESULTS..... " + result);
			try {
				// The null check covers a first call that failed before any reply was stored; a
				// reply with fewer than four properties is caught below.
				if (response != null) {

					String prasent = response.getProperty(0).toString();
					String absent = response.getProperty(1).toString();
					String employee = response.getProperty(2).toString();
					String latearrival=response.getProperty(3).toString();
					System.out.println("Prasent " + prasent + "absent"
							+ absent + "Employee" + employee);
					tvPrasent.setText(prasent);
					tvAbsent.setText(absent);
					tvEmployee.setText(employee);
					tvLate.setText(latearrival);
				}
			} catch (Exception w) {
				w.printStackTrace();
			}

		}
	}

	/**
	 * Binds every tile and count view, shows the stored user name, and registers this activity as
	 * the click listener for all tappable views.
	 */
	private void getViewID() {
		llMaster = (LinearLayout) findViewById(R.id.fl_master);
		llData = (LinearLayout) findViewById(R.id.fl_data_mangmt);
		llReport = (LinearLayout) findViewById(R.id.fl_report);
		llLeave = (LinearLayout) findViewById(R.id.fl_leave);
		llAttendence = (LinearLayout) findViewById(R.id.fl_punch);
		llLogout = (LinearLayout) findViewById(R.id.fl_logout);
		llGpsTracker = (LinearLayout) findViewById(R.id.ll_gps_tracker);
		tvEmployee = (TextView) findViewById(R.id.tv_employee_count);
		tvPrasent = (TextView) findViewById(R.id.tv_prasent);
		tvAbsent = (TextView) findViewById(R.id.tv_absent);
		tvLate=(TextView) findViewById(R.id.tv_late);
		llemployee = (LinearLayout) findViewById(R.id.ll_employee);
		llpresent = (LinearLayout) findViewById(R.id.ll_present);
		llabsent = (LinearLayout) findViewById(R.id.ll_absent);
		llLate=(LinearLayout) findViewById(R.id.ll_Late);
		setting = (ImageView) findViewById(R.id.iv_profile);
		loginas = (TextView) findViewById(R.id.tv_username);
		String name = CommonMethod.getPrefsData(mContext,
				Constants.PREF_USER_NAME, "");
		loginas.setText(name);
		
		try{
			// setAllCaps is wrapped so any exception it throws is printed instead of stopping view
			// setup.
			loginas.setAllCaps(true);
	}catch(Exception r){
		r.printStackTrace();
	}
	
		// total clicked
		llMaster.setOnClickListener(this);
		llData.setOnClickListener(this);
		llReport.setOnClickListener(this);
		llLeave.setOnClickListener(this);
		llAttendence.setOnClickListener(this);
		llLogout.setOnClickListener(this);
		llemployee.setOnClickListener(this);
		llpresent.setOnClickListener(this);
		llabsent.setOnClickListener(this);
		llLate.setOnClickListener(this);
		setting.setOnClickListener(this);
		llGpsTracker.setOnClickListener(this);
	
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// Dispatches by view id; date tiles also record the current date in a preference before
		// opening their detail screen.
		switch (v.getId()) {
		case R.id.fl_master:

			Intent intent = new Intent(this, MasterActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target forward and
			// removes activities above it instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			break;

		case R.id.fl_data_mangmt:

			// Data management opens only when online; otherwise a toast is shown and nothing else
			// happens.
			if (CommonMethod.isOnline(mContext)) {
				Intent intent1 = new Intent(this, DataManagementOption.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent1);

			} else {
				Toast.makeText(mContext,
						"No network connection. Please connect with internet",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.fl_report:
			Intent intent2 = new Intent(this, AdminReportActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent2);

			break;
		case R.id.fl_leave:

			Intent intent3 = new Intent(this, LeaveManagementActivity.class);
			intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent3);

			break;
		case R.id.fl_punch:
			// Both branches start the same activity, so the punch screen opens whether or not the
			// device is online.
			if (CommonMethod.isOnline(mContext)) {
				Intent intent4 = new Intent(this,
						AdminPunchAttendenceActivity.class);
				intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent4);
			} else {
				Intent intent4 = new Intent(this,
						AdminPunchAttendenceActivity.class);
				intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				this.startActivity(intent4);
			}
			break;
		case R.id.fl_logout:

			// Clears the account status and the four login prefs before opening LoginActivity, so
			// the next launch needs a fresh login.
			CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
			CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
			CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
			CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
			CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");

			Intent intent5 = new Intent(mContext, LoginActivity.class);
			intent5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent5);
			// The process is killed right after startActivity, which ends the minute loop and any
			// running worker thread along with it.
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();

			break;

		case R.id.ll_employee:
			// If user click on this layout then
			GregorianCalendar calendar6 = new GregorianCalendar();
			day = calendar6.get(Calendar.DAY_OF_MONTH);
			month = calendar6.get(Calendar.MONTH);
			year = calendar6.get(Calendar.YEAR);

			// Calendar.MONTH is zero-based, hence the plus one; day 5 with month index 2 gives
			// "5/3/" followed by the year, with no zero padding.
			String currentdatetime6 = (day) + "/" + (month + 1) + "/" + year;
			Intent intent6 = new Intent(this, Employee_DetailsActivity.class);
			intent6.putExtra("date", currentdatetime6);
			CommonMethod.setPrefsData(getApplicationContext(), "date_Daily",
					currentdatetime6);
			// Each tile sends its own "value" code (4 employee, 0 present, 1 absent, 3 late) and
			// its own date extra key (date, date1, date2, date3), and all four also write
			// "date_Daily".
			intent6.putExtra("value", "4");
			startActivity(intent6);

			break;
		case R.id.ll_present:
			// If user click on this layout then
			GregorianCalendar calendar2 = new GregorianCalendar();
			day = calendar2.get(Calendar.DAY_OF_MONTH);
			month = calendar2.get(Calendar.MONTH);
			year = calendar2.get(Calendar.YEAR);

			String currentdatetime2 = (day) + "/" + (month + 1) + "/" + year;
			Intent intent2p = new Intent(this, DailyAttendenceActivity.class);
			intent2p.putExtra("date1", currentdatetime2);
			CommonMethod.setPrefsData(getApplicationContext(), "date_Daily",
					currentdatetime2);
			intent2p.putExtra("value", "0");
			startActivity(intent2p);

			break;
		case R.id.ll_absent:
			// If user click on this layout then
			GregorianCalendar calendar3 = new GregorianCalendar();
			day = calendar3.get(Calendar.DAY_OF_MONTH);
			month = calendar3.get(Calendar.MONTH);
			year = calendar3.get(Calendar.YEAR);

			String currentdatetime3 = (day) + "/" + (month + 1) + "/" + year;
			Intent intent3a = new Intent(this, DailyAttendenceActivity.class);
			intent3a.putExtra("date2", currentdatetime3);
			CommonMethod.setPrefsData(getApplicationContext(), "date_Daily",
					currentdatetime3);
			intent3a.putExtra("value", "1");
			startActivity(intent3a);

			break;
		case R.id.ll_Late:
			// If user click on this layout then
			GregorianCalendar calendar4 = new GregorianCalendar();
			day = calendar4.get(Calendar.DAY_OF_MONTH);
			month = calendar4.get(Calendar.MONTH);
			year = calendar4.get(Calendar.YEAR);

			String currentdatetime4 = (day) + "/" + (month + 1) + "/" + year;
			Intent intent4a = new Intent(this, LateArrivalDailyAttendenceActivity.class);
			intent4a.putExtra("date3", currentdatetime4);
			CommonMethod.setPrefsData(getApplicationContext(), "date_Daily",
					currentdatetime4);
			intent4a.putExtra("value", "3");
			startActivity(intent4a);

			break;
			
		case R.id.iv_profile:

			// Opens the popup menu anchored to the profile image.
			setting();
			break;
			
			case R.id.ll_gps_tracker:
				
				Intent gpsintent=new Intent(mContext,GpsTrackerOption.class);
				gpsintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(gpsintent);
				
	            break;	

		default:
			break;
		

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing all callbacks stops the minute loop from reposting; a worker thread that has
		// already started still runs to completion.
		handler.removeCallbacksAndMessages(null);
	}

	private void setting() {
		// The popup is inflated from R.menu.main, and its item ids choose between the settings,
		// notifications, change-password and support screens.
		final PopupMenu popup = new PopupMenu(AdminBoardActivity.this, setting);
		MenuInflater inflate = popup.getMenuInflater();
		inflate.inflate(R.menu.main, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				switch (item.getItemId()) {

				case R.id.item1:
					Intent intent1 = new Intent(mContext, SettingActivity.class);
					startActivity(intent1);
					return true;

				case R.id.item2:
					Intent intent = new Intent(mContext, NotisficationActivity.class);
					startActivity(intent);
					return true;

				case R.id.item3:
	                Intent intent2 = new Intent(mContext, Change_passwordActivity.class);
					startActivity(intent2);
					return true;
			
				case R.id.item4:
	                Intent intent3 = new Intent(mContext, SupportActivity.class);
					startActivity(intent3);
					return true;
					
				}

				// Ids not matched above are also reported as handled, so unknown items close the
				// menu without doing anything.
				return true;
			}
		});  
		popup.show();
	}
	
	
	
	
	//**************************************ACCOUNT MANAGEMENT**************************************************************//
	private void checkAccountStatus(){
		
		// Only the exact value "1" shows the expired dialog; any other value, including the empty
		// default, takes the normal path.
		if(CommonMethod.getPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "").equals("1")){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Realtime Account Expired !");
				builder.setMessage("Realtime account subscription expired ! For more details contact your sales person or visit website")
				.setCancelable(false)
				.setPositiveButton("Go to website",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								// Both buttons clear the same five prefs before ending the
								// process, so the expired state is not seen again until the flag
								// is set once more.
								CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
								CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
								CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
								CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
								CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
								
								
								Intent in = new Intent(Intent.ACTION_VIEW);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								in.setData(Uri.parse("http://company-website.example/"));
								startActivity(in);
								android.os.Process
										.killProcess(android.os.Process
												.myPid());
								finish();
							}
						})
				.setNegativeButton("Close",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
								CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
								CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
								CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
								CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
								
								
								Intent in = new Intent(mContext, LoginActivity.class);
								in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								android.os.Process
										.killProcess(android.os.Process
												.myPid());
								finish();
							}
						});

				builder.setIcon(R.drawable.icon_36);
				AlertDialog alert = builder.create();
				alert.show();
		}else{
			
			
			// checkInternet builds URL itself before starting the one-off count task, so the
			// assignment below writes the same value again.
			checkInternet();

			// Notification and count refresh: first after 3 minutes, then every minute
			URL = "http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"") + "/android.asmx?op=AttendanceCount";

			// The first run is delayed 180000 ms (three minutes); after that, each run reposts
			// itself 60000 ms (one minute) later until onDestroy clears the handler.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// Applied to the UI thread that the Handler runs on; the network calls
					// themselves happen on the new thread below.
					strictMode();
					final String mob = CommonMethod.getPrefsData(mContext, Constants.MobileNo,"");
					Log.i("My mob", mob);
					// The web service calls run off the UI thread
					new Thread(new Runnable() {
						@Override
						public void run() {
							shownotification(mob);
							attendanceMethod();
						}
					}).start();
					
					
					// Reposting happens without waiting for the thread, so if both calls take
					// longer than a minute, two ticks' threads can run at the same time and both
					// write response.
					handler.postDelayed(this, 60000);

				}
			}, 180000);

			
			
			
		}
		
		
	}

}
