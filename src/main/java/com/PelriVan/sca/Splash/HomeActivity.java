/*
 * Full-screen landing screen with two buttons: one opens LoginActivity and the other opens
 * SupportActivity, both with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.PelriVan.sca.Splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.registration.LoginActivity;
import com.PelriVan.sca.support.SupportActivity;

public class HomeActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private Button btnGetStarted, btnSupport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and requestWindowFeature are set before setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);

        mContext = HomeActivity.this;

        getViewIds();

    }

    private void getViewIds() {
        btnGetStarted = (Button) findViewById(R.id.btn_get_started);
        btnSupport = (Button) findViewById(R.id.btn_support);

        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        btnGetStarted.setOnClickListener(this);
        btnSupport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_started:
                Intent intentStartTracking = new Intent(mContext, LoginActivity.class);
                // If LoginActivity is already in the task, the activities above it are closed and
                // it is brought forward instead of stacking a new copy.
                intentStartTracking.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HomeActivity.this.startActivity(intentStartTracking);
                break;

            case R.id.btn_support:
                Intent intentHelp = new Intent(mContext, SupportActivity.class);
                intentHelp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HomeActivity.this.startActivity(intentHelp);
                break;
        }
    }

    // ==================================================
    // Overriding method
    // ==================================================

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes the activity after the default back handling.
        finish();
    }

}
