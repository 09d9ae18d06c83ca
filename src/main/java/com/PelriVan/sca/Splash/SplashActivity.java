/*
 * Splash screen that routes the user by stored user type. Each onResume runs LoadingTask on the
 * seek bar, and its onTaskFinished callback reaches startApp through completeSplash. startApp
 * opens the admin dashboard, the employee dashboard (or a GPS settings dialog when GPSTracker
 * cannot get a location), or the login screen. updateLocation resets the tracking preferences that
 * LocationService1 reads and starts UpdateTackerStatusAysnTask. That task posts the active status
 * to the UpdateActiveGps SOAP method behind a modal progress dialog.
 */
package com.PelriVan.sca.Splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.dashboard.admin.AdminBoardActivity;
import com.PelriVan.sca.dashboard.user.UserBoardActivity;
import com.PelriVan.sca.gps.GPSTracker;
import com.PelriVan.sca.registration.LoginActivity;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;
import com.PelriVan.sca.utils.LoadingTask;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implementing the listener lets LoadingTask call onTaskFinished on this activity when it
 * completes.
 */
public class SplashActivity extends Activity implements LoadingTask.LoadingTaskFinishedListener{

    private Context mContext;
    /**
     * Set to "1" in updateLocation and sent by the task as the status parameter.
     */
    private String Statusmsg;
    final Context context = this;

    GPSTracker gps;
    private GoogleApiClient googleApiClient;

    private ProgressDialog pDialog;
    private String results1;

    /**
     * The task declares its own URL1, which hides this field; the task's copy is the one it posts
     * to.
     */
    public String URL1 = "";
    private final String NAMESPACE1 = "http://tempuri.org/";
    private final String SOAP_ACTION1 = "http://tempuri.org/UpdateActiveGps";
    private final String USER_LOGIN_METHOD_NAME1 = "UpdateActiveGps";
    private SoapPrimitive response1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        mContext =SplashActivity.this;
    }    

    private void checkGpsStatus() {

        SeekBar pgsBar = (SeekBar) findViewById(R.id.seekBar1);

        // The seek bar is handed to LoadingTask along with this activity as the listener for
        // onTaskFinished.
        new LoadingTask(pgsBar, this).execute("");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the location settings screen reruns the
        // loading and the routing.
        checkGpsStatus();
    }

    // ==================================================
    // Overriding method
    // ==================================================

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onTaskFinished() {
        completeSplash();
    }

    private void completeSplash() {
        // Any exception from routing is caught here and shown as a short toast, so the user stays
        // on the splash screen.
        try {
            startApp();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    private void startApp() {
        gps = new GPSTracker(mContext);
        // Compared ignoring case: "ADMIN" and "admin" both open the admin board, and an empty or
        // unknown type goes to login.
        String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_TYPE,"");

        if(username.equalsIgnoreCase("admin")) {
            startActivity(new Intent(mContext, AdminBoardActivity.class));
            finish();

        }
         else if(username.equalsIgnoreCase("Emp")){
            if (gps.canGetLocation()) {
                startActivity(new Intent(mContext, UserBoardActivity.class));
                finish();
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("GPS Setting!");
                Toast.makeText(mContext,"GPS is not enabled, Go to setting enable GPS and Try again",Toast.LENGTH_SHORT).show();
                // The dialog cannot be dismissed without a choice; Setting opens the location
                // settings without finishing, so onResume routes again on return.
                builder
                        .setMessage("GPS is not enabled, Go to setting enable GPS.")
                        .setCancelable(false)
                        .setPositiveButton("Setting",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        Intent intent = new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        mContext.startActivity(intent);
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                        // Cancel still opens the employee dashboard, just with a
                                        // warning that attendance marking needs GPS.
                                        Intent intent = new Intent(mContext, UserBoardActivity.class);
                                        startActivity(intent);
                                        Toast.makeText(mContext,"Please enable GPS to use mark attendance features.", Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                });
                builder.setIcon(R.drawable.icon_36);
                AlertDialog alert = builder.create();
                alert.show();

            }
        }
        else {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        }

    }
    /**
     * Resets the keys that LocationService1 reads: distance back to 0 and the first-position flag
     * to true, so the next fix adds no distance; each call also stores a new random session id.
     */
    private void updateLocation() {

        SharedPreferences prefs = mContext.getSharedPreferences("com.RealtimeBiometrics.rss.GpsLocTracker.prefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Statusmsg = "1";

        editor.putBoolean("currentlyTracking",true);
        editor.putFloat("totalDistanceInMeters", 0f);
        editor.putBoolean("firstTimeGettingPosition", true);
        editor.putString("sessionID", UUID.randomUUID().toString());
        // commit writes synchronously, so the reset is on disk before the status task starts.
        editor.commit();
        finish();


        try {
            new UpdateTackerStatusAysnTask().execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @SuppressLint("InlinedApi")
    private class UpdateTackerStatusAysnTask extends AsyncTask<String, String, String> {
        /**
         * Built when the task object is created, from the stored server IP preference.
         */
        String URL1 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=UpdateActiveGps";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A modal, non-cancelable dialog that stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... userName) {
            try {

                String strUserName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME,"");
                String strEmployee = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                Log.i("strUserName",strUserName);

                Log.i("Employee",strEmployee);
                Log.i("URL",URL1);

                SoapObject request1 = new SoapObject(NAMESPACE1, USER_LOGIN_METHOD_NAME1);

                PropertyInfo pi = new PropertyInfo();
                pi.setName("loginname");
                pi.setValue(strUserName);
                pi.setType(String.class);
                request1.addProperty(pi);

                PropertyInfo emp = new PropertyInfo();
                emp.setName("username");
                emp.setValue(strEmployee);
                emp.setType(String.class);
                request1.addProperty(emp);

                PropertyInfo empcode = new PropertyInfo();
                empcode.setName("empcode");
                // empcode is sent with the same value as username.
                empcode.setValue(strEmployee);
                empcode.setType(String.class);
                request1.addProperty(empcode);

                PropertyInfo status = new PropertyInfo();
                status.setName("status");
                status.setValue(Statusmsg);
                status.setType(String.class);
                request1.addProperty(status);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request1);

                HttpTransportSE httpTransport = new HttpTransportSE(URL1);
                httpTransport.debug = true;

                httpTransport.call(SOAP_ACTION1, envelope);
                System.out.println("SOAP_ACTION" + SOAP_ACTION1);
                System.out.println("REQUEST..... " + request1);
                // The reply is expected to be a primitive; any failure above is caught and leaves
                // results1 at its earlier value, which is null on the first run.
                response1 = (SoapPrimitive) envelope.getResponse();
                System.out.println("response..... " + response1);
                results1 = response1.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return results1;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            System.out.println("RESULTS..... " + s);
            try {
                // The dialog is dismissed before the result is checked, so a null result still
                // closes it.
                pDialog.dismiss();
                // Only "Update Done", ignoring case, counts as success; any other text shows the
                // failure toast, and a null result throws into the catch, which only logs.
                if (s.equalsIgnoreCase("Update Done")) {
                    System.out.println("RESULTS update..... " + s);
                } else {
                    Toast.makeText(getApplicationContext(),"Gps Tracker unable to Update Status",
                            Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.i("My Error TAG ", "Exception occurred");
            }

        }
    }

}
