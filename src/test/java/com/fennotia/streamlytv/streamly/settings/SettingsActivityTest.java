/*
 * Robolectric tests for the settings screen, where each row opens either a dialog or another
 * screen. They check the profile dialog's data and guide switch, account deletion, sign-out, the
 * other rows, and the error paths of the profile request. open launches settings, and click
 * returns the decor view of the dialog a row opened so fields can be read from it. A session's end
 * is checked by the sign-in screen starting and the stored token being gone; some tests also check
 * that the server now rejects the old token or passcode.
 */
package com.fennotia.streamlytv.streamly.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.ScreenTestBase;
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.logoutdevices.LogoutDevicesActivity;
import com.fennotia.streamlytv.streamly.onboardingtour.OnBoardingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends ScreenTestBase {
    private static final String SIGN_IN = LogInActivity.class.getName();

    private SettingsActivity open() {
        SettingsActivity settings = launch(SettingsActivity.class);
        networkUp();
        return settings;
    }

    /** Clicks a row; returns the dialog it opened. */
    private View click(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        networkUp();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void profileShowsTheAccountTogglesTheGuideAndDeletesTheAccount() throws Exception {
        signIn("1111");
        SettingsActivity settings = open();
        View profile = click(settings, R.id.account);
        waitUntil(() -> text(profile, R.id.text_name).equals("Alex Morgan"));
        assertEquals("alex@streamly.example", text(profile, R.id.text_email));
        assertEquals("1111", text(profile, R.id.passcode));

        // Sign-in stored "boarding_tour": the guide is off; on removes it.
        Switch guide = profile.findViewById(R.id.switchonoffguide);
        assertFalse(guide.isChecked());
        // The first click turns the guide on and removes the key; the second turns it off and
        // writes "1" back.
        guide.performClick();
        assertNull(TokenStorage.readOnboardingtour(app, "boarding_tour", null));
        guide.performClick();
        assertEquals("1", TokenStorage.readOnboardingtour(app, "boarding_tour", null));

        // The welcome button opens the tour in non-login mode, marked by isLogin false.
        profile.findViewById(R.id.btnwelcome_screen).performClick();
        Intent welcome = shadowOf(settings).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), started(welcome));
        assertFalse(welcome.getBooleanExtra("isLogin", true));

        profile.findViewById(R.id.btnDeleteUser).performClick();
        confirm(settings);
        assertEquals(SIGN_IN, started(nextStarted(settings)));
        assertEquals("Your account has been deleted", ShadowToast.getTextOfLatestToast());
        // After deletion the server answers 404 to a passcode login with 1111.
        assertEquals(404, api().postLoginUsingPasscode(null, "1111", "tv").execute().code());
    }

    @Test
    public void signOutEndsTheSessionAndOpensSignIn() throws Exception {
        String token = signIn("1111").getAccessToken();
        SettingsActivity settings = open();
        click(settings, R.id.sign_out).findViewById(R.id.btn_yes).performClick();
        assertEquals(SIGN_IN, started(nextStarted(settings)));
        assertTrue(settings.isFinishing());
        assertNull(TokenStorage.readSharedToken(app, "token", null));
        // The old token now gets 401 on the profile request, so sign-out ended the session on the
        // server as well.
        assertEquals(401, profileCode(token));
    }

    @Test
    public void rowsOpenSupportPrivacyDevicesGuideAndGoBack() throws Exception {
        signIn("1111");
        SettingsActivity settings = open();
        View support = click(settings, R.id.support);
        waitUntil(() -> text(support, R.id.support_email).equals("support@streamly.example"));
        // Each dialog is dismissed so that the next row's dialog becomes the latest one.
        ShadowDialog.getLatestDialog().dismiss();
        View privacy = click(settings, R.id.privacy);
        waitUntil(() -> text(privacy, R.id.privacy_text).startsWith("Privacy Policy"));
        ShadowDialog.getLatestDialog().dismiss();

        // The devices row opens the device list in settings mode.
        settings.findViewById(R.id.register_device).performClick();
        Intent devices = shadowOf(settings).getNextStartedActivity();
        assertEquals(LogoutDevicesActivity.class.getName(), started(devices));
        assertFalse(devices.getBooleanExtra("isLogin", true));

        // Time zone opens MainActivity and finishes settings, so the channels row is tested on a
        // fresh settings screen.
        settings.findViewById(R.id.time_zone).performClick();
        assertEquals(MainActivity.class.getName(), started(shadowOf(settings).getNextStartedActivity()));
        assertTrue(settings.isFinishing());

        SettingsActivity again = open();
        again.findViewById(R.id.text_channels).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void profileErrorsOfferRetryExpireTheSessionOrSignOut() throws Exception {
        signIn("1111");
        SettingsActivity settings = open();
        // A 500 on the profile request shows the retry panel in place of the main layout; retry
        // then loads the name.
        server.failNext(500, "/api/auth/profile");
        View profile = click(settings, R.id.account);
        View retryPanel = profile.findViewById(R.id.ll_no_connectivity);
        waitUntil(() -> retryPanel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.llMain).getVisibility());
        profile.findViewById(R.id.btn_retry).performClick();
        waitUntil(() -> text(profile, R.id.text_name).equals("Alex Morgan"));
        ShadowDialog.getLatestDialog().dismiss();

        // 401: session expired; its OK logs out.
        server.failNext(401, "/api/auth/profile");
        settings.findViewById(R.id.account).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SessionExpiredDialog);
        networkUp();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_session_expired).performClick();
        assertEquals(SIGN_IN, started(nextStarted(settings)));
        assertNull(TokenStorage.readSharedToken(app, "token", null));

        // 404: signed out.
        signIn("1111");
        SettingsActivity other = open();
        server.failNext(404, "/api/auth/profile");
        other.findViewById(R.id.account).performClick();
        assertEquals(SIGN_IN, started(nextStarted(other)));
        assertTrue(other.isFinishing());
        assertNull(TokenStorage.readSharedToken(app, "token", null));
    }
}
