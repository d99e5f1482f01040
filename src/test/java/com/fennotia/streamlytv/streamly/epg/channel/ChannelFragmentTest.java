/*
 * Robolectric tests of the channel guide inside MainActivity, with the JVM default zone set to New
 * York for each test and restored afterwards. They reuse guide and rows from MainActivityTest to
 * wait for a loaded guide and then drive it. The tests focus and click a program, make the stub
 * server fail schedule, recent-list or /json requests, and sign in as 1111 or 3333 or with a
 * stored token "expired". They also remove the network, refresh and recreate. Each test checks
 * what the guide shows or which screen or dialog it opens.
 */
package com.fennotia.streamlytv.streamly.epg.channel;

import static com.fennotia.streamlytv.streamly.MainActivityTest.guide;
import static com.fennotia.streamlytv.streamly.MainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.dialogs.NoPlanDialog;
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.playervideo.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.TimeZone;

public class ChannelFragmentTest extends AppTestBase {
    /**
     * Captured at construction, before atHome runs, so restoreZone can return the JVM to the
     * device's zone.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @Before
    public void atHome() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /**
     * Returns the first program view of the given row once the row is bound and its inner program
     * list has a child; until then the view holder or the inner list can still be empty.
     */
    private static View program(ChannelFragment guide, int row) {
        RecyclerView grid = guide.requireView().findViewById(R.id.programguide_grid);
        RecyclerView[] programs = new RecyclerView[1];
        // The inner list is stored inside the condition, so the list that satisfied it is the one
        // read on return.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(row) != null && (programs[0] = grid
                .findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.programguide_channel_programs)).getChildCount() > 0);
        return programs[0].getChildAt(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T extends Dialog> void waitForDialog(Class<T> type) {
        // Looks only at the latest dialog, so the wait ends when a showing dialog of this type is
        // the newest one.
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailFollowsTheSelectedProgramAndTheCurrentOneOpensThePlayer() throws IOException {
        signIn("1111");
        MainActivity main = launch(MainActivity.class);
        ChannelFragment guide = guide(main, "All");
        View detail = guide.requireView();
        // An empty title means the detail pane has not been filled yet; the comparisons below need
        // it filled.
        waitUntil(() -> !text(detail, R.id.programguide_detail_title).isEmpty());

        // Row 1 holds channel id 2, callsign SPRT, in the stub schedule, as the intent extras
        // checked below confirm.
        View sports = program(guide, 1);
        sports.requestFocus();
        assertEquals(text(sports, R.id.programguide_program_title), text(detail, R.id.programguide_detail_title));
        // The expected metadata comes from the program's time text: for a cell reading 9:00 -
        // 10:00 it must be Starts at 9:00 - End at 10:00.
        assertEquals("Starts at " + text(sports, R.id.programguide_program_time).replace(" - ", " - End at "),
                text(detail, R.id.programguide_detail_metadata));

        sports.performClick();
        Intent player = nextStarted(main);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The stream URL is built on the stub server's base URL, so it does not depend on a fixed
        // host.
        assertEquals(server.url() + "/stub/stream/2.m3u8", player.getStringExtra("from"));
        assertEquals("2", player.getStringExtra("id"));
        assertEquals("SPRT", player.getStringExtra("callsign"));
        // The player must receive the same offset the guide is using.
        assertEquals(guide.getTimeOff(), player.getStringExtra("timeOff"));
    }

    @Test
    public void serverErrorShowsRetryAndRetryLoadsAgain() throws IOException {
        signIn("1111");
        // Fails only the next schedule call, so the launch shows retry and the retry click then
        // succeeds.
        server.failNext(500, "/api/auth/channelschedule");
        MainActivity main = launch(MainActivity.class);
        String[] genre = {"All", "Recent"};
        // Pass 0 checks All against the schedule endpoint. Pass 1 arms a recent-list failure and
        // then switches to Recent, whose rows come from that endpoint.
        for (int i = 0; i < genre.length; i++) {
            if (i == 1) {
                server.failNext(500, "/api/auth/recentlist");
                clickGenre(main, 1);
            }
            View[] retry = new View[1];
            String shown = genre[i];
            // The genre is checked too, so the earlier All guide's retry view cannot satisfy the
            // wait for Recent.
            waitUntil(() -> {
                ChannelFragment guide = (ChannelFragment) main.getSupportFragmentManager()
                        .findFragmentById(R.id.guide_container);
                return guide != null && guide.getGenre().equals(shown) && guide.getView() != null
                        && (retry[0] = guide.requireView().findViewById(R.id.retry)).getVisibility() == View.VISIBLE;
            });
            retry[0].performClick();
            // After retry, All must show 6 rows and Recent 3.
            assertEquals(i == 0 ? 6 : 3, rows(guide(main, genre[i])));
        }
    }

    private static void clickGenre(MainActivity main, int position) {
        RecyclerView genres = main.findViewById(R.id.genre_list);
        // The genre row may not be bound yet right after launch, so the wait avoids clicking a
        // null holder.
        waitUntil(() -> genres.findViewHolderForAdapterPosition(position) != null);
        genres.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void expiredSessionAndMissingPlanOpenTheirDialogs() throws IOException {
        // All, then Recent (its own call first) with a session the server no longer knows.
        TokenStorage.savedSharedToken(app, "token", "expired");
        MainActivity main = launch(MainActivity.class);
        waitForDialog(SessionExpiredDialog.class);
        Dialog first = ShadowDialog.getLatestDialog();
        clickGenre(main, 1);
        // Waits for a different dialog object, so the next check cannot pass on the first
        // expired-session dialog that is still the latest.
        waitUntil(() -> ShadowDialog.getLatestDialog() != first);
        waitForDialog(SessionExpiredDialog.class);

        // The account without a plan: All shows NoPlanDialog, Recent the server's message whose
        // Ok goes back to sign-in.
        signIn("3333");
        main = launch(MainActivity.class);
        waitForDialog(NoPlanDialog.class);
        clickGenre(main, 1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have no active plan. Please subscribe to watch channels.",
                shadowOf(alert).getMessage().toString());
        // Pressing the positive button alone is expected to start sign-in and finish the main
        // screen.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LogInActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutNetworkTheGuideSaysSo() throws IOException {
        signIn("1111");
        // A null active network means no connection from launch onward; the expected dialog is an
        // AndroidX AlertDialog showing the network_alert string.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch(MainActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals(app.getString(R.string.network_alert),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void aReloadReplacesTheRows() throws IOException {
        signIn("1111");
        ChannelFragment guide = guide(launch(MainActivity.class), "All");
        // The count after refresh must equal the first load's 6 and not 12, so reloaded rows
        // replace the old ones instead of being appended.
        guide.requestRefresh();
        waitUntil(() -> rows(guide) > 0);
        assertEquals(6, rows(guide));
    }

    @Test
    public void withoutAPostalCodeTheGuideLoadsStill() throws IOException {
        signIn("1111");
        // Fails the next /json request; the guide must still reach its 6 rows without it.
        server.failNext(500, "/json");
        assertEquals(6, rows(guide(launch(MainActivity.class), "All")));
    }

    @Test
    public void recreatedTheGuideKeepsItsGenre() throws IOException {
        signIn("1111");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        guide(controller.get(), "All");
        // After recreate the guide is looked up in the new activity and must come back on All with
        // the same 6 rows.
        controller.recreate();
        assertEquals(6, rows(guide(controller.get(), "All")));
    }
}
