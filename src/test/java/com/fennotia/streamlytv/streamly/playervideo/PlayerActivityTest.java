/*
 * Robolectric tests for the video player. Before each test the player signs in with 1111 and opens
 * channel id 1, whose stream URL is on the test server. ShadowVideoView reports the URI and
 * playback state given to the VideoView, so the tests can check what plays after a channel click
 * or after the error dialog's buttons. Errors are injected by stopping playback and calling the
 * error listener that the activity registered.
 */
package com.fennotia.streamlytv.streamly.playervideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;

public class PlayerActivityTest extends AppTestBase {
    private PlayerActivity player;
    private ShadowVideoView video;

    @Before
    public void playSnn() throws IOException {
        signIn("1111");
        // The player takes the stream URL in "from", plus the channel id, callsign and time
        // offset.
        player = launch(PlayerActivity.class, new Intent(app, PlayerActivity.class)
                .putExtra("from", server.url() + "/stub/stream/1.m3u8")
                .putExtra("id", "1").putExtra("callsign", "SNN").putExtra("timeOff", "-05:00"));
        video = shadowOf((VideoView) player.findViewById(R.id.player_video));
    }

    @Test
    public void playsTheChannelListsAllAndSwitches() {
        assertEquals(server.url() + "/stub/stream/1.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("SNN", ((TextView) player.findViewById(R.id.player_callsign)).getText().toString());

        RecyclerView channels = player.findViewById(R.id.player_channel_list);
        // findViewHolderForAdapterPosition returns null until that row is laid out, so the wait
        // covers both the six channels and row 2 being laid out.
        waitUntil(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 6
                && channels.findViewHolderForAdapterPosition(2) != null);
        // The third channel switches the video to stream 3 and the callsign to CINE, and playback
        // starts again.
        channels.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(server.url() + "/stub/stream/3.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("CINE", ((TextView) player.findViewById(R.id.player_callsign)).getText().toString());
    }

    /** The stream fails: the player stops and reports the error; returns the dialog shown. */
    private Dialog failPlayback() {
        ((VideoView) player.findViewById(R.id.player_video)).stopPlayback();
        // Calls the activity's listener with a null player and fixed what and extra codes, as a
        // real failure would.
        video.getOnErrorListener().onError(null, 1, -1004);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PlayerErrorDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void playbackErrorOffersTryAgainAndBack() {
        Dialog dialog = failPlayback();
        // Try again closes the dialog and restarts the same channel-1 stream without leaving the
        // player.
        dialog.findViewById(R.id.player_btn_try_again).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(server.url() + "/stub/stream/1.m3u8", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(player.isFinishing());

        dialog = failPlayback();
        // After a second failure, back closes the dialog and finishes the player.
        dialog.findViewById(R.id.player_btn_back).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(player.isFinishing());
    }
}
