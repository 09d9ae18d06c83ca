/*
 * Shows each entry of CommonMethod.vectSortedHashtable as one line in the platform's single-line
 * list row, using the entries present when the screen is created.
 */
package com.PelriVan.sca.dashboard.admin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.SalenAttendance.satencloud.R;
import com.PelriVan.sca.utils.CommonMethod;

// Lists the messages received with GetNotification
public class NotisficationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		ListView lvNotification = (ListView) findViewById(R.id.lv_notification);
		// Each row displays its entry's toString text.
		lvNotification.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				CommonMethod.vectSortedHashtable));
	}
}
