package com.PelriVan.sca.dashboard.admin;

import android.app.Activity;

// Punch attendance: a plain screen; its title, the manifest's label, shows in the action bar
public class AdminPunchAttendenceActivity extends Activity {
}
