package com.PelriVan.sca.dashboard.user;

import android.app.Activity;

// Change password: a plain screen; its title, the manifest's label, shows in the action bar
public class Change_passwordActivity extends Activity {
}
