/*
 * Error dialog for the player, shown with two actions, back and try again, each of which calls the
 * matching method of the listener passed to the constructor and then dismisses the dialog. When
 * created, it fills its layout, gives Try Again initial focus and picks the message text from a
 * connectivity check: a player error text when online, a network alert when offline. The caller
 * decides what each action does through the listener.
 */
package com.fennotia.streamlytv.streamly.playervideo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.log_in.CheckInternet;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;

public class PlayerErrorDialog extends Dialog {

    private final String TAG = "PlayerErrorDialog";


    private Context context;
    PlayerDialogInterface playerDialogInterface;
    private Button btnBack;
    private Button btnTryAgain;

    PlayerActivity playerActivity;

    private TextView tv_error;

    /**
     * Callbacks the owner implements; okButton runs for Back, tryAgainButton for Try Again.
     */
    public interface PlayerDialogInterface {
        void okButton();

        void tryAgainButton();
    }

    public PlayerErrorDialog(Context context, PlayerDialogInterface newDialogInterface) {
        super(context);
        this.context = context;
        playerDialogInterface = newDialogInterface;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_player_error);
        // getOwnerActivity returns null unless the caller set an owner before showing; an owner of
        // another activity type makes this cast throw ClassCastException.
        playerActivity = (PlayerActivity) getOwnerActivity();

            CommonUtility.checkInternetConnection(context);
            initViews();
            // Try Again holds focus when the dialog opens, so a plain confirm press triggers a
            // retry.
            btnTryAgain.requestFocus();
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before dismiss, so it still runs while the dialog is
                    // showing.
                    playerDialogInterface.okButton();
                    dismiss();
                }
            });

            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playerDialogInterface.tryAgainButton();
                    dismiss();
                }
            });

    }



    private void initViews() {
        btnBack = (Button) findViewById(R.id.player_btn_back);
        btnTryAgain = (Button) findViewById(R.id.player_btn_try_again);
        tv_error= (TextView) findViewById(R.id.tv_error);

        // The message depends on the check's result, so tv_error must already be found above
        // before this runs.
        CheckInternet.check(isConnected -> {
            if (isConnected) {
                tv_error.setText(context.getString(R.string.player_error));
            } else {
                tv_error.setText(context.getString(R.string.network_alert));
            }
        });
    }
}
