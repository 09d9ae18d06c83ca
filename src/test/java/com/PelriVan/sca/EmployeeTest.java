/*
 * Drives the employee side of the app under Robolectric: the user board, attendance marking with a
 * reverse-geocoded address, and the GPS tracker whose alarm starts LocationService1 to take a fix
 * and upload it. Every test starts from the setup method, which logs in an employee, turns the GPS
 * provider on and loads one address into the DeviceGeocoder shadow, so a screen that geocodes gets
 * that address unless a test clears the list. Location fixes are fed in through the shadow
 * LocationManager. Results are checked in toasts, in the tracker's shared preferences, in the
 * local "Update" table and in the test server's tables.
 */
package com.PelriVan.sca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.PelriVan.sca.GpsLocTracker.GpsUser.GpsTrackerActivity;
import com.PelriVan.sca.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.PelriVan.sca.GpsLocTracker.GpsUser.LocationService1;
import com.PelriVan.sca.dashboard.admin.AdminBoardActivity;
import com.PelriVan.sca.dashboard.user.MarkAttendance;
import com.PelriVan.sca.dashboard.user.UserBoardActivity;
import com.PelriVan.sca.database.DatabaseOpenHelper;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;
import com.SalenAttendance.satencloud.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalTime;
import java.util.Locale;

@Config(shadows = DeviceGeocoder.class)
public class EmployeeTest extends AppTestCase {

    /**
     * Shadowed location service shared by setup and the tests; its provider states and simulated
     * fixes decide what the screens and the service see.
     */
    private LocationManager locationManager;

    @Before
    public void employeeDevice() {
        loggedInAsEmployee();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "12 MG Road");
        address.setAddressLine(1, "Pune");
        address.setAddressLine(2, "Maharashtra");
        address.setCountryName("India");
        // The address list is static and outlives each test, so clearing it first keeps exactly
        // one address in it.
        DeviceGeocoder.addresses.clear();
        DeviceGeocoder.addresses.add(address);
    }

    /**
     * Builds a GPS fix stamped with both the wall clock and the elapsed-realtime clock, so it
     * carries the current time whichever clock the code reads. Accuracy is in metres: the tests
     * use 10 or 20 for usable fixes and 900 for one the service skips.
     */
    private static Location fix(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * Registers a package under the Play Services name in the shadow package manager; the tracker
     * button and the service behave differently before and after this call.
     */
    private void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    /**
     * The tracker keeps its interval, tracking flag, last position and running distance in this
     * preference file, which the tests read and seed directly.
     */
    private SharedPreferences trackerPrefs() {
        return app.getSharedPreferences("com.RealtimeBiometrics.rss.GpsLocTracker.prefs", 0);
    }

    @Test
    public void userBoardOpensMarkAttendanceAndTheGpsTracker() {
        // setup() takes the activity through create, start and resume, so its click listeners are
        // wired before the buttons are clicked.
        UserBoardActivity board = Robolectric.buildActivity(UserBoardActivity.class).setup().get();
        board.findViewById(R.id.btn_mark_attendance).performClick();
        assertEquals(MarkAttendance.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        board.findViewById(R.id.btn_gps_tracker).performClick();
        assertEquals(GpsTrackerActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void markAttendanceShowsTheAddressAndMarksIt() {
        // A last-known fix lets the screen resolve an address without waiting for a live update.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(18.52, 73.85, 10));
        MarkAttendance mark = Robolectric.buildActivity(MarkAttendance.class).setup().get();
        TextView address = mark.findViewById(R.id.tv_address);
        // The geocoded lines and the country are joined into one line; the expected text,
        // including the double space before the country, is exactly what the screen shows for the
        // seeded address.
        waitFor(() -> address.getText().toString().equals("12 MG Road, Pune, Maharashtra,  India"));
        mark.findViewById(R.id.btn_mark).performClick();
        // Clicking mark once a fix and an address are in place ends in the success toast.
        waitForToast("Attendance Marked");
    }

    @Test
    public void markAttendanceWithoutALocationSaysSo() {
        // With both the GPS and the network provider off the screen has no location at all, so the
        // same message appears in the address field and again as a toast on mark.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MarkAttendance mark = Robolectric.buildActivity(MarkAttendance.class).setup().get();
        assertEquals("Location not found. Please enable GPS and try again.",
                ((TextView) mark.findViewById(R.id.tv_address)).getText().toString());
        mark.findViewById(R.id.btn_mark).performClick();
        waitForToast("Location not found. Please enable GPS and try again.");
    }

    @Test
    public void whereNoAddressIsFoundMarkingAndTrackingGoOn() {
        // Emptying the geocoder list makes every lookup return no address.
        DeviceGeocoder.addresses.clear();
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(18.52, 73.85, 10));
        MarkAttendance mark = Robolectric.buildActivity(MarkAttendance.class).setup().get();
        TextView address = mark.findViewById(R.id.tv_address);
        waitFor(() -> address.getText().toString().equals("Sorry, no address found for this location."));

        installPlayServices();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Starts the tracking service directly with start id 1, after Play Services and
        // fine-location permission are in place; idling the main looper then lets it register for
        // updates before a fix is simulated.
        ServiceController<LocationService1> controller = Robolectric.buildService(LocationService1.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locationManager).simulateLocation(fix(18.53, 73.85, 20));
        // The service stops itself once it has handled an acceptable fix; waiting for that keeps
        // the server from being read before the upload.
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
        // The upload still reaches the server: the first "mark" row has an empty fifth field where
        // no address could be found.
        assertEquals("", server.table("mark").get(0)[4]);
    }

    @Test
    public void trackerStartSetsTheAlarmAtTheIntervalAndStopCancelsIt() {
        GpsTrackerActivity tracker = Robolectric.buildActivity(GpsTrackerActivity.class).setup().get();
        // The header shows the logged-in employee's display name.
        assertEquals("Ravi Kumar", ((TextView) tracker.findViewById(R.id.txtUserName)).getText().toString());
        ((RadioGroup) tracker.findViewById(R.id.intervalRadioGroup)).check(R.id.i60);
        // Checking the i60 radio button is expected to store 45 under intervalInMinutes; the alarm
        // interval below is built from this value.
        assertEquals(45, trackerPrefs().getInt("intervalInMinutes", 0));

        tracker.findViewById(R.id.trackingButton).performClick();
        // Without Play Services the start click only shows the unavailable toast and schedules no
        // alarm.
        waitForToast(app.getString(R.string.google_play_services_unavailable));
        AlarmManager alarms = (AlarmManager) tracker.getBaseContext().getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        installPlayServices();
        tracker.findViewById(R.id.trackingButton).performClick();
        assertTrue(tracker.isFinishing());
        // 45 minutes times 60,000 ms gives a repeating interval of 2,700,000 ms.
        assertEquals(45 * 60000, shadowOf(alarms).peekNextScheduledAlarm().interval);
        // The pending intent targets the alarm receiver, which in turn starts the location
        // service, as the last test shows.
        Intent alarmIntent = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(GpsTrackerAlarmReceiver.class.getName(), alarmIntent.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        // Starting tracking also posts one row to the server's "tracking" table and sets
        // currentlyTracking to true.
        waitFor(() -> server.table("tracking").size() == 1);
        assertTrue(trackerPrefs().getBoolean("currentlyTracking", false));

        // A new activity reads currentlyTracking from preferences, so its button now stops
        // tracking: the alarm is cancelled and the label reads tracking is off.
        GpsTrackerActivity again = Robolectric.buildActivity(GpsTrackerActivity.class).setup().get();
        again.findViewById(R.id.trackingButton).performClick();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(app.getString(R.string.tracking_is_off), ((TextView) again.findViewById(R.id.trackingButton)).getText().toString());
        // Stopping shows a dialog while the status goes to the server; once it closes, the failure
        // toast must not be the latest toast and the flag must be false.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals("Gps Tracker unable to Update Status", ShadowToast.getTextOfLatestToast());
        assertFalse(trackerPrefs().getBoolean("currentlyTracking", true));
    }

    @Test
    public void trackerWithoutADisplayNameIsRefused() {
        installPlayServices();
        // An empty display name makes the start click show the empty-field toast and leaves the
        // activity open.
        CommonMethod.setPrefsData(app, Constants.PREF_DIsplayname, "");
        GpsTrackerActivity tracker = Robolectric.buildActivity(GpsTrackerActivity.class).setup().get();
        tracker.findViewById(R.id.trackingButton).performClick();
        waitForToast(app.getString(R.string.textfields_empty_or_spaces));
        assertFalse(tracker.isFinishing());
    }

    @Test
    public void theAlarmsRoundRecordsAGoodFixAndMarksItOnTheServer() {
        installPlayServices();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Seeds a session already under way: not the first position, 100 m travelled so far and a
        // last point at 18.52, 73.85, so the next good fix adds its distance to 100.
        trackerPrefs().edit().putBoolean("firstTimeGettingPosition", false).putFloat("totalDistanceInMeters", 100f)
                .putFloat("previousLatitude", 18.52f).putFloat("previousLongitude", 73.85f).commit();

        // The receiver is called directly with an empty intent; it must start LocationService1,
        // and the service is then built with that same intent.
        new GpsTrackerAlarmReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService1.class.getName(), started.getComponent().getClassName());
        ServiceController<LocationService1> controller = Robolectric.buildService(LocationService1.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // A fix with 900 m accuracy is handled but writes nothing to the local "Update" table.
        shadowOf(locationManager).simulateLocation(fix(18.60, 73.85, 900));
        shadowOf(Looper.getMainLooper()).idle();
        DatabaseOpenHelper helper = new DatabaseOpenHelper(app);
        assertEquals(0, helper.getReadableDatabase().rawQuery("SELECT * FROM \"Update\"", null).getCount());

        // Advancing the main looper by two seconds before the second fix gives that fix a later
        // timestamp than the skipped one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(locationManager).simulateLocation(fix(18.53, 73.85, 20));
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
        Cursor row = helper.getReadableDatabase().rawQuery("SELECT * FROM \"Update\"", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("salen", row.getString(row.getColumnIndex("_loginName")));
        assertEquals("E001", row.getString(row.getColumnIndex("_userName")));
        // Moving 0.01 degrees of latitude, from 18.52 to 18.53, covers about 1,106 m, so the
        // stored distance is 100 + 1,106 = 1,206, within a 10 m tolerance.
        assertEquals(100 + 1106, Float.parseFloat(row.getString(row.getColumnIndex("_distance"))), 10);
        // Here the address is the seeded lines joined by single spaces with a trailing space,
        // unlike the comma-joined form on the attendance screen.
        assertEquals("12 MG Road Pune Maharashtra India ", row.getString(row.getColumnIndex("_address")));

        // After switching to the admin, the recorded fix is counted as one present employee on the
        // admin board.
        loggedInAsAdmin();
        AdminBoardActivity board = Robolectric.buildActivity(AdminBoardActivity.class).setup().get();
        TextView present = board.findViewById(R.id.tv_prasent);
        waitFor(() -> present.getText().toString().equals("1"));
        // The late count depends on when the test runs: one after 09:00, otherwise zero.
        String late = LocalTime.now().isAfter(LocalTime.of(9, 0)) ? "1" : "0";
        assertEquals(late, ((TextView) board.findViewById(R.id.tv_late)).getText().toString());
    }
}
