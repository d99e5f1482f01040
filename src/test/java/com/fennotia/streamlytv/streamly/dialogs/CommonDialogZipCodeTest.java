/*
 * Tests CommonDialogZipCode in a bare FragmentActivity. The first test checks that the message
 * passed in shows in tvMessage and that Ok runs the callback once and removes the fragment. The
 * second checks that after recreation the dialog, having lost its callback, removes itself.
 */
package com.fennotia.streamlytv.streamly.dialogs;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CommonDialogZipCodeTest extends ScreenTestBase {

    @Test
    public void okCallsBackAndCloses() {
        FragmentManager fm = launch(FragmentActivity.class).getSupportFragmentManager();
        // A counter in a one-element array so the lambda can increment it; it must end at exactly
        // 1, so Ok fires the callback once and not on removal as well.
        int[] oks = new int[1];
        new CommonDialogZipCode("Enter your zip code", () -> oks[0]++).show(fm, "z");
        waitUntil(() -> fm.findFragmentByTag("z") != null);
        // The fragment's own view holds both tvMessage and btn_ok.
        android.view.View root = ((CommonDialogZipCode) fm.findFragmentByTag("z")).getView();
        assertEquals("Enter your zip code", text(root, R.id.tvMessage));
        root.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> fm.findFragmentByTag("z") == null);
        assertEquals(1, oks[0]);
    }

    @Test
    public void recreatedWithoutItsListenerItCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new CommonDialogZipCode("Enter your zip code", () -> { }).show(controller.get().getSupportFragmentManager(), "z");
        waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("z") != null);
        controller.recreate();
        // Fetched after recreate, because the new activity has its own fragment manager.
        FragmentManager fm = controller.get().getSupportFragmentManager();
        waitUntil(() -> fm.findFragmentByTag("z") == null);
    }
}
