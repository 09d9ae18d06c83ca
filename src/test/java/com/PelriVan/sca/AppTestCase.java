package com.PelriVan.sca;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.PelriVan.sca.utils.CommonMethod;
import com.PelriVan.sca.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import asmx.AsmxServer;

/** Each test talks to a fresh server stand-in on this machine, its address in PREF_USER_IP. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    protected AsmxServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AsmxServer.start(0, "stubs/server/seed.txt");
        CommonMethod.setPrefsData(app, Constants.PREF_USER_IP, "127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The cloud host that AddMachineActivity names, reached only through a proxy on this machine: the server stand-in. */
    protected void onTheCloud() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        CommonMethod.setPrefsData(app, Constants.PREF_USER_IP, "cloud-primary.example");
    }

    /** A server on this machine that takes each call and answers none; it closes after five seconds, or when the test closes it. */
    protected ServerSocket silentServer() throws IOException {
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    silent.close();
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        }, 5000);
        CommonMethod.setPrefsData(app, Constants.PREF_USER_IP, "127.0.0.1:" + silent.getLocalPort());
        return silent;
    }

    /** The prefs LoginActivity leaves for a user of the seed; account status "0" is behind the expiry check. */
    protected void loggedInAs(String type, String userName, String password, String displayName, String mobile) {
        CommonMethod.setPrefsData(app, Constants.PREF_USER_TYPE, type);
        CommonMethod.setPrefsData(app, Constants.PREF_LOGIN_NAME, "salen");
        CommonMethod.setPrefsData(app, Constants.PREF_USER_NAME, userName);
        CommonMethod.setPrefsData(app, Constants.PREF_PASSWORD, password);
        CommonMethod.setPrefsData(app, Constants.PREF_DIsplayname, displayName);
        CommonMethod.setPrefsData(app, Constants.MobileNo, mobile);
        CommonMethod.setPrefsData(app, Constants.PREF_ACCOUNT_STATUS, "0");
    }

    protected void loggedInAsAdmin() {
        loggedInAs("admin", "admin", "admin123", "Asha Admin", "9876543210");
    }

    protected void loggedInAsEmployee() {
        loggedInAs("Emp", "E001", "emp123", "Ravi Kumar", "9876500001");
    }

    /** AsyncTasks work on real threads: run the main looper until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static Intent waitForStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of view id in the list's row at position, as the adapter makes it. */
    protected static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
