package com.PelriVan.sca.GpsLocTracker.GpsAdmin;

import android.app.Activity;

// GPS tracker: a plain screen; its title, the manifest's label, shows in the action bar
public class GpsTrackerOption extends Activity {
}
