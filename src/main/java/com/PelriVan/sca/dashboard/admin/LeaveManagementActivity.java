package com.PelriVan.sca.dashboard.admin;

import android.app.Activity;

// Leave management: a plain screen; its title, the manifest's label, shows in the action bar
public class LeaveManagementActivity extends Activity {
}
