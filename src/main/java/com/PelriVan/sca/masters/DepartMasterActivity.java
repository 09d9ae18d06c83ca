package com.PelriVan.sca.masters;

import android.app.Activity;

// Department master: a plain screen; its title, the manifest's label, shows in the action bar
public class DepartMasterActivity extends Activity {
}
