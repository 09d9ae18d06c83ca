/*
 * Exercises the admin masters: the ten-tile grid that opens each master screen, the offline
 * refusal of two of its tiles, and the office-time-policy, machine and shift screens that list and
 * save records through the test server. Lists load asynchronously, so each test waits for an
 * adapter before counting rows, and rowText reads one field from a built row. Stopping the server
 * partway through checks that a failed save shows the error toast and keeps what was typed.
 */
package com.PelriVan.sca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.PelriVan.sca.masters.AddMachineActivity;
import com.PelriVan.sca.masters.BranchMasterActivity;
import com.PelriVan.sca.masters.CompanyMasterActivity;
import com.PelriVan.sca.masters.DepartMasterActivity;
import com.PelriVan.sca.masters.DesignationMasterActivity;
import com.PelriVan.sca.masters.EmployeeMasterActivity;
import com.PelriVan.sca.masters.HolidayMasterActivity;
import com.PelriVan.sca.masters.LeaveMasterActivity;
import com.PelriVan.sca.masters.MasterActivity;
import com.PelriVan.sca.masters.OfficeMasterActivity;
import com.PelriVan.sca.masters.ShiftMasterActivity;
import com.SalenAttendance.satencloud.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class MastersTest extends AppTestCase {

    /**
     * Replaces an EditText's whole content in one step.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theGridShowsTheTenMastersAndEachOpensItsScreen() {
        loggedInAsAdmin();
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        GridView grid = master.findViewById(R.id.gridViewCustom);
        // The arrays below hold screen and title in grid order; position i must show titles[i] and
        // open screens[i].
        assertEquals(10, grid.getAdapter().getCount());
        Class<?>[] screens = {CompanyMasterActivity.class, BranchMasterActivity.class, DepartMasterActivity.class,
                DesignationMasterActivity.class, OfficeMasterActivity.class, ShiftMasterActivity.class, EmployeeMasterActivity.class,
                HolidayMasterActivity.class, LeaveMasterActivity.class, AddMachineActivity.class};
        String[] titles = {"Company", "Branch", "Department", "Designation", "Office Time Policy", "Shift", "Employee",
                "Holiday", "Leave", "Add Machine"};
        for (int i = 0; i < screens.length; i++) {
            // Each tile is built with no view to reuse so its title comes straight from the
            // adapter, and the click passes the position as the id too.
            View tile = grid.getAdapter().getView(i, null, grid);
            assertEquals(titles[i], ((TextView) tile.findViewById(R.id.tv_master_title)).getText().toString());
            grid.performItemClick(tile, i, i);
            assertEquals(screens[i].getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
        }
        // The holiday master is opened on its own to check its title text.
        Activity plain = Robolectric.buildActivity(HolidayMasterActivity.class).setup().get();
        assertEquals("Holiday master", plain.getTitle().toString());
    }

    @Test
    public void offlineBranchAndEmployeeMastersAreRefused() {
        // Removing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        GridView grid = master.findViewById(R.id.gridViewCustom);
        // Positions 1 and 6 are the Branch and Employee tiles; each click, even with a null view,
        // starts nothing and shows the no-network toast.
        for (int position : new int[] {1, 6}) {
            grid.performItemClick(null, position, position);
            assertNull(shadowOf(master).getNextStartedActivity());
            waitForToast("No network connection. Please connect with internet");
        }
    }

    @Test
    public void officeTimePoliciesAreListedAndSavedButNotWithAFieldEmpty() {
        loggedInAsAdmin();
        OfficeMasterActivity office = Robolectric.buildActivity(OfficeMasterActivity.class).setup().get();
        ListView list = office.findViewById(R.id.office_list);
        waitFor(() -> list.getAdapter() != null);
        // The server starts with one policy, and the row prefixes its name with "Policy: ".
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Policy: General", rowText(list, 0, R.id.tv_policy_name));

        // The seven required fields: filling them all and then blanking one shows that a single
        // empty field blocks the save with a message naming that field.
        int[] fields = {R.id.et_policy_name, R.id.et_late_arival_office, R.id.et_early_departure, R.id.et_maximam,
                R.id.et_prasent_hrs, R.id.et_half_hrs, R.id.et_short_day_hrs};
        for (int field : fields) {
            type(office, field, "00:30");
        }
        type(office, R.id.et_half_hrs, "");
        office.findViewById(R.id.btn_save_office_time_master).performClick();
        waitForToast("Please Enter Halfday Hrs. Time 00:00 Format!");

        type(office, R.id.et_policy_name, "Flexible");
        type(office, R.id.et_half_hrs, "04:00");
        office.findViewById(R.id.btn_save_office_time_master).performClick();
        // A successful insert clears the form, so the policy name field reads empty.
        waitForToast("Your Record are Inserted");
        assertEquals("", ((EditText) office.findViewById(R.id.et_policy_name)).getText().toString());

        // Reopening the screen loads the list again, and the new policy is the second row.
        OfficeMasterActivity reopened = Robolectric.buildActivity(OfficeMasterActivity.class).setup().get();
        ListView again = reopened.findViewById(R.id.office_list);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(2, again.getAdapter().getCount());
        assertEquals("Policy: Flexible", rowText(again, 1, R.id.tv_policy_name));
        assertEquals("Late Hour: 00:30", rowText(again, 1, R.id.tv_late_hour));

        for (int field : fields) {
            type(reopened, field, "01:00");
        }
        // With the server stopped the save fails with the error toast, and the typed values stay
        // in the form.
        server.stop();
        reopened.findViewById(R.id.btn_save_office_time_master).performClick();
        waitForToast("Error Occur While Inserting Data");
        assertEquals("01:00", ((EditText) reopened.findViewById(R.id.et_policy_name)).getText().toString());
    }

    @Test
    public void addMachineListsBranchesAndMachinesSetsThePortAndOffTheCloudSavesTheNumberTyped() {
        loggedInAsAdmin();
        AddMachineActivity add = Robolectric.buildActivity(AddMachineActivity.class).setup().get();
        Spinner branches = add.findViewById(R.id.spinnerbranch);
        // The branch spinner fills asynchronously to two entries, with the branch at position 1.
        waitFor(() -> branches.getCount() == 2);
        assertEquals("City Branch", branches.getItemAtPosition(1));

        ListView machines = add.findViewById(R.id.machine_list);
        waitFor(() -> machines.getAdapter() != null);
        assertEquals(1, machines.getAdapter().getCount());
        assertEquals("Serial No: T52SN0001", rowText(machines, 0, R.id.tv_list_serial_no));
        assertEquals("Machine Type: T52", rowText(machines, 0, R.id.tv_list_machine_type));

        Spinner types = add.findViewById(R.id.machine_type);
        // Choosing a machine type writes its default port: position 3 gives 85 and position 4
        // gives 5005. Idling the looper delivers the selection callback.
        types.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("85", ((EditText) add.findViewById(R.id.tv_machine_port_no)).getText().toString());
        types.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5005", ((EditText) add.findViewById(R.id.tv_machine_port_no)).getText().toString());

        // A serial number alone is not enough, because off the cloud the machine number must be
        // typed.
        type(add, R.id.et_serial_no, "F302SN0005");
        add.findViewById(R.id.btn_save_machine_master).performClick();
        waitForToast("Please Enter Machine Number !");
        type(add, R.id.et_Machine_no, "5");
        add.findViewById(R.id.btn_save_machine_master).performClick();
        waitForToast("Result....Machine Added");
        // The first five columns of the new server row hold number, type, serial, branch and port;
        // the number 5 is the one typed.
        assertArrayEquals(new String[] {"5", "302F", "F302SN0005", "Head Office", "5005"},
                Arrays.copyOf(server.table("machine").get(1), 5));
        // After a save the machine list reloads with the new entry.
        waitFor(() -> machines.getAdapter().getCount() == 2);

        type(add, R.id.et_Machine_no, "6");
        type(add, R.id.et_serial_no, "F302SN0006");
        server.stop();
        add.findViewById(R.id.btn_save_machine_master).performClick();
        waitForToast("Error Occur While Inserting Data");
        assertEquals("F302SN0006", ((EditText) add.findViewById(R.id.et_serial_no)).getText().toString());
    }

    @Test
    public void onTheCloudEachSaveAddsTheMachineWithTheNextNumberAndItsTypesPort() {
        loggedInAsAdmin();
        // On the cloud the app fills in the machine number: with one machine stored it shows 2,
        // and it goes up by one after each save.
        onTheCloud();
        AddMachineActivity add = Robolectric.buildActivity(AddMachineActivity.class).setup().get();
        EditText number = add.findViewById(R.id.tv_machine_no);
        ListView machines = add.findViewById(R.id.machine_list);
        waitFor(() -> number.getText().toString().equals("2") && machines.getAdapter() != null);
        type(add, R.id.et_serial_no, "T52SN0002");
        ((Spinner) add.findViewById(R.id.machine_type)).setSelection(1);
        ((Spinner) add.findViewById(R.id.spinnerbranch)).setSelection(1);
        // Type 1 is T52 with port 7788 and branch 1 is City Branch; the branch stays selected for
        // the second save.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.btn_save_machine_master).performClick();
        waitForToast("Result....Machine Added");
        waitFor(() -> number.getText().toString().equals("3") && machines.getAdapter().getCount() == 2);

        // The second machine is type 3, Face, whose port is 85, and it is saved without touching
        // the branch spinner.
        type(add, R.id.et_serial_no, "FACESN0003");
        ((Spinner) add.findViewById(R.id.machine_type)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.btn_save_machine_master).performClick();
        waitFor(() -> number.getText().toString().equals("4") && machines.getAdapter().getCount() == 3);
        assertEquals("Serial No: FACESN0003", rowText(machines, 2, R.id.tv_list_serial_no));
        assertEquals("Machine Type: Face", rowText(machines, 2, R.id.tv_list_machine_type));
        // Server rows 1 and 2 hold the two machines, numbered 2 and 3 in the order they were
        // saved.
        assertArrayEquals(new String[] {"2", "T52", "T52SN0002", "City Branch", "7788"},
                Arrays.copyOf(server.table("machine").get(1), 5));
        assertArrayEquals(new String[] {"3", "Face", "FACESN0003", "City Branch", "85"},
                Arrays.copyOf(server.table("machine").get(2), 5));
    }

    @Test
    public void shiftMasterListsTheShifts() {
        loggedInAsAdmin();
        ShiftMasterActivity shifts = Robolectric.buildActivity(ShiftMasterActivity.class).setup().get();
        ListView list = shifts.findViewById(R.id.lv_shift);
        waitFor(() -> list.getAdapter() != null);
        // Two shifts come back; the second, NIGHT, runs from 21:00 to 06:00 across midnight.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("NIGHT", rowText(list, 1, R.id.tv_shift));
        assertEquals("21:00", rowText(list, 1, R.id.tv_start_time));
        assertEquals("06:00", rowText(list, 1, R.id.tv_end_time));
    }
}
