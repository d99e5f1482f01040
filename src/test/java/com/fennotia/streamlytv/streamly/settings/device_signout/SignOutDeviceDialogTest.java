/*
 * Tests that confirming the sign-out dialog ends the other device's session on the server and
 * signs this device in again, and that a failed request changes nothing. bedroomSession reads the
 * connected-device list through the API, so the test sees server state rather than app state. yes
 * builds the dialog, shows it, brings the network up and taps the confirm button. The first
 * attempt is made to fail with a 500 and the second one succeeds.
 */
package com.fennotia.streamlytv.streamly.settings.device_signout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.ScreenTestBase;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.new_log_in.devices.Data;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class SignOutDeviceDialogTest extends ScreenTestBase {

    /** The session id of the account's Bedroom TV, or null once it is signed out. */
    private static String bedroomSession(String token) throws IOException {
        // Scans the account's connected devices, fetched with the given bearer token, for the
        // bedroom device id.
        for (Data d : api().getConnectedDevice("Bearer " + token).execute().body().getData()) {
            if ("alex-bedroom".equals(d.getDevice_id())) {
                return d.getSession_id();
            }
        }
        return null;
    }

    private void yes(FragmentActivity host, String session) {
        SignOutDeviceDialog dialog = new SignOutDeviceDialog(host, session,
                "alex@streamly.example", "alex1234", "new-tv");
        dialog.show();
        // The network is brought up between showing the dialog and the click, so the request made
        // by the yes button goes out.
        networkUp();
        dialog.findViewById(R.id.btn_yes_signout).performClick();
    }

    @Test
    public void yesSignsTheOtherDeviceOutAndSignsThisOneInAgain() throws Exception {
        String token = signIn("1111").getAccessToken();
        String bedroom = bedroomSession(token);
        FragmentActivity host = launch(FragmentActivity.class);

        // Only the next devicelogout call fails, so the first confirmation fails and the retry
        // below reaches the server.
        server.failNext(500, "/api/auth/devicelogout");
        yes(host, bedroom);
        waitUntil(() -> "Server issue, try after sometime".equals(ShadowToast.getTextOfLatestToast()));
        // A failed sign-out neither leaves this screen nor ends the bedroom session.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(bedroom, bedroomSession(token));

        yes(host, bedroom);
        // On success the dialog opens MainActivity and finishes its host.
        assertEquals(MainActivity.class.getName(), started(nextStarted(host)));
        assertTrue(host.isFinishing());
        assertNull(bedroomSession(token));
        // The new sign-in stores a different token, and a profile request answering 200 shows the
        // server accepts it.
        String newToken = TokenStorage.readSharedToken(app, "token", null);
        assertNotEquals(token, newToken);
        assertEquals(200, profileCode(newToken));
    }
}
