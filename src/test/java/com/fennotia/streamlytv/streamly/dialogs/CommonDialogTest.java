/*
 * Checks that a CommonDialog shown in a plain FragmentActivity removes itself once the activity is
 * recreated, because the rebuilt fragment no longer has the listener passed to its constructor.
 */
package com.fennotia.streamlytv.streamly.dialogs;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fennotia.streamlytv.streamly.ScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CommonDialogTest extends ScreenTestBase {

    @Test
    public void recreatedWithoutItsListenerItCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Empty callbacks: only whether a listener is present matters here, not what it does.
        new CommonDialog("Log out?", new DialogClickListeners() {
            @Override
            public void positive() {
            }

            @Override
            public void negative() {
            }
        }).show(controller.get().getSupportFragmentManager(), "c");
        waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("c") != null);
        controller.recreate();
        // Read again after recreate, because the manager taken before belongs to the destroyed
        // activity.
        FragmentManager fm = controller.get().getSupportFragmentManager();
        waitUntil(() -> fm.findFragmentByTag("c") == null);
    }
}
