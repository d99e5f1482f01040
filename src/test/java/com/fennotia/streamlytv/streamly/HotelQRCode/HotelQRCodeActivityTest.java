/*
 * Drives HotelQRCodeActivity against the stub server: the screen fetches a key, stores it under
 * "key", shows it as a QR image and polls until it is scanned. Helpers read and wait for that key,
 * scan it through the stub's HTTP endpoint and let the app's clock run. The tests follow the scan
 * into room choice or the guide, replace an expired key, recover from an unreachable or failing
 * server, stop polling once destroyed, and cover the 429 and 479 cases and 401 and 500 on
 * /api/hotel/login.
 */
package com.fennotia.streamlytv.streamly.HotelQRCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.dialogs.DeviceLimitDialog;
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.logoutdevices.LogoutDevicesActivity;
import com.fennotia.streamlytv.streamly.settings.device_signout.SignOutDeviceWithQrCodeKeyDialog;
import com.fennotia.streamlytv.streamly.user_room.UserRoomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

public class HotelQRCodeActivityTest extends AppTestBase {

    private String key() {
        return TokenStorage.readHotelKey(app, "key", null);
    }

    private HotelQRCodeActivity showCode() {
        HotelQRCodeActivity screen = launch(HotelQRCodeActivity.class);
        // Returns only once a key is stored, so the test has a key to scan.
        waitUntil(() -> key() != null);
        return screen;
    }

    /** The guest's phone scans the shown code for the account of passcode. */
    private void scanAs(String passcode) throws Exception {
        // Unlike server.scan, this names the passcode and so the account; 5555 and 4444 lead to
        // the 429 and 479 cases below.
        HttpURLConnection c = (HttpURLConnection) new URL(
                server.url() + "/stub/scan?key=" + key() + "&passcode=" + passcode).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
    }

    private static void idle(long millis) {
        // waitUntil advances the main looper 20 ms a step, so idle(1000) takes about 50 steps and
        // idle(6000) about 300, both under its 500-step limit.
        long until = SystemClock.uptimeMillis() + millis;
        waitUntil(() -> SystemClock.uptimeMillis() >= until);
    }

    @Test
    public void showsTheCodeAndSignsInOnTheNextPollAfterTheScan() {
        HotelQRCodeActivity screen = showCode();
        long shown = SystemClock.uptimeMillis();
        ImageView qr = screen.findViewById(R.id.img_hotel_qr_code);
        waitUntil(() -> qr.getDrawable() != null);
        idle(1000); // the first poll has answered "waiting"

        server.scan(key());
        Intent next = nextStarted(screen);
        // At least 5000 ms after the code appeared: the sign-in came on a later poll, not at the
        // moment of the scan.
        assertTrue(SystemClock.uptimeMillis() >= shown + 5000);
        assertEquals(UserRoomActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The stub's sign-in reply is stored: tier role, user id 102, the room list with Room 201
        // and passcode 2222; a tier user is sent to room choice.
        assertEquals("tieruser", TokenStorage.readUserRole(app, "user_role", null));
        assertEquals("102", TokenStorage.readSharedToken(app, "user_id", null));
        assertTrue(TokenStorage.readRoomList(app, "room_list").contains("Room 201"));
        assertEquals("2222", TokenStorage.readPostalcode(app, "passcode", null));
    }

    /** A code the server no longer knows (status 2, as on expiry) is replaced and polling goes on. */
    @Test
    public void anExpiredCodeIsReplacedByANewOne() {
        HotelQRCodeActivity screen = showCode();
        String first = key();
        // Overwriting the stored key makes the next poll ask about a key the server does not know.
        TokenStorage.savedHotelKey(app, "key", "EXPIRED1");
        waitUntil(() -> !"EXPIRED1".equals(key()));
        assertNotEquals(first, key());

        // Scanning the replacement still leads to sign-in, so polling went on with the new key.
        server.scan(key());
        assertEquals(UserRoomActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void noServerShowsTheRetryPanelAndRetryLoadsTheCode() throws Exception {
        int closed;
        // Binding port 0 gets a free port; closing the socket leaves nothing listening there, so
        // the app's calls are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("streamly.server", "http://127.0.0.1:" + closed);
        HotelQRCodeActivity screen = launch(HotelQRCodeActivity.class);
        View panel = screen.findViewById(R.id.layout_internet);
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.constraint).getVisibility());
        assertEquals(screen.getString(R.string.network_alert), ShadowToast.getTextOfLatestToast());

        System.setProperty("streamly.server", server.url());
        screen.findViewById(R.id.btn_retry).performClick();
        // The click swaps the panel for the code area at once, before the new request answers.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.constraint).getVisibility());
        waitUntil(() -> key() != null);
    }

    @Test
    public void aFailedCodeRequestShowsTheRetryPanel() {
        // An HTTP 500, not only an unreachable server, brings up the retry panel.
        server.failNext(500, "/api/hotel/qrcode");
        HotelQRCodeActivity screen = launch(HotelQRCodeActivity.class);
        View panel = screen.findViewById(R.id.layout_internet);
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btn_retry).performClick();
        waitUntil(() -> key() != null);
    }

    @Test
    public void aDestroyedScreenStopsPolling() {
        ActivityController<HotelQRCodeActivity> screen = Robolectric.buildActivity(HotelQRCodeActivity.class).setup();
        waitUntil(() -> key() != null);
        screen.pause().stop().destroy();
        server.scan(key());
        // 6000 ms is longer than the 5000 ms the first test saw between code and sign-in, so a
        // live poll would have found the scan.
        idle(6000);
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    /** 429: the sign-out dialog signs the other device out and signs in with the key. */
    @Test
    public void inUseElsewhereSignsTheOtherDeviceOutWithTheKey() throws Exception {
        HotelQRCodeActivity screen = showCode();
        scanAs("5555");
        // The limit dialog is the latest shown; the sign-out dialog is looked up among all shown
        // dialogs, the last match winning.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DeviceLimitDialog);
        Dialog signOut = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SignOutDeviceWithQrCodeKeyDialog) {
                signOut = d;
            }
        }
        assertTrue(signOut.isShowing());
        // Delivers onAvailable to the app's registered callbacks, which sets
        // ConstantUtility.isNetworkConnected before Yes is clicked.
        networkUp();
        signOut.findViewById(R.id.btn_yes_signout_with_passcode).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The key signs in as a plain user, who goes to the guide rather than room choice.
        assertEquals("user", TokenStorage.readUserRole(app, "user_role", null));
    }

    /** 479: a device logged out from the handed-in list lets the key sign in. */
    @Test
    public void overTheLimitLogsOutADeviceThenSignsInWithTheKey() throws Exception {
        HotelQRCodeActivity screen = showCode();
        scanAs("4444");
        // A one-slot array lets the lambda hand the fragment out; the wait also needs its view,
        // since the Yes button lives there.
        DialogFragment[] question = new DialogFragment[1];
        waitUntil(() -> (question[0] = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("ffnadjg")) != null && question[0].getView() != null);
        question[0].requireView().findViewById(R.id.btn_yes).performClick();
        Intent request = nextStarted(screen);
        assertTrue(request.getBooleanExtra("isLogin", false));

        // Robolectric only records the started intent, so the test launches the devices screen
        // with it, isLogin included.
        LogoutDevicesActivity devices = launch(LogoutDevicesActivity.class, request);
        RecyclerView rows = devices.findViewById(R.id.rvLogoutDevices);
        // The stub lists two devices; the second row is the one logged out.
        waitUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.llLayout).performClick();
        DialogFragment[] sure = new DialogFragment[1];
        waitUntil(() -> (sure[0] = (DialogFragment) devices.getSupportFragmentManager()
                .findFragmentByTag("ffnadjg")) != null && sure[0].getView() != null);
        sure[0].requireView().findViewById(R.id.btn_yes).performClick();
        waitUntil(devices::isFinishing);

        // Hands RESULT_OK back to the QR screen as the answer to that request, which then signs in
        // with the key.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void sessionExpiredAndServerErrorOnSignIn() {
        HotelQRCodeActivity screen = showCode();
        // Only the next sign-in call fails with 401; the session dialog shows and the QR screen
        // stays open.
        server.failNext(401, "/api/hotel/login");
        server.scan(key());
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SessionExpiredDialog);
        assertFalse(screen.isFinishing());

        String first = key();
        HotelQRCodeActivity again = launch(HotelQRCodeActivity.class);
        waitUntil(() -> !first.equals(key()));
        server.failNext(500, "/api/hotel/login");
        server.scan(key());
        waitUntil(() -> again.getString(R.string.network_alert).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
