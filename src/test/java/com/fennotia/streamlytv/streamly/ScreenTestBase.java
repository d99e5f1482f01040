/*
 * Helpers shared by the screen and dialog tests: a Retrofit client against the test server for
 * checking whether a session still exists, readers of a TextView's text and of a started intent's
 * target class, and a confirm step that presses yes in a dialog fragment.
 */
package com.fennotia.streamlytv.streamly;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface;

import java.io.IOException;

/** Steps shared by the screens' tests. */
public abstract class ScreenTestBase extends AppTestBase {

    protected static ApiInterface api() {
        return ApiClient.getClient().create(ApiInterface.class);
    }

    /** 401 once the session of token is gone. */
    protected static int profileCode(String token) throws IOException {
        // Only the HTTP status is returned and the body is ignored, so callers compare it with 401
        // without parsing anything.
        return api().getUserProfile("Bearer " + token).execute().code();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String started(android.content.Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Answers yes in the CommonDialog the screen shows under its tag "ffnadjg". */
    protected static void confirm(FragmentActivity a) {
        DialogFragment[] f = new DialogFragment[1];
        // The fragment can be found while its dialog is still null; waiting for both keeps the
        // click below from hitting a null dialog.
        waitUntil(() -> (f[0] = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ffnadjg")) != null
                && f[0].getDialog() != null);
        f[0].getDialog().findViewById(R.id.btn_yes).performClick();
    }
}
