/*
 * Shows a dialog with a caller-supplied device-limit message and an OK button that cancels it.
 * onCreate sets the layout, runs the shared connectivity check, prepares a loader and reads the
 * stored token. initViews then puts the text into the view before OK takes focus.
 */
package com.fennotia.streamlytv.streamly.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;

public class DeviceLimitDialog extends Dialog {
    private final String TAG = "DeviceLimitDialog";
    private String maxDeviceText;
    private TextView textView;
    private Button btnOk;
    private ProgressDialog dialog;
    private Context context;
    private String auth_token;

    /**
     * maxDeviceText is only stored here; it reaches the screen in initViews, because the views do
     * not exist until onCreate has called setContentView.
     */
    public DeviceLimitDialog(Context context, String maxDeviceText) {
        super(context);
        this.context = context;
        this.maxDeviceText = maxDeviceText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_limit);
        CommonUtility.checkInternetConnection(context);
        dialog = CommonUtility.custom_loader(context);
        auth_token = TokenStorage.readSharedToken(context, "token", null);
        initViews();
        btnOk.requestFocus();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });


    }

    private void initViews() {
        btnOk = findViewById(R.id.btn_ok_device_limit);
        textView = findViewById(R.id.tv_device_limit);
        textView.setText(maxDeviceText);

    }
}
