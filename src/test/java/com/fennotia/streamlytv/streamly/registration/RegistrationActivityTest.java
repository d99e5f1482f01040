/*
 * A single Robolectric test checks that the registration screen shows four instruction texts, each
 * visible and matching its string resource.
 */
package com.fennotia.streamlytv.streamly.registration;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.R;

import org.junit.Test;

public class RegistrationActivityTest extends AppTestBase {

    @Test
    public void showsHowToRegister() {
        RegistrationActivity screen = launch(RegistrationActivity.class);
        // The two arrays are parallel: index i pairs a view id with the string that view must
        // show.
        int[] ids = {R.id.activate_msg, R.id.link_msg, R.id.web_link, R.id.reg_message};
        int[] texts = {R.string.registration_activate, R.string.registration_link,
                R.string.registration_web, R.string.registration_message};
        for (int i = 0; i < ids.length; i++) {
            TextView view = screen.findViewById(ids[i]);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(screen.getString(texts[i]), view.getText().toString());
        }
    }
}
