/*
 * Asks the user to choose between a current and a home time zone, then reloads MainActivity's
 * channel list with the matching stored offset. Each button first notifies the DialogCallBack,
 * then reads its offset from TokenStorage, cancels the dialog and calls getChannelList. The
 * context must be a MainActivity for those casts and for back handling.
 */
package com.fennotia.streamlytv.streamly.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;
import com.fennotia.streamlytv.streamly.utilities.ConstantUtility;

public class SelectTimeZoneDialog extends Dialog {
    private Button btnContinue,backBtn;
    private ProgressBar progressBar;
    private Context context;
    private TextView poptext;
    String popMessage,uniqueId,dbLat,dblon,authToken;
    DialogCallBack dialogCallBack;

    public SelectTimeZoneDialog(Context context, String popMessage,String uniqueId,String lat,String lon,String authToken,DialogCallBack dialogCallBack) {
        super(context);
        this.context = context;
        this.popMessage = popMessage;
        this.uniqueId = uniqueId;
        this.dbLat = lat;
        this.dblon = lon;
        this.authToken = authToken;
        this.dialogCallBack = dialogCallBack;
    }

    /**
     * Implemented by the caller to learn which button was pressed; each method runs before the
     * offset is read, so a value stored inside it is what the read that follows returns.
     */
    public interface DialogCallBack {
        public void onCurrentPress();
        public void onHomePress();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_zone);
        CommonUtility.checkInternetConnection(context);
        initViews();
        btnContinue.requestFocus();
        poptext.setText(popMessage);

        // Only warns; both buttons stay active when the shared flag reports no network.
        if(!ConstantUtility.isNetworkConnected){
            CommonUtility.showToast(context, "NO INTERNET, Please Check Your Internet Connection.");
        }
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCallBack.onCurrentPress();
                // Null when no current offset was saved, and that null is passed to getChannelList
                // unchanged; the log then shows "null".
                String hour=TokenStorage.readCurrentTimeZoneOffset(context,"currenttimezone",null);
                Log.e("Hour", hour +"");
                SelectTimeZoneDialog.this.cancel();
                ((MainActivity) context).getChannelList(hour);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCallBack.onHomePress();
                // Same null case when no home offset was saved.
                String hour=TokenStorage.readHomeTimeZoneOffset(context,"hometimezone",null);
                Log.e("Hour", hour+":");
                SelectTimeZoneDialog.this.cancel();
                ((MainActivity) context).getChannelList(hour);
            }
        });


    }

    private void initViews() {
        btnContinue = findViewById(R.id.btn_continue);
        backBtn = findViewById(R.id.btn_back);
        progressBar = findViewById(R.id.progress_bar);
        poptext = findViewById(R.id.poptext);
    }

    /**
     * Back is forwarded to MainActivity instead of calling super, so the key by itself does not
     * dismiss this dialog.
     */
    @Override
    public void onBackPressed() {
        ((MainActivity) context).onBackPressed();
        return;
    }


}
