package com.PelriVan.sca.masters;

import android.app.Activity;

// Employee master: a plain screen; its title, the manifest's label, shows in the action bar
public class EmployeeMasterActivity extends Activity {
}
