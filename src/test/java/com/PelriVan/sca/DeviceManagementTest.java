/*
 * Tests of choosing a machine and opening its device screens, run against the seeded server. Each
 * option must first connect the chosen machine and only then start its screen. The tests also
 * cover a stopped server, a machine whose device does not answer, a login with no machines, and
 * the gate button.
 */
package com.PelriVan.sca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.PelriVan.sca.DeviceManagement.AccessControlActivity;
import com.PelriVan.sca.DeviceManagement.DataManagementOption;
import com.PelriVan.sca.DeviceManagement.Device_Mgmt_Activity;
import com.PelriVan.sca.DeviceManagement.DownloadAttendanceActivity;
import com.PelriVan.sca.masters.AddMachineActivity;
import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;
import com.SalenAttendance.satencloud.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeviceManagementTest extends AppTestCase {

    @Test
    public void eachOptionConnectsTheSelectedMachineAndOpensItsScreen() {
        loggedInAsAdmin();
        DataManagementOption options = Robolectric.buildActivity(DataManagementOption.class).setup().get();
        Spinner machines = options.findViewById(R.id.spnr_machine);
        // The spinner is filled asynchronously; the seed's login name owns one machine.
        waitFor(() -> machines.getCount() == 1);
        assertEquals("T52SN0001", machines.getSelectedItem());
        Object[][] buttons = {{R.id.btn_process_datas, Device_Mgmt_Activity.class},
                {R.id.btn_download_dataa, DownloadAttendanceActivity.class}, {R.id.btn_access_controls, AccessControlActivity.class}};
        for (Object[] button : buttons) {
            options.findViewById((Integer) button[0]).performClick();
            // Uses waitForStarted because each option connects the machine in the background
            // before starting the screen.
            Intent intent = waitForStarted(options);
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
            assertEquals("T52SN0001", intent.getStringExtra("MachineSrNo"));
        }
        // With the server stopped, the connect call fails, so the option shows an error and opens
        // nothing.
        server.stop();
        options.findViewById(R.id.btn_access_controls).performClick();
        waitForToast("Error Occurred. Please try again");
        assertNull(shadowOf(options).getNextStartedActivity());
    }

    @Test
    public void aMachineWhoseDeviceDoesNotAnswerShowsTheServersAnswer() {
        loggedInAsAdmin();
        // Sets the address to the host AddMachineActivity expects, reached through a local proxy
        // that leads to the test server.
        onTheCloud();
        AddMachineActivity add = Robolectric.buildActivity(AddMachineActivity.class).setup().get();
        // A next machine number of "2" shows the one seeded machine has been counted, so saving
        // can go ahead.
        waitFor(() -> ((EditText) add.findViewById(R.id.tv_machine_no)).getText().toString().equals("2"));
        ((EditText) add.findViewById(R.id.et_serial_no)).setText("T52SN0002");
        ((Spinner) add.findViewById(R.id.machine_type)).setSelection(1);
        add.findViewById(R.id.btn_save_machine_master).performClick();
        waitForToast("Result....Machine Added");

        DataManagementOption options = Robolectric.buildActivity(DataManagementOption.class).setup().get();
        Spinner machines = options.findViewById(R.id.spnr_machine);
        waitFor(() -> machines.getCount() == 2);
        machines.setSelection(1);
        assertEquals("T52SN0002", machines.getSelectedItem());
        options.findViewById(R.id.btn_download_dataa).performClick();
        // The server accepts the new machine but reports its device as not connected. That reply
        // is shown as a toast and no screen starts.
        waitForToast("Device Not Connected");
        assertNull(shadowOf(options).getNextStartedActivity());
    }

    @Test
    public void withNoMachineEachOptionIsRefused() {
        loggedInAsAdmin();
        // A login name that owns no machines leaves the spinner empty, so every option asks for a
        // machine first.
        CommonMethod.setPrefsData(app, Constants.PREF_LOGIN_NAME, "other");
        DataManagementOption options = Robolectric.buildActivity(DataManagementOption.class).setup().get();
        waitForToast("No Machine Found");
        options.findViewById(R.id.btn_process_datas).performClick();
        waitForToast("Please Select Machine !");
        assertNull(shadowOf(options).getNextStartedActivity());
    }

    @Test
    public void accessControlOpensTheGateOfItsMachine() {
        loggedInAsAdmin();
        // The machine serial is passed in the same "MachineSrNo" extra that DataManagementOption
        // sets.
        Intent intent = new Intent(app, AccessControlActivity.class).putExtra("MachineSrNo", "T52SN0001");
        AccessControlActivity access = Robolectric.buildActivity(AccessControlActivity.class, intent).setup().get();
        assertEquals("T52SN0001", ((TextView) access.findViewById(R.id.tv_machine_sr_no)).getText().toString());
        access.findViewById(R.id.btn_open_gate).performClick();
        waitForToast("Gate Opened");
        server.stop();
        // With the server stopped, a second press makes the screen show the no-network message.
        access.findViewById(R.id.btn_open_gate).performClick();
        waitForToast("No network connection. Please connect with internet");
    }
}
