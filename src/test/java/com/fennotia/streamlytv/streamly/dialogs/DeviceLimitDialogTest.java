/*
 * Checks that DeviceLimitDialog shows the message it was built with in tv_device_limit and that
 * its Ok button dismisses it.
 */
package com.fennotia.streamlytv.streamly.dialogs;

import static org.junit.Assert.*;

import androidx.fragment.app.FragmentActivity;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.ScreenTestBase;

import org.junit.Test;

public class DeviceLimitDialogTest extends ScreenTestBase {

    @Test
    public void showsTheMessageAndOkCloses() {
        DeviceLimitDialog dialog = new DeviceLimitDialog(launch(FragmentActivity.class), "In use on 1 device");
        dialog.show();
        // Read through the window's decor view, because this dialog is a plain Dialog with no
        // fragment view.
        assertEquals("In use on 1 device", text(dialog.getWindow().getDecorView(), R.id.tv_device_limit));
        dialog.findViewById(R.id.btn_ok_device_limit).performClick();
        assertFalse(dialog.isShowing());
    }
}
