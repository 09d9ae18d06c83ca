/*
 * Collects a server address, login name, user name and password, then checks them with a SOAP
 * Login call on a background task and routes the user to a dashboard. A click runs four steps in
 * order: the empty-field checks, the connectivity check, saving the server address to the prefs,
 * and starting LoginAsyncTask. The task reads the address back from the prefs rather than from the
 * field. The reply object is kept in a field that both task callbacks use. Property 0 of the reply
 * picks the outcome, and properties 1 to 3 are stored in the prefs only when the user type is
 * accepted.
 */
package com.PelriVan.sca.registration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.dashboard.admin.AdminBoardActivity;
import com.PelriVan.sca.dashboard.user.UserBoardActivity;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate, before any click can happen. It is the context for every prefs read and
	 * write, for the connectivity check and for the dashboard intent.
	 */
	private Context mContext;
	private EditText etServerIp, etLoginName, etUserName, etPassword;
	private Button btnLogin;
	private ProgressDialog pDialog;
	/**
	 * Written by doInBackground and read again in onPostExecute for properties 1 to 3. That second
	 * read relies on the reply having been parsed whenever the returned user type is non-null.
	 */
	private SoapObject response;

	/**
	 * NAMESPACE, SOAP_ACTION and the method name must match what the server's Login operation
	 * expects; otherwise the call fails and the task returns null.
	 */
	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION = "http://tempuri.org/Login";
	private final String USER_LOGIN_METHOD_NAME = "Login";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android throws if a window
		// feature is requested after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		mContext = this;

		etServerIp = (EditText) findViewById(R.id.et_server_ip);
		etLoginName = (EditText) findViewById(R.id.et_login_name);
		etUserName = (EditText) findViewById(R.id.et_user_name);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		// Fills the field from the last address saved by a click, which is saved before the login
		// is known to succeed. The "" default leaves the field empty on first run.
		etServerIp.setText(CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, ""));
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {
					CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, etServerIp.getText().toString().trim());
					// doInBackground ignores its parameters, so the "" argument has no effect.
					new LoginAsyncTask().execute("");
				} else {
					Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * Checks the fields in screen order and stops at the first empty one, so only one toast
	 * appears per click. Text is trimmed first, so a field holding only spaces counts as empty.
	 */
	private boolean isValidate() {
		if (etServerIp.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter Server Address !", Toast.LENGTH_LONG).show();
			return false;
		}
		if (etLoginName.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter Login Name !", Toast.LENGTH_LONG).show();
			return false;
		}
		if (etUserName.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter User Name !", Toast.LENGTH_LONG).show();
			return false;
		}
		if (etPassword.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter Password !", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	// Login answers the user type, display name, mobile number and account status, or why it refused
	@SuppressLint("InlinedApi")
	private class LoginAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, which blocks the screen until onPostExecute
			// dismisses it, whatever the outcome.
			pDialog = new ProgressDialog(LoginActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays null if any step throws: the network call, the cast of the reply, or a missing
			// property 0. onPostExecute reports all of these as an unreachable server.
			String results = null;
			try {
				SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);

				PropertyInfo lname = new PropertyInfo();
				lname.setName("loginname");
				// The trimmed values match those isValidate checked and those stored after
				// success.
				lname.setValue(etLoginName.getText().toString().trim());
				lname.setType(String.class);
				request.addProperty(lname);

				PropertyInfo uname = new PropertyInfo();
				uname.setName("username");
				uname.setValue(etUserName.getText().toString().trim());
				uname.setType(String.class);
				request.addProperty(uname);

				PropertyInfo pwd = new PropertyInfo();
				pwd.setName("pwd");
				pwd.setValue(etPassword.getText().toString().trim());
				pwd.setType(String.class);
				request.addProperty(pwd);

				// SOAP 1.1 envelope. With dotNet set, ksoap2 writes the parameters in the
				// namespace-qualified form that ASP.NET .asmx services read.
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE("http://"
						+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Login");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				response = (SoapObject) envelope.getResponse();
				// Property 0 holds either the user type or, when the login is refused, the message
				// to show.
				results = response.getProperty(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(String userType) {
			super.onPostExecute(userType);
			pDialog.dismiss();
			if (userType == null) {
				Toast.makeText(getApplicationContext(), "Unable to reach the server. Please try again", Toast.LENGTH_LONG).show();
			} else if (userType.equalsIgnoreCase("admin") || userType.equalsIgnoreCase("Emp")) {
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, userType);
				CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, etLoginName.getText().toString().trim());
				CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, etUserName.getText().toString().trim());
				CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, etPassword.getText().toString().trim());
				// These read from the response field set in doInBackground: property 1 is the
				// display name, 2 the mobile number, and 3 the account status.
				CommonMethod.setPrefsData(mContext, Constants.PREF_DIsplayname, response.getProperty(1).toString());
				CommonMethod.setPrefsData(mContext, Constants.MobileNo, response.getProperty(2).toString());
				CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, response.getProperty(3).toString());

				// "admin" in any case opens the admin board; every other accepted type, which can
				// only be "Emp", opens the user board.
				Intent intent = new Intent(mContext, userType.equalsIgnoreCase("admin") ? AdminBoardActivity.class : UserBoardActivity.class);
				// The login screen is finished after the start, so Back from the dashboard does
				// not return here.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				// Any other non-null answer is taken as the server's refusal text and shown as it
				// arrived.
				Toast.makeText(getApplicationContext(), userType, Toast.LENGTH_LONG).show();
			}
		}
	}
}
