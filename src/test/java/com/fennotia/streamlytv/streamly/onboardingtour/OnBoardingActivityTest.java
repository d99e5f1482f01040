/*
 * Robolectric tests for the onboarding tour. Its slides come from the server's guide endpoint, and
 * the login, skip and final next buttons each lead to the sign-in screen. The tests also cover the
 * don't-show-again checkbox, which writes boarding_tour to TokenStorage and flips a static flag in
 * ConstantUtility. Further tests cover the offline alert, the retry panel after a server error,
 * and the privacy and help dialogs filled from the server. Every tour is opened with isLogin true
 * through open.
 */
package com.fennotia.streamlytv.streamly.onboardingtour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.settings.privacy.PrivacyDialog;
import com.fennotia.streamlytv.streamly.settings.support.SupportDialogOnboard;
import com.fennotia.streamlytv.streamly.utilities.ConstantUtility;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OnBoardingActivityTest extends AppTestBase {

    private OnBoardingActivity open() {
        return launch(OnBoardingActivity.class,
                new Intent(app, OnBoardingActivity.class).putExtra("isLogin", true));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the given button and expects LogInActivity to start while the tour finishes.
     */
    private static void assertGoesToSignIn(OnBoardingActivity tour, int button) {
        tour.findViewById(button).performClick();
        Intent next = nextStarted(tour);
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(tour.isFinishing());
    }

    @Test
    public void showsTheServersSlidesAndLoginOrSkipGoesToSignIn() {
        OnBoardingActivity tour = open();
        // The server supplies three slides; the first slide's heading and details are then on
        // screen.
        waitUntil(() -> tour.getOnboardlist().size() == 3);
        assertEquals("Welcome to Streamly", text(tour.getWindow().getDecorView(), R.id.tvHeading));
        assertEquals("Live TV on your big screen, at home and in your hotel room.",
                text(tour.getWindow().getDecorView(), R.id.tvDetails));
        assertGoesToSignIn(tour, R.id.btnLogin);
        // Skip is tested on a fresh tour, because the first tour has already finished.
        assertGoesToSignIn(open(), R.id.tvSkip);
    }

    @Test
    public void nextWalksTheSlidesToGotItWhichGoesToSignIn() {
        OnBoardingActivity tour = open();
        // Next is clicked only after tvSkip has become GONE.
        waitUntil(() -> tour.findViewById(R.id.tvSkip).getVisibility() == View.GONE);
        TextView next = tour.findViewById(R.id.tvNext);
        next.performClick();
        // With three slides, the first click reaches the second slide and the label still reads
        // NEXT.
        assertEquals("NEXT", next.getText().toString());
        next.performClick();
        // The second click reaches the last slide, and the label turns to GOT IT.
        waitUntil(() -> "GOT IT".equals(next.getText().toString()));
        assertGoesToSignIn(tour, R.id.tvNext);
    }

    @Test
    public void dontShowAgainStoresTheChoiceAndOpeningTheTourClearsIt() {
        // A stored choice is planted first, to show that opening the tour removes it.
        TokenStorage.savedSharedToken(app, "boarding_tour", "1");
        OnBoardingActivity tour = open();
        assertNull(TokenStorage.readOnboardingtour(app, "boarding_tour", null));
        CheckBox dontShow = tour.findViewById(R.id.chkDontshowagain);
        // Checking stores "1" and sets the static flag; unchecking clears the flag.
        dontShow.performClick();
        assertEquals("1", TokenStorage.readOnboardingtour(app, "boarding_tour", null));
        assertTrue(ConstantUtility.isOnboardingtour);
        dontShow.performClick();
        assertFalse(ConstantUtility.isOnboardingtour);
    }

    @Test
    public void noNetworkAlertsAndAServerErrorShowsRetryThatLoadsTheSlides() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo up = manager.getActiveNetworkInfo();
        // With no active network, opening the tour shows an alert dialog with the network_alert
        // text.
        shadowOf(manager).setActiveNetworkInfo(null);
        open();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.getString(R.string.network_alert),
                text(alert.getWindow().getDecorView(), android.R.id.message));

        shadowOf(manager).setActiveNetworkInfo(up);
        // The guide request fails with 500, so the tour shows its no-internet panel and hides the
        // progress view.
        server.failNext(500, "/api/loginguide");
        OnBoardingActivity tour = open();
        View panel = tour.findViewById(R.id.ll_nointernet);
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tour.findViewById(R.id.personal_device_name_progress).getVisibility());
        tour.findViewById(R.id.btn_retry).performClick();
        // Retry hides the panel at once; the slides then reload and are polled for.
        assertEquals(View.GONE, panel.getVisibility());
        waitUntil(() -> tour.getOnboardlist().size() == 3);
        assertEquals("Welcome to Streamly", text(tour.getWindow().getDecorView(), R.id.tvHeading));
    }

    @Test
    public void privacyAndHelpShowTheServersTexts() {
        OnBoardingActivity tour = open();
        // The privacy dialog fills its text after it opens, so the text is polled before close is
        // clicked.
        tour.findViewById(R.id.btnprivacy).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        TextView privacyText = privacy.findViewById(R.id.privacy_text);
        waitUntil(() -> privacyText.getText().toString().contains("We do not sell your data."));
        privacy.findViewById(R.id.btn_close_privacy).performClick();
        assertFalse(privacy.isShowing());

        tour.findViewById(R.id.btnhelp).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof SupportDialogOnboard);
        View close = help.findViewById(R.id.ivclose);
        // The close icon becomes visible once the support details have loaded, so it marks the
        // point where the contact texts can be read.
        waitUntil(() -> close.getVisibility() == View.VISIBLE);
        assertEquals("support@streamly.example", text(help.getWindow().getDecorView(), R.id.support_email));
        assertEquals("+1 800 555 0100", text(help.getWindow().getDecorView(), R.id.support_mobile));
        close.performClick();
        assertFalse(help.isShowing());
    }
}
