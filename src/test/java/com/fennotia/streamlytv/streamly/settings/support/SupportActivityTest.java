/*
 * Tests the support screen against the test server. A normal load shows the email, phone numbers
 * and message. Failures of /api/supportnumbers are checked one status at a time: 500 gives a
 * server-issue toast with the details hidden, 401 gives a session-expired dialog, and 404 signs
 * out to the login screen and clears the stored token. failNext arms a single failure before each
 * launch.
 */
package com.fennotia.streamlytv.streamly.settings.support;

import static org.junit.Assert.*;

import android.view.View;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.ScreenTestBase;
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SupportActivityTest extends ScreenTestBase {

    @Test
    public void showsTheSupportDetails() {
        SupportActivity a = launch(SupportActivity.class);
        View root = a.getWindow().getDecorView();
        // Waits for the details layout to be shown before reading its texts, since they come from
        // the server's answer.
        waitUntil(() -> a.findViewById(R.id.support_lay).getVisibility() == View.VISIBLE);
        assertEquals("support@streamly.example", text(root, R.id.support_email));
        assertEquals("+1 800 555 0100 / +1 800 555 0199", text(root, R.id.support_mobile));
        assertEquals("Our support team is available every day. Write or call us.", text(root, R.id.support_msg));
    }

    @Test
    public void errorsSayServerIssueExpireTheSessionOrSignOut() throws Exception {
        // A signed-in session is set up first so that the 404 case has a stored token to clear.
        signIn("1111");
        server.failNext(500, "/api/supportnumbers");
        SupportActivity failed = launch(SupportActivity.class);
        waitUntil(() -> "Server issue, try after sometime".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, failed.findViewById(R.id.support_lay).getVisibility());

        // Each launch below fetches the support numbers again, so a fresh failure is armed for it.
        server.failNext(401, "/api/supportnumbers");
        launch(SupportActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SessionExpiredDialog);

        server.failNext(404, "/api/supportnumbers");
        SupportActivity gone = launch(SupportActivity.class);
        // A 404 is handled as a sign-out: login opens, this screen finishes and the token key
        // reads back as null.
        assertEquals(LogInActivity.class.getName(), started(nextStarted(gone)));
        assertTrue(gone.isFinishing());
        assertNull(TokenStorage.readSharedToken(app, "token", null));
    }
}
