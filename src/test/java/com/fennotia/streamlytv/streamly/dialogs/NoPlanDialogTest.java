/*
 * Signs in with passcode 3333, shows NoPlanDialog over a plain activity, and checks that log-out
 * opens sign-in, finishes the host, clears the stored token and makes the server answer 401 for
 * the old token.
 */
package com.fennotia.streamlytv.streamly.dialogs;

import static org.junit.Assert.*;

import androidx.fragment.app.FragmentActivity;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.ScreenTestBase;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;

import org.junit.Test;

public class NoPlanDialogTest extends ScreenTestBase {

    @Test
    public void logOutEndsTheSessionAndOpensSignIn() throws Exception {
        // The token is kept so that, after log-out, the server can be asked whether it still
        // accepts it.
        String token = signIn("3333").getAccessToken();
        FragmentActivity host = launch(FragmentActivity.class);
        NoPlanDialog dialog = new NoPlanDialog(host);
        dialog.show();
        // networkUp is called right before the click that sends the log-out.
        networkUp();
        dialog.findViewById(R.id.btn_logout).performClick();
        assertEquals(LogInActivity.class.getName(), started(nextStarted(host)));
        assertTrue(host.isFinishing());
        assertNull(TokenStorage.readSharedToken(app, "token", null));
        assertEquals(401, profileCode(token));
    }
}
