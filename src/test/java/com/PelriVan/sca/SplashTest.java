/*
 * Covers where the splash screen sends each kind of session: login when nobody is logged in, the
 * admin board for an admin, and the user board for an employee. When no location provider is on,
 * the employee first gets a GPS settings dialog. Each test builds a set-up SplashActivity and
 * waits for the activity it starts.
 */
package com.PelriVan.sca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.widget.SeekBar;

import com.PelriVan.sca.Splash.SplashActivity;
import com.PelriVan.sca.dashboard.admin.AdminBoardActivity;
import com.PelriVan.sca.dashboard.user.UserBoardActivity;
import com.PelriVan.sca.registration.LoginActivity;
import com.SalenAttendance.satencloud.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends AppTestCase {

    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void nobodyLoggedInMovesTheSeekBarToTheEndThenOpensLogin() {
        SplashActivity splash = splash();
        assertEquals(LoginActivity.class.getName(), waitForStarted(splash).getComponent().getClassName());
        SeekBar seekBar = splash.findViewById(R.id.seekBar1);
        // Before login opens, the seek bar has run all the way to its maximum and the splash has
        // finished itself.
        assertEquals(seekBar.getMax(), seekBar.getProgress());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adminOpensTheAdminBoard() {
        loggedInAsAdmin();
        assertEquals(AdminBoardActivity.class.getName(), waitForStarted(splash()).getComponent().getClassName());
    }

    @Test
    public void employeeWithLocationOnOpensTheUserBoard() {
        loggedInAsEmployee();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(UserBoardActivity.class.getName(), waitForStarted(splash()).getComponent().getClassName());
    }

    @Test
    public void employeeWithLocationOffIsAskedForGpsAndCancelOpensTheUserBoard() {
        loggedInAsEmployee();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network off the splash holds at the "GPS Setting!" dialog, starting
        // nothing and staying open; cancelling the dialog goes on to the user board.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SplashActivity splash = splash();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS Setting!", shadowOf(dialog).getTitle().toString());
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(UserBoardActivity.class.getName(), waitForStarted(splash).getComponent().getClassName());
    }
}
