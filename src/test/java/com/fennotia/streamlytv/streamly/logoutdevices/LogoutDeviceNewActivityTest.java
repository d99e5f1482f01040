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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class LogoutDeviceNewActivityTest extends ScreenTestBase {

    @Test
    public void gridFiltersAndLogsOutAfterConfirmation() throws Exception {
        NewLogInModel me = signIn("1111");
        // The name the personal-device-name screen gives this device.
        api().setPersonalDeviceName("Bearer " + me.getAccessToken(), me.getPersonalDeviceId(),
                Collections.singletonMap("devicename", "Kitchen")).execute();

        LogoutDeviceNewActivity a = launch(LogoutDeviceNewActivity.class);
        waitUntil(() -> shows(a, "Total Connected Devices :-2", 2));
        assertEquals(4, ((GridLayoutManager) rows(a).getLayoutManager()).getSpanCount());

        EditText filter = a.findViewById(R.id.edSearchRoom);
        filter.setText("kit");
        waitUntil(() -> rows(a).getChildCount() == 1);
        assertEquals("Kitchen", text(rows(a).getChildAt(0), R.id.tvDeviceName1));
        filter.setText("");
        waitUntil(() -> rows(a).getChildCount() == 2);

        clickRow(a, R.id.tvDeviceName1, "Kitchen");
        assertEquals("This device", ShadowToast.getTextOfLatestToast());
        clickRow(a, R.id.tvDeviceName1, "Bedroom");
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout this device?",
                text(sure.getWindow().getDecorView(), android.R.id.message));
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shows(a, "Total Connected Devices :-1", 1));
        assertEquals("Kitchen", text(rows(a).getChildAt(0), R.id.tvDeviceName1));
    }
}
