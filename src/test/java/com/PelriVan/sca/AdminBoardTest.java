/*
 * Robolectric tests of the admin dashboard against a server seeded from a file. They cover the
 * opening counts, offline refusal, each tile's and menu item's destination and extras, the
 * periodic refresh that also delivers notifications, stopping that refresh on destroy, and screens
 * that must not block on an unanswering server. AsyncTasks run on real threads, so the tests poll
 * the main looper through waitFor instead of asserting at once.
 */
package com.PelriVan.sca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.PelriVan.sca.DeviceManagement.DataManagementOption;
import com.PelriVan.sca.DeviceManagement.Device_Mgmt_Activity;
import com.PelriVan.sca.DeviceManagement.DownloadAttendanceActivity;
import com.PelriVan.sca.GpsLocTracker.GpsAdmin.GpsTrackerOption;
import com.PelriVan.sca.dashboard.admin.AdminBoardActivity;
import com.PelriVan.sca.dashboard.admin.AdminPunchAttendenceActivity;
import com.PelriVan.sca.dashboard.admin.AdminReportActivity;
import com.PelriVan.sca.dashboard.admin.DailyAttendenceActivity;
import com.PelriVan.sca.dashboard.admin.Employee_DetailsActivity;
import com.PelriVan.sca.dashboard.admin.LateArrivalDailyAttendenceActivity;
import com.PelriVan.sca.dashboard.admin.LeaveManagementActivity;
import com.PelriVan.sca.dashboard.admin.NotisficationActivity;
import com.PelriVan.sca.dashboard.admin.SettingActivity;
import com.PelriVan.sca.dashboard.user.Change_passwordActivity;
import com.PelriVan.sca.masters.AddMachineActivity;
import com.PelriVan.sca.masters.MasterActivity;
import com.PelriVan.sca.support.SupportActivity;
import com.PelriVan.sca.utils.CommonMethod;
import com.SalenAttendance.satencloud.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.ServerSocket;
import java.time.Duration;
import java.time.LocalDate;

public class AdminBoardTest extends AppTestCase {

    /**
     * The admin prefs must exist before the activity is built, since the board reads them while it
     * is created.
     */
    private AdminBoardActivity board() {
        loggedInAsAdmin();
        return Robolectric.buildActivity(AdminBoardActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits only on the employee count, then checks the other three at once. This relies on all
     * four counts being set by the same fetch.
     */
    private static void waitForCounts(AdminBoardActivity board, String present, String absent, String employees, String late) {
        waitFor(() -> text(board, R.id.tv_employee_count).equals(employees));
        assertEquals(present, text(board, R.id.tv_prasent));
        assertEquals(absent, text(board, R.id.tv_absent));
        assertEquals(late, text(board, R.id.tv_late));
    }

    @Test
    public void openingShowsTodaysCounts() {
        AdminBoardActivity board = board();
        // For the seed, the expected counts are 2 employees, 0 present, 2 absent and 0 late, and
        // the name field shows the stored user name.
        waitForCounts(board, "0", "2", "2", "0");
        assertEquals("admin", text(board, R.id.tv_username));
    }

    @Test
    public void offlineTheCountsAreNotFetchedAndDataManagementIsRefused() {
        // With no active network, CommonMethod.isOnline returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdminBoardActivity board = board();
        waitForToast("No network connection. Please connect with internet");
        board.findViewById(R.id.fl_data_mangmt).performClick();
        // A null result means the data-management tile started nothing.
        assertEquals(null, shadowOf(board).getNextStartedActivity());
    }

    @Test
    public void eachTileAndMenuItemOpensItsScreen() {
        AdminBoardActivity board = board();
        // The expected date has no zero padding; for example, day 5 of month 3 gives "5/3/"
        // followed by the year.
        String today = LocalDate.now().getDayOfMonth() + "/" + LocalDate.now().getMonthValue() + "/" + LocalDate.now().getYear();
        // Each row gives the view to click, the screen it must open, the extra key that carries
        // today's date (or null for none), and the expected "value" extra.
        Object[][] tiles = {
                {R.id.fl_master, MasterActivity.class, null, null}, {R.id.fl_data_mangmt, DataManagementOption.class, null, null},
                {R.id.fl_report, AdminReportActivity.class, null, null}, {R.id.fl_leave, LeaveManagementActivity.class, null, null},
                {R.id.fl_punch, AdminPunchAttendenceActivity.class, null, null}, {R.id.ll_gps_tracker, GpsTrackerOption.class, null, null},
                {R.id.ll_employee, Employee_DetailsActivity.class, "date", "4"}, {R.id.ll_present, DailyAttendenceActivity.class, "date1", "0"},
                {R.id.ll_absent, DailyAttendenceActivity.class, "date2", "1"}, {R.id.ll_Late, LateArrivalDailyAttendenceActivity.class, "date3", "3"}};
        for (Object[] tile : tiles) {
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent only.
            board.findViewById((Integer) tile[0]).performClick();
            Intent intent = shadowOf(board).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
            if (tile[2] != null) {
                assertEquals(today, intent.getStringExtra((String) tile[2]));
                assertEquals(tile[3], intent.getStringExtra("value"));
            }
        }
        Object[][] items = {{R.id.item1, SettingActivity.class}, {R.id.item2, NotisficationActivity.class},
                {R.id.item3, Change_passwordActivity.class}, {R.id.item4, SupportActivity.class}};
        for (Object[] item : items) {
            // The popup is reopened on every round, because getLatestPopupMenu returns the most
            // recently shown menu.
            board.findViewById(R.id.iv_profile).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // Calls the popup's listener directly with the item, which does the same as tapping
            // it.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem((Integer) item[0]));
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void afterThreeMinutesNotificationsArriveAndTheCountsRefresh() {
        // The message list is static and survives between tests, so it is emptied first to make
        // the later size checks exact.
        CommonMethod.vectSortedHashtable.clear();
        AdminBoardActivity board = board();
        waitForCounts(board, "0", "2", "2", "0");
        ((TextView) board.findViewById(R.id.tv_employee_count)).setText("");

        // Advances the main looper by three minutes of scheduled time, which is when the board's
        // repeating fetch runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        waitFor(() -> text(board, R.id.tv_employee_count).equals("2"));
        assertEquals("[Monthly attendance report is ready]", CommonMethod.vectSortedHashtable.toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Message : Monthly attendance report is ready", shadowOf(notification).getContentText().toString());
        // The notification's PendingIntent must open the message list screen.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotisficationActivity.class.getName(), opened.getComponent().getClassName());

        // Built with the notification's own intent, so the list shows what a tap on it would show.
        NotisficationActivity list = Robolectric.buildActivity(NotisficationActivity.class, opened).setup().get();
        ListView messages = list.findViewById(R.id.lv_notification);
        assertEquals("Monthly attendance report is ready", messages.getAdapter().getItem(0));

        ((TextView) board.findViewById(R.id.tv_employee_count)).setText("");
        // One more minute brings another refresh. The size check then shows that the same message
        // is not added twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> text(board, R.id.tv_employee_count).equals("2"));
        assertEquals(1, CommonMethod.vectSortedHashtable.size());
    }

    @Test
    public void aClosedBoardRefreshesNoMore() {
        loggedInAsAdmin();
        // The board is destroyed at once. After three minutes, the empty log tag and the single
        // notification row show that no scheduled fetch ran afterwards.
        Robolectric.buildActivity(AdminBoardActivity.class).setup().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(0, ShadowLog.getLogsForTag("My mob").size());
        assertEquals(1, server.table("notification").size());
    }

    @Test
    public void noScreenWaitsOnASilentServer() throws Exception {
        loggedInAsAdmin();
        // The silent server accepts connections but never replies, and closes itself after five
        // seconds.
        ServerSocket silent = silentServer();
        Robolectric.buildActivity(AdminBoardActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Robolectric.buildActivity(AddMachineActivity.class).setup();
        Robolectric.buildActivity(DataManagementOption.class).setup();
        // Still open means the three setups above returned within the five seconds instead of
        // waiting on replies.
        assertFalse(silent.isClosed());
        silent.close();
        // Closing the socket makes the pending machine-list call fail, which the screen reports
        // with this toast.
        waitForToast("Error occur while downloading machine list.");
    }

    @Test
    public void plainScreensShowTheirTitleAndWhatTheyAreGiven() {
        // Each row gives a screen, its expected title, the extra it reads (or null), and the label
        // its first content view must put before that extra's value.
        Object[][] screens = {{SettingActivity.class, "Setting", null, null}, {LeaveManagementActivity.class, "Leave management", null, null},
                {AdminPunchAttendenceActivity.class, "Punch attendance", null, null}, {GpsTrackerOption.class, "GPS tracker", null, null},
                {Change_passwordActivity.class, "Change password", null, null}, {SupportActivity.class, "Support", null, null},
                {Employee_DetailsActivity.class, "Employee details", "date", "Date: "},
                {DailyAttendenceActivity.class, "Daily attendance", "date2", "Date: "},
                {LateArrivalDailyAttendenceActivity.class, "Late arrival", "date3", "Date: "},
                {Device_Mgmt_Activity.class, "Device management", "MachineSrNo", "Machine Sr No: "},
                {DownloadAttendanceActivity.class, "Download attendance", "MachineSrNo", "Machine Sr No: "}};
        for (Object[] screen : screens) {
            // Every screen gets the same value, so one expected string serves every row that has
            // an extra.
            Intent intent = new Intent(app, (Class<?>) screen[0]).putExtra((String) screen[2], "1/2/2026");
            Activity activity = Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class), intent).setup().get();
            assertEquals(screen[1], activity.getTitle().toString());
            if (screen[2] != null) {
                ViewGroup content = activity.findViewById(android.R.id.content);
                assertEquals(screen[3] + "1/2/2026", ((TextView) content.getChildAt(0)).getText().toString());
            }
        }
    }
}
