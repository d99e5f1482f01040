/*
 * Tests that showDialogs runs its action only when the positive button is pressed. A new dialog is
 * shown for each button, negative first and then positive. The counter must end at exactly one.
 */
package com.fennotia.streamlytv.streamly.utilities;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fennotia.streamlytv.streamly.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Unit;

public class ExtentionsTest extends ScreenTestBase {

    @Test
    public void showDialogsRunsTheActionOnYesOnly() {
        FragmentActivity host = launch(FragmentActivity.class);
        // A one-element array lets the lambda increment a counter, since captured locals must be
        // effectively final.
        int[] runs = new int[1];
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            ExtentionsKt.showDialogs(host, "Log out?", () -> {
                runs[0]++;
                // The Kotlin function type returns Unit, so the Java lambda returns Unit.INSTANCE.
                return Unit.INSTANCE;
            });
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Log out?", text(dialog.getWindow().getDecorView(), android.R.id.message));
            dialog.getButton(button).performClick();
            // Either button dismisses the dialog, and waiting for that keeps the next round from
            // seeing the old one.
            waitUntil(() -> !dialog.isShowing());
        }
        assertEquals(1, runs[0]);
    }
}
