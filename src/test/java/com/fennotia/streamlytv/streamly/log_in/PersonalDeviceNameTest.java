/*
 * Tests the device-naming screen reached after passcode sign-in. signInOnScreen goes through
 * LogInActivity and LoginUsingPasscodeActivity and returns the intent the passcode screen started.
 * Account 1111 is sent to PersonalDeviceName and then to the guide, and account 2222 goes to room
 * choice. An empty name is refused with a toast, a saved name is read back from TokenStorage, and
 * log-out is checked both locally and against the stub server.
 */
package com.fennotia.streamlytv.streamly.log_in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.loginusingpasscode.LoginUsingPasscodeActivity;
import com.fennotia.streamlytv.streamly.user_room.UserRoomActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

public class PersonalDeviceNameTest extends AppTestBase {

    /** Signs in on the passcode screen and returns the screen it opens next. */
    private Intent signInOnScreen(String passcode) {
        LogInActivity login = launch(LogInActivity.class);
        login.findViewById(R.id.btn_login_passcode).performClick();
        // The intent that sign-in started launches the passcode screen, so the flow follows the
        // navigation the app itself requested.
        Activity screen = launch(LoginUsingPasscodeActivity.class, nextStarted(login));
        // Called after launch and before the sign-in click, which is the step that contacts the
        // server.
        networkUp();
        ((EditText) screen.findViewById(R.id.et_passcode)).setText(passcode);
        screen.findViewById(R.id.btn_sign_in_using_passcode).performClick();
        // Returns the passcode screen's next intent; callers either launch it or only inspect its
        // class.
        return nextStarted(screen);
    }

    private static void rename(Activity screen, String name) {
        ((EditText) screen.findViewById(R.id.editTextTextPersonName)).setText(name);
        screen.findViewById(R.id.next_image_button).performClick();
    }

    @Test
    public void anEmptyNameIsRefusedAndARenamedUserGoesToTheGuide() {
        Intent asked = signInOnScreen("1111");
        assertEquals(PersonalDeviceName.class.getName(), asked.getComponent().getClassName());
        PersonalDeviceName screen = launch(PersonalDeviceName.class, asked);

        rename(screen, "");
        assertEquals(screen.getString(R.string.e_m_enter_device_name), ShadowToast.getTextOfLatestToast());
        // No activity is started: the empty name stops the flow at the toast.
        assertNull(shadowOf(screen).getNextStartedActivity());

        rename(screen, "Den");
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Read with a null default, so a name that was never saved fails the check.
        assertEquals("Den", TokenStorage.readPersonalDeviceName(app, "personal_device_name", null));
    }

    @Test
    public void aRenamedTierUserGoesToRoomChoice() {
        // Passcode 2222 goes straight to room choice; the naming screen is then launched on its
        // own to show that renaming also leads there for this account.
        assertEquals(UserRoomActivity.class.getName(), signInOnScreen("2222").getComponent().getClassName());
        PersonalDeviceName screen = launch(PersonalDeviceName.class);
        rename(screen, "Lobby TV");
        assertEquals(UserRoomActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("Lobby TV", TokenStorage.readPersonalDeviceName(app, "personal_device_name", null));
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToSignIn() throws Exception {
        PersonalDeviceName screen = launch(PersonalDeviceName.class, signInOnScreen("1111"));
        // Read before log-out so the server can be asked afterwards whether it still accepts this
        // token.
        String token = TokenStorage.readSharedToken(app, "token", null);
        screen.findViewById(R.id.personal_device_name_logout_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Yes in the confirmation dialog; the dialog must be closed before navigation is checked.
        confirm.findViewById(R.id.yes_btn_logout_dialog).performClick();
        assertFalse(confirm.isShowing());

        assertEquals(LogInActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertNull(TokenStorage.readSharedToken(app, "token", null));
        // A plain HttpURLConnection, separate from the app's client; a 401 shows the server ended
        // the session, not only that the local token was cleared.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/auth/profile").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, c.getResponseCode());
    }
}
