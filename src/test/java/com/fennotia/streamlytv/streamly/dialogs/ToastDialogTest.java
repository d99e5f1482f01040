/*
 * Tests ToastDialog as a fragment. Its message shows in tvMessage and the button
 * btn_ok_session_expired removes it. Unlike the two CommonDialog types, it must survive activity
 * recreation and still show the same message.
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

public class ToastDialogTest extends ScreenTestBase {

    @Test
    public void showsTheMessageAndOkCloses() {
        FragmentManager fm = launch(FragmentActivity.class).getSupportFragmentManager();
        new ToastDialog("Saved").show(fm, "t");
        waitUntil(() -> fm.findFragmentByTag("t") != null);
        android.view.View root = ((ToastDialog) fm.findFragmentByTag("t")).getView();
        assertEquals("Saved", text(root, R.id.tvMessage));
        // In this dialog's view the Ok button has the id btn_ok_session_expired.
        root.findViewById(R.id.btn_ok_session_expired).performClick();
        waitUntil(() -> fm.findFragmentByTag("t") == null);
    }

    @Test
    public void recreatedItShowsTheMessageStill() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new ToastDialog("Saved").show(controller.get().getSupportFragmentManager(), "t");
        waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("t") != null);
        controller.recreate();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        // The wait requires the restored fragment's view as well as the fragment, because the text
        // is read from that view; the message shown must be the one first passed in.
        waitUntil(() -> fm.findFragmentByTag("t") != null && ((ToastDialog) fm.findFragmentByTag("t")).getView() != null);
        assertEquals("Saved", text(((ToastDialog) fm.findFragmentByTag("t")).getView(), R.id.tvMessage));
    }
}
