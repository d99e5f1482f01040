/*
 * Robolectric tests for the list version of the connected-devices screen, plus the row helpers
 * that the grid screen's test imports. rows forces a layout so child views exist, shows checks the
 * count label and the child count together, and clickRow clicks the row whose text matches. The
 * tests cover listing, searching and logging out in settings mode (isLogin false), the error paths
 * of the device request, and sign-in mode, where logging out one device lets the passcode screen
 * sign in again.
 */
package com.fennotia.streamlytv.streamly.logoutdevices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.ScreenTestBase;
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.loginusingpasscode.LoginUsingPasscodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LogoutDevicesActivityTest extends ScreenTestBase {

    /**
     * Each call measures and lays out at a fixed 1600x1000 size, so getChildCount and getChildAt
     * match the adapter's current data.
     */
    static RecyclerView rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rvLogoutDevices);
        rv.measure(0, 0);
        rv.layout(0, 0, 1600, 1000);
        return rv;
    }

    /**
     * i has no upper bound, so the name must be among the laid-out rows.
     */
    static void clickRow(Activity a, int id, String name) {
        RecyclerView rv = rows(a);
        int i = 0;
        while (!text(rv.getChildAt(i), id).equals(name)) {
            i++;
        }
        rv.getChildAt(i).findViewById(R.id.llLayout).performClick();
    }

    /**
     * Both conditions must hold in the same poll, so a label that updates before the list reloads
     * does not pass.
     */
    static boolean shows(Activity a, String count, int rows) {
        return text(a.getWindow().getDecorView(), R.id.tvTotalConnectedDevices).equals(count)
                && rows(a).getChildCount() == rows;
    }

    /**
     * Opens the screen in settings mode, the mode used when isLogin is false.
     */
    private LogoutDevicesActivity open() {
        LogoutDevicesActivity a = launch(LogoutDevicesActivity.class,
                new Intent(app, LogoutDevicesActivity.class).putExtra("isLogin", false));
        networkUp();
        return a;
    }

    @Test
    public void listsSearchesAndLogsOutAnotherDevice() throws Exception {
        signIn("1111");
        LogoutDevicesActivity a = open();
        waitUntil(() -> shows(a, "Total Connected Devices 2", 2));
        // With devices listed, the no-record text stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tvNoRecord).getVisibility());

        // Room, device name or type, any case.
        EditText search = a.findViewById(R.id.edSearchRoom);
        assertTrue(search.isEnabled());
        // An upper-case query still matches exactly one row.
        search.setText("BEDROOM");
        waitUntil(() -> rows(a).getChildCount() == 1);
        search.setText("");
        waitUntil(() -> rows(a).getChildCount() == 2);

        clickRow(a, R.id.tvDeviceName, "Android TV");
        assertEquals("This device", ShadowToast.getTextOfLatestToast());
        // The current device's row shows a toast and adds no confirmation fragment.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("ffnadjg"));

        clickRow(a, R.id.tvDeviceName, "Bedroom TV");
        // confirm answers the confirmation, and the logout request follows.
        confirm(a);
        waitUntil(() -> shows(a, "Total Connected Devices 1", 1));
        assertEquals("Device logged out successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorsExpireTheSessionOfferRetryOrSignOut() throws Exception {
        signIn("1111");
        // A 401 on the device list shows the session-expired dialog and the no-record text.
        server.failNext(401, "/api/auth/connecteddevices");
        LogoutDevicesActivity expired = open();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SessionExpiredDialog);
        assertEquals(View.VISIBLE, expired.findViewById(R.id.tvNoRecord).getVisibility());

        // A 500 hides the main layout and shows the no-internet panel instead.
        server.failNext(500, "/api/auth/connecteddevices");
        LogoutDevicesActivity failed = open();
        waitUntil(() -> failed.findViewById(R.id.llNoInternet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.clmain).getVisibility());
        // Retry restarts this same screen in the same settings mode and finishes the failed copy.
        failed.findViewById(R.id.btnretry).performClick();
        Intent retry = shadowOf(failed).getNextStartedActivity();
        assertEquals(LogoutDevicesActivity.class.getName(), started(retry));
        assertFalse(retry.getBooleanExtra("isLogin", true));
        assertTrue(failed.isFinishing());

        // A 404 sends the user to sign-in and clears the stored token, asserted here without
        // waiting.
        server.failNext(404, "/api/auth/connecteddevices");
        LogoutDevicesActivity gone = open();
        assertEquals(LogInActivity.class.getName(), started(nextStarted(gone)));
        assertTrue(gone.isFinishing());
        assertNull(TokenStorage.readSharedToken(app, "token", null));
    }

    @Test
    public void signInModeLogsOutOneListedDeviceAndSignInRetries() {
        // This test launches the passcode screen directly, without the choice screen.
        LoginUsingPasscodeActivity signIn = launch(LoginUsingPasscodeActivity.class);
        networkUp();
        ((EditText) signIn.findViewById(R.id.et_passcode)).setText("4444");
        signIn.findViewById(R.id.btn_sign_in_using_passcode).performClick();
        // Passcode 4444 goes over the limit; confirming hands the device list over.
        confirm(signIn);
        // The device list is started for a result, and the same intent also appears as the next
        // started activity.
        Intent handed = shadowOf(signIn).getNextStartedActivityForResult().intent;
        assertEquals(handed, shadowOf(signIn).getNextStartedActivity());

        LogoutDevicesActivity a = launch(LogoutDevicesActivity.class, handed);
        waitUntil(() -> shows(a, "Total Connected Devices 2", 2));
        clickRow(a, R.id.tvDeviceName, "Living Room TV");
        confirm(a);
        // The device screen finishes on its own after the logout and reports RESULT_OK.
        waitUntil(a::isFinishing);
        assertEquals("Device logged out successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // The result signs in again with the same passcode, now under the limit.
        shadowOf(signIn).receiveResult(handed, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), started(nextStarted(signIn)));
    }
}
