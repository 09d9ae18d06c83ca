package com.PelriVan.sca.support;

import android.app.Activity;

// Support: a plain screen; its title, the manifest's label, shows in the action bar
public class SupportActivity extends Activity {
}
