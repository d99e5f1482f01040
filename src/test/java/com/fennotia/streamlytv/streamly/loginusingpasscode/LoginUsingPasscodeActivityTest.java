/*
 * Robolectric tests drive the passcode sign-in screen against the inherited test server. Each test
 * reaches the screen through the sign-in choice screen, types a passcode and clicks sign-in. It
 * then checks the next started activity, the latest toast or dialog, and the values left in
 * TokenStorage. The passcode chooses the server's answer: a plain user, a tier user with rooms, an
 * account over the device limit that hands off to the device list, or an account in use elsewhere
 * that shows sign-out and limit dialogs. Results that arrive later are polled with waitUntil
 * instead of being asserted straight after the click.
 */
package com.fennotia.streamlytv.streamly.loginusingpasscode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.dialogs.DeviceLimitDialog;
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.log_in.PersonalDeviceName;
import com.fennotia.streamlytv.streamly.logoutdevices.LogoutDevicesActivity;
import com.fennotia.streamlytv.streamly.settings.device_signout.SignOutDeviceWithPasscodeDialog;
import com.fennotia.streamlytv.streamly.user_room.UserRoomActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginUsingPasscodeActivityTest extends AppTestBase {

    /** The sign-in choice screen opens the passcode screen, as the user gets there. */
    private LoginUsingPasscodeActivity openScreen() {
        LogInActivity login = launch(LogInActivity.class);
        login.findViewById(R.id.btn_login_passcode).performClick();
        // The intent that the choice screen started is launched here, so the passcode screen gets
        // the same extras that real navigation gives it.
        return launch(LoginUsingPasscodeActivity.class, nextStarted(login));
    }

    /**
     * Each test signs in through this helper, so passing an empty string leaves the field empty;
     * the failure test uses that to reach the fill-passcode toast.
     */
    private static void signIn(Activity screen, String passcode) {
        ((EditText) screen.findViewById(R.id.et_passcode)).setText(passcode);
        screen.findViewById(R.id.btn_sign_in_using_passcode).performClick();
    }

    private String stored(String key) {
        // The default is null, so a null result means sign-in never wrote this key or a later step
        // cleared it.
        return TokenStorage.readSharedToken(app, key, null);
    }

    @Test
    public void userSignsInStoresTheSessionAndIsAskedForADeviceName() {
        LoginUsingPasscodeActivity screen = openScreen();
        networkUp();
        signIn(screen, "1111");
        Intent next = nextStarted(screen);
        assertEquals(PersonalDeviceName.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        // The same token must be stored under both the shared key and the passcode key.
        String token = stored("token");
        assertNotNull(token);
        assertEquals(token, TokenStorage.readSharedTokenPasscode(app, "token_passcode", null));
        assertNotNull(TokenStorage.readSessionId(app, "sessionid", null));
        assertNotNull(TokenStorage.readPersonalDeviceID(app, "personaldeviceid", null));
        assertEquals("Android TV", TokenStorage.readDeviceType(app, "device_type", null));
        assertEquals("user", TokenStorage.readUserRole(app, "user_role", null));
        assertEquals("1111", TokenStorage.readPostalcode(app, "passcode", null));
        // The default here is false, so reading true shows that sign-in wrote the popup flag.
        assertTrue(TokenStorage.readPersonalDeviceNamePopup(app, "personaldevicename_popup", false));
        assertNotNull(TokenStorage.readHomeTimeZoneOffset(app, "hometimezone", null));
        // A plain user leaves user_id unset; the tier-user test below expects it to hold "102".
        assertNull(stored("user_id"));
    }

    @Test
    public void tierUserStoresItsRoomsAndGoesToRoomChoice() {
        LoginUsingPasscodeActivity screen = openScreen();
        networkUp();
        signIn(screen, "2222");
        // A tier user goes to room choice instead of the device-name screen.
        assertEquals(UserRoomActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("tieruser", TokenStorage.readUserRole(app, "user_role", null));
        assertEquals("102", stored("user_id"));
        // The stored room list is checked only for containing one room name, not for its exact
        // form.
        assertTrue(TokenStorage.readRoomList(app, "room_list").contains("Suite 301"));
        assertNotNull(stored("token"));
    }

    @Test
    public void noNetworkEmptyWrongPasscodeAndServerErrorsKeepTheScreen() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // The active network is kept so the same object can be put back after the offline check.
        NetworkInfo up = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        LoginUsingPasscodeActivity screen = openScreen();
        signIn(screen, "1111");
        // This toast is asserted without waiting, so the click must show it before any request is
        // sent.
        assertEquals("NO INTERNET, Please Check Your Internet Connection.", ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setActiveNetworkInfo(up);
        networkUp();
        signIn(screen, "");
        // With the network restored, an empty field is rejected at once, again without waiting.
        assertEquals("Fill Passcode", ShadowToast.getTextOfLatestToast());

        signIn(screen, "9999");
        // A wrong passcode is reported by the server, so its toast has to be polled.
        waitUntil(() -> "Wrong Passcode".equals(ShadowToast.getTextOfLatestToast()));

        // The next passcode-login call fails with 500, and the screen shows the general network
        // alert string.
        server.failNext(500, "/api/auth/passcodelogin");
        signIn(screen, "1111");
        waitUntil(() -> screen.getString(R.string.network_alert).equals(ShadowToast.getTextOfLatestToast()));

        // A 401 on the same call brings up the session-expired dialog instead of a toast.
        server.failNext(401, "/api/auth/passcodelogin");
        signIn(screen, "1111");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SessionExpiredDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After all five failures the screen is still open, nothing was started and no token was
        // stored.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(stored("token"));
    }

    /** 479: the device list is handed to the connected-devices screen; logging one out signs in. */
    @Test
    public void overTheLimitLogsOutADeviceFromTheListThenSignsIn() {
        LoginUsingPasscodeActivity screen = openScreen();
        networkUp();
        signIn(screen, "4444");
        // Blocks until the confirmation fragment has a view, so its message text can be read.
        DialogFragment question = waitForDialog(screen);
        assertTrue(((TextView) question.requireView().findViewById(R.id.tvMessage)).getText()
                .toString().contains("signed in on 2 devices"));
        // Answering yes starts the device list in sign-in mode, marked by isLogin true.
        question.requireView().findViewById(R.id.btn_yes).performClick();

        Intent request = nextStarted(screen);
        assertEquals(LogoutDevicesActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(request.getBooleanExtra("isLogin", false));
        LogoutDevicesActivity devices = launch(LogoutDevicesActivity.class, request);
        assertEquals("Total Connected Devices 2",
                ((TextView) devices.findViewById(R.id.tvTotalConnectedDevices)).getText().toString());
        RecyclerView rows = devices.findViewById(R.id.rvLogoutDevices);
        waitUntil(() -> rows.getChildCount() == 2);
        // Clicking the first row opens the same confirmation fragment, now on the device screen;
        // yes logs that device out.
        rows.getChildAt(0).findViewById(R.id.llLayout).performClick();
        waitForDialog(devices).requireView().findViewById(R.id.btn_yes).performClick();
        waitUntil(devices::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());

        networkUp(); // the device answers the callbacks the dialogs registered
        // Passing RESULT_OK back to the passcode screen makes it sign in again, and this time it
        // lands on MainActivity.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("user", TokenStorage.readUserRole(app, "user_role", null));
    }

    /** 429: the sign-out dialog signs the other device out and signs this one in; the limit is shown. */
    @Test
    public void inUseElsewhereSignsTheOtherDeviceOutAndShowsTheLimit() {
        LoginUsingPasscodeActivity screen = openScreen();
        networkUp();
        signIn(screen, "5555");
        // Both dialogs come up: the limit dialog is the latest one, and the sign-out dialog is
        // found among all the dialogs shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DeviceLimitDialog);
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) limit.findViewById(R.id.tv_device_limit)).getText().toString()
                .startsWith("Your account is in use on 1 devices"));
        Dialog signOut = null;
        // If more than one sign-out dialog was shown, the loop keeps the last one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SignOutDeviceWithPasscodeDialog) {
                signOut = d;
            }
        }
        assertTrue(signOut.isShowing());
        limit.findViewById(R.id.btn_ok_device_limit).performClick();
        assertFalse(limit.isShowing());

        networkUp();
        // Yes on the sign-out dialog signs the other device out and signs this one in with
        // passcode 5555.
        signOut.findViewById(R.id.btn_yes_signout_with_passcode).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("5555", TokenStorage.readPostalcode(app, "passcode", null));
        assertNotNull(stored("token"));
    }

    /**
     * Polls the fragment manager for the dialog fragment under the tag the screens use, and waits
     * until its view exists so callers can find buttons in it. The one-element array carries the
     * fragment out of the lambda, which may only capture effectively final locals.
     */
    private static DialogFragment waitForDialog(FragmentActivity activity) {
        DialogFragment[] found = new DialogFragment[1];
        waitUntil(() -> (found[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ffnadjg")) != null && found[0].getView() != null);
        return found[0];
    }
}
