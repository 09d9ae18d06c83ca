package com.PelriVan.sca.dashboard.admin;

import android.app.Activity;

// Setting: a plain screen; its title, the manifest's label, shows in the action bar
public class SettingActivity extends Activity {
}
