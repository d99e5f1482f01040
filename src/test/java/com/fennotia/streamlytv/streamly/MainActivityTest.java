/*
 * Robolectric tests of the main screen for a signed-in account (passcode 1111), with the JVM
 * default zone set to New York before each test. They check the genre list, the guide fragment in
 * guide_container, the stored postal code and home values, and how the chosen or changed time zone
 * reaches the guide. The before/after pair swaps the default zone and puts the device's zone back,
 * so later tests see the original. guide and rows are static so that ChannelFragmentTest can reuse
 * them.
 */
package com.fennotia.streamlytv.streamly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.dialogs.SelectTimeZoneDialog;
import com.fennotia.streamlytv.streamly.epg.channel.ChannelFragment;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.TimeZone;

public class MainActivityTest extends AppTestBase {
    /**
     * Captured when the test instance is built, before signInAtHome changes the default, so
     * restoreZone can put the device's zone back.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    /** The guide of this genre shown in the activity, once it has rows. */
    public static ChannelFragment guide(MainActivity activity, String genre) {
        // A one-element array because the lambda can only write into an effectively final local;
        // it carries the fragment found by the last check out of the wait.
        ChannelFragment[] guide = new ChannelFragment[1];
        // Also matching genre, view and rows makes the wait skip a fragment left from an earlier
        // genre or one not yet loaded, so after a genre click it returns the new guide and not the
        // old one.
        waitUntil(() -> (guide[0] = (ChannelFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.guide_container)) != null && guide[0].getGenre().equals(genre)
                && guide[0].getView() != null && rows(guide[0]) > 0);
        return guide[0];
    }

    public static int rows(ChannelFragment guide) {
        RecyclerView grid = guide.requireView().findViewById(R.id.programguide_grid);
        // A hidden grid counts as zero rows even if its adapter still holds items, so a failed
        // load reads as empty.
        return grid.getVisibility() == View.VISIBLE ? grid.getAdapter().getItemCount() : 0;
    }

    @Before
    public void signInAtHome() throws IOException {
        // Each test starts from New York; a test may move the zone again before it launches
        // anything.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        signIn("1111");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void showsGenresLoadsEachGenreAndStoresHomeLocation() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView genres = main.findViewById(R.id.genre_list);
        // The stub server yields seven genre items; positions 1 and 3 are clicked below.
        waitUntil(() -> genres.getAdapter().getItemCount() == 7);
        assertEquals(6, rows(guide(main, "All")));
        assertEquals("10001", TokenStorage.readPostalcode(app, "Postal_Code", null));
        assertEquals("40.7506", TokenStorage.readHomeZipCodeName(app)[0]);
        assertEquals("-73.9972", TokenStorage.readHomeZipCodeName(app)[1]);

        // Recent: channels 1, 3 and 5 for this account; Sports, the server's second genre: one.
        genres.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(3, rows(guide(main, "Recent")));
        genres.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(1, rows(guide(main, "Sports")));
    }

    @Test
    public void timeZoneDialogLoadsTheGuideWithTheChosenOffset() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Read before any launch: Back is expected to keep this stored home offset, and Continue
        // to take +05:30, the Kolkata device offset.
        String home = TokenStorage.readHomeTimeZoneOffset(app, "hometimezone", null);
        int[] buttons = {R.id.btn_back, R.id.btn_continue};
        String[] offsets = {home, "+05:30"};
        // Each pass launches a fresh activity and waits for the zone dialog it shows; pass 0
        // presses Back and pass 1 presses Continue, then the guide must load all 6 rows with that
        // pass's offset.
        for (int i = 0; i < buttons.length; i++) {
            MainActivity main = launch(MainActivity.class);
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SelectTimeZoneDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            ChannelFragment guide = guide(main, "All");
            assertEquals(offsets[i], guide.getTimeOff());
            assertEquals(6, rows(guide));
        }
    }

    @Test
    public void resumeReloadsWhenTheDeviceZoneChanged() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ChannelFragment guide = guide(controller.get(), "All");
        controller.pause();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Armed while paused, so the first schedule request after resume fails.
        server.failNext(500, "/api/auth/channelschedule");
        controller.resume();
        // Checked straight after resume with no wait, so the new offset is set on the guide and
        // stored before the failing reload finishes.
        assertEquals("+05:30", guide.getTimeOff());
        assertEquals("+05:30", TokenStorage.readCurrentTimeZoneOffset(app, "currenttimezone", null));
        // The reload went to the server: its failure shows the retry view.
        View retry = guide.requireView().findViewById(R.id.retry);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
    }
}
