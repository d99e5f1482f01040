/*
 * Shows a dialog whose message is replaced by a fixed no-internet notice in which the words "try
 * again" form a coloured, underlined link. Tapping the link starts MainActivity from the stored
 * context and cancels the dialog. onCreate sets the layout, runs the shared connectivity check,
 * prepares the loader and reads the token, then calls initViews, which builds the link and hides
 * the OK button.
 */
package com.fennotia.streamlytv.streamly.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;

public class CustomDialog extends Dialog {

    private final String TAG = "CustomDialog";
    private TextView msg;
    private String msgText;
    private String titleText;
    private TextView title;
    private Button btnOk;
    private ProgressDialog dialog;
    /**
     * Context given at construction; the link uses it to start MainActivity and to look up the
     * link colour.
     */
    private Context context;
    private String auth_token;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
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
        btnOk = findViewById(R.id.custom_btn_ok);
        msg = findViewById(R.id.custom_dialog_msg);
        title = findViewById(R.id.custom_dialog_title);
        msg.setText(msgText);
        // Hidden, so the click listener that onCreate attaches cannot fire while this layout is
        // shown; the link is the dialog's own way out.
        btnOk.setVisibility(View.GONE);

        // Offsets 44 to 53 in all three spans below cover exactly "try again": the string is 53
        // characters long and the phrase starts at index 44, so any change to this text must move
        // those offsets too.
        SpannableString spanTxt = new SpannableString("No Internet found. Check your connection or try again");

        // "try again" is a clickable link that restarts MainActivity
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.e(TAG, "hubhbhuu");
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
                cancel();
            }
        }, 44, 53, 0);

        // Context.getColor exists only from API 23 (M); on older devices the link keeps the
        // default text colour but is still underlined.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            spanTxt.setSpan(new ForegroundColorSpan(context.getColor(R.color.programguide_progress_foreground_default)), 44, 53, 0);
        }

        spanTxt.setSpan(new UnderlineSpan(), 44, 53, 0);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // the link would not respond.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        msg.setText(spanTxt, TextView.BufferType.SPANNABLE);
        msg.setSelected(true);
    }
}
