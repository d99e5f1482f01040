/*
 * Shows CustomDialog over a plain activity and checks that its message contains a clickable span
 * covering exactly "try again", which starts MainActivity and closes the dialog.
 */
package com.fennotia.streamlytv.streamly.dialogs;

import static org.junit.Assert.*;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennotia.streamlytv.streamly.ScreenTestBase;
import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;

import org.junit.Test;

public class CustomDialogTest extends ScreenTestBase {

    @Test
    public void tryAgainLinkRestartsTheGuide() {
        FragmentActivity host = launch(FragmentActivity.class);
        CustomDialog dialog = new CustomDialog(host);
        dialog.show();
        TextView msg = dialog.findViewById(R.id.custom_dialog_msg);
        Spanned text = (Spanned) msg.getText();
        // Takes the first clickable span; the next assertion pins that its start and end enclose
        // the words try again.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("try again", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // Calls the span's handler directly, as a tap on that text would, with the message view as
        // the clicked view.
        link.onClick(msg);
        assertEquals(MainActivity.class.getName(), started(nextStarted(host)));
        assertFalse(dialog.isShowing());
    }
}
