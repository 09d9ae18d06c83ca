/*
 * Checks login, logout, the home screen's two buttons and the expired-account dialog against the
 * test server. The login helper fills the three fields of a freshly set-up LoginActivity and
 * clicks login. Results are read from the next started activity and from the saved preferences,
 * where a key that was never set, or was cleared, reads as "".
 */
package com.PelriVan.sca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.PelriVan.sca.Splash.HomeActivity;
import com.PelriVan.sca.dashboard.admin.AdminBoardActivity;
import com.PelriVan.sca.dashboard.user.UserBoardActivity;
import com.PelriVan.sca.registration.LoginActivity;
import com.PelriVan.sca.support.SupportActivity;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;
import com.SalenAttendance.satencloud.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestCase {

    /**
     * Each call builds a new activity, so a second login in the same test does not reuse the first
     * screen's fields.
     */
    private LoginActivity login(String loginName, String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_name)).setText(loginName);
        ((EditText) login.findViewById(R.id.et_user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private String pref(String key) {
        // The "" default lets a test tell a cleared or missing key from a stored value.
        return CommonMethod.getPrefsData(app, key, "");
    }

    @Test
    public void adminLogsInStoresThePrefsAndOpensTheAdminBoard() {
        LoginActivity login = login("salen", "admin", "admin123");
        // The board is started only after the login request completes, so the test waits for the
        // start instead of peeking at once.
        assertEquals(AdminBoardActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        // A successful admin login saves the user type, the three credentials, the display name,
        // the mobile number and the account status.
        assertEquals("admin", pref(Constants.PREF_USER_TYPE));
        assertEquals("salen", pref(Constants.PREF_LOGIN_NAME));
        assertEquals("admin", pref(Constants.PREF_USER_NAME));
        assertEquals("admin123", pref(Constants.PREF_PASSWORD));
        assertEquals("Asha Admin", pref(Constants.PREF_DIsplayname));
        assertEquals("9876543210", pref(Constants.MobileNo));
        assertEquals("1", pref(Constants.PREF_ACCOUNT_STATUS));
    }

    @Test
    public void employeeLogsInAndOpensTheUserBoard() {
        LoginActivity login = login("salen", "E001", "emp123");
        assertEquals(UserBoardActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        // An employee is stored with user type "Emp", which routes them to the user board.
        assertEquals("Emp", pref(Constants.PREF_USER_TYPE));
    }

    @Test
    public void emptyFieldsAndWrongCredentialsAreRefused() {
        // An empty user name gets its own toast and wrong credentials get a different one; neither
        // starts an activity or stores a user type.
        LoginActivity login = login("salen", "", "emp123");
        waitForToast("Please Enter User Name !");
        login = login("salen", "E001", "wrong");
        waitForToast("Invalid login name, user name or password");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", pref(Constants.PREF_USER_TYPE));
    }

    @Test
    public void homeOpensLoginAndSupport() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_get_started).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_support).performClick();
        assertEquals(SupportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredAccountIsStoppedAndCloseLogsOut() {
        loggedInAsAdmin();
        // With account status "1" the admin board opens the expired dialog at once; its negative
        // button logs out, clearing user type and account status, and opens login.
        CommonMethod.setPrefsData(app, Constants.PREF_ACCOUNT_STATUS, "1");
        AdminBoardActivity board = Robolectric.buildActivity(AdminBoardActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Realtime Account Expired !", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(board).getComponent().getClassName());
        assertEquals("", pref(Constants.PREF_USER_TYPE));
        assertEquals("", pref(Constants.PREF_ACCOUNT_STATUS));
    }

    @Test
    public void logoutClearsThePrefsAndOpensLogin() {
        loggedInAsAdmin();
        AdminBoardActivity board = Robolectric.buildActivity(AdminBoardActivity.class).setup().get();
        // The logout button clears the saved session and starts login without waiting for any
        // reply.
        board.findViewById(R.id.fl_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", pref(Constants.PREF_USER_TYPE));
        assertEquals("", pref(Constants.PREF_LOGIN_NAME));
    }
}
