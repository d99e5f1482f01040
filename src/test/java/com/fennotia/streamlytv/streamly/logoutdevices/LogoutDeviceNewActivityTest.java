/*
 * Robolectric tests for the grid version of the connected-devices screen. They reuse the rows,
 * shows, clickRow and text helpers imported statically from the list screen's test. Each test
 * signs in with the inherited helper and launches the screen. It then waits until the count label,
 * which uses a ":-" form here, and the number of laid-out rows agree, before it filters, clicks
 * rows or confirms a logout. The last test sets the streamly.server system property to a local
 * recorder to check the Authorization header that the logout sends.
 */
package com.fennotia.streamlytv.streamly.logoutdevices;

import static com.fennotia.streamlytv.streamly.logoutdevices.LogoutDevicesActivityTest.*;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.ScreenTestBase;
import com.fennotia.streamlytv.streamly.new_log_in.NewLogInModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.Collections;

public class LogoutDeviceNewActivityTest extends ScreenTestBase {

    @Test
    public void gridFiltersAndLogsOutAfterConfirmation() throws Exception {
        // The returned model supplies the token and device id used to name this device "Kitchen"
        // before the screen loads.
        NewLogInModel me = signIn("1111");
        // The name the personal-device-name screen gives this device.
        api().setPersonalDeviceName("Bearer " + me.getAccessToken(), me.getPersonalDeviceId(),
                Collections.singletonMap("devicename", "Kitchen")).execute();

        LogoutDeviceNewActivity a = launch(LogoutDeviceNewActivity.class);
        waitUntil(() -> shows(a, "Total Connected Devices :-2", 2));
        // The grid shows four devices per row.
        assertEquals(4, ((GridLayoutManager) rows(a).getLayoutManager()).getSpanCount());

        EditText filter = a.findViewById(R.id.edSearchRoom);
        // The filtering step, which a device runs on the filter's own thread (Robolectric runs it
        // inline), leaves the rows the grid binds from alone until the result is published.
        ReflectionHelpers.callInstanceMethod(((RegisteredDevicesAdapter) rows(a).getAdapter()).getFilter(a),
                "performFiltering", ReflectionHelpers.ClassParameter.from(CharSequence.class, "kit"));
        // The adapter still reports both devices after filtering ran, so filtering alone did not
        // change the rows being shown.
        assertEquals(2, rows(a).getAdapter().getItemCount());
        // Typing runs the whole filter and publishes the result, which leaves one laid-out row.
        filter.setText("kit");
        waitUntil(() -> rows(a).getChildCount() == 1);
        assertEquals("Kitchen", text(rows(a).getChildAt(0), R.id.tvDeviceName1));
        filter.setText("");
        waitUntil(() -> rows(a).getChildCount() == 2);

        // This device's own row only shows a toast; another device's row asks for confirmation.
        clickRow(a, R.id.tvDeviceName1, "Kitchen");
        assertEquals("This device", ShadowToast.getTextOfLatestToast());
        clickRow(a, R.id.tvDeviceName1, "Bedroom");
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout this device?",
                text(sure.getWindow().getDecorView(), android.R.id.message));
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After Bedroom is logged out, both the label and the grid drop to one, and Kitchen is
        // what remains.
        waitUntil(() -> shows(a, "Total Connected Devices :-1", 1));
        assertEquals("Kitchen", text(rows(a).getChildAt(0), R.id.tvDeviceName1));
    }

    @Test
    public void searchSkipsTheNameOfAnUnnamedDevice() throws Exception {
        signIn("1111");
        LogoutDeviceNewActivity a = launch(LogoutDeviceNewActivity.class);
        waitUntil(() -> shows(a, "Total Connected Devices :-2", 2));
        ((EditText) a.findViewById(R.id.edSearchRoom)).setText("bed");
        waitUntil(() -> rows(a).getChildCount() == 1);
        assertEquals("Bedroom", text(rows(a).getChildAt(0), R.id.tvDeviceName1));
    }

    @Test
    public void searchBeforeTheListOrAfterItFailedIsIgnored() throws Exception {
        signIn("1111");
        // The device list request fails, so all typing happens with no list loaded.
        server.failNext(500, "/api/auth/registereddevices");
        LogoutDeviceNewActivity a = launch(LogoutDeviceNewActivity.class);
        EditText filter = a.findViewById(R.id.edSearchRoom);
        filter.setText("k");
        // The server-issue toast shows that the failure has arrived; typing after it must leave
        // zero rows and must not throw.
        waitUntil(() -> "Server issue, try after sometime".equals(ShadowToast.getTextOfLatestToast()));
        filter.setText("kit");
        assertEquals(0, rows(a).getChildCount());
    }

    @Test
    public void logoutSendsTheStoredToken() throws Exception {
        String token = signIn("1111").getAccessToken();
        LogoutDeviceNewActivity a = launch(LogoutDeviceNewActivity.class);
        waitUntil(() -> shows(a, "Total Connected Devices :-2", 2));

        // The logout goes to a server that only notes its Authorization header.
        String[] auth = new String[1];
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the URL.
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", x -> {
            auth[0] = x.getRequestHeaders().getFirst("Authorization");
            // Replies with status 500 and no body (length -1), then closes the exchange, because
            // only the header matters.
            x.sendResponseHeaders(500, -1);
            x.close();
        });
        recorder.start();
        System.setProperty("streamly.server", "http://127.0.0.1:" + recorder.getAddress().getPort());
        try {
            clickRow(a, R.id.tvDeviceName1, "Bedroom");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> auth[0] != null);
        } finally {
            // The recorder is stopped with no delay, even when the wait fails.
            recorder.stop(0);
        }
        // The logout must carry the sign-in token with the Bearer prefix.
        assertEquals("Bearer " + token, auth[0]);
    }
}
