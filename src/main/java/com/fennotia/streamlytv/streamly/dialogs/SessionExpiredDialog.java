/*
 * Tells the user the session has expired and logs them out through the server when they press OK
 * with the shared network flag set. sigOutCall posts the logout with the stored Bearer token. For
 * a 2xx with a body, 401, 402 or 404 it clears the token, starts LogInActivity and finishes the
 * activity and its affinity; for 500 it only shows a toast. startCountdown relabels the button
 * every second and logs out after ten seconds without checking the network. onCreate must run
 * first because it creates the loader and reads the token that sigOutCall uses.
 */
package com.fennotia.streamlytv.streamly.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.log_in.LogInModel;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;
import com.fennotia.streamlytv.streamly.utilities.ConstantUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionExpiredDialog extends Dialog {
    private final String TAG = "SessionExpiredDialog";
    private Button btnOk;
    private ProgressDialog dialog;
    /**
     * Must be an Activity, because every logout branch casts it to call finish and finishAffinity.
     */
    private Context context;
    private String auth_token;
    private static final long COUNTDOWN_TOTAL_TIME = 10000; // Total time in milliseconds (10 seconds)
    private static final long COUNTDOWN_INTERVAL = 1000;    // Countdown interval in milliseconds (1 second)


    public SessionExpiredDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.session_expired_dialog);
        CommonUtility.checkInternetConnection(context);
        dialog = CommonUtility.custom_loader(context);
        auth_token = TokenStorage.readSharedToken(context, "token", null);
        initViews();
        btnOk.requestFocus();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel closes this dialog before the request starts; with the flag false the
                // dialog stays open and only a toast appears.
                if (ConstantUtility.isNetworkConnected) {
                    cancel();
                    sigOutCall();
                }
                else {
                    CommonUtility.showToast(context, "NO INTERNET, Please Check Your Internet Connection.");
                }
            }
        });


    }

    private void startCountdown() {
        CountDownTimer countDownTimer = new CountDownTimer(COUNTDOWN_TOTAL_TIME, COUNTDOWN_INTERVAL) {
            // Integer division gives whole seconds left, e.g. 9400 ms left shows "Ok9" with no
            // space between word and digit.
            public void onTick(long millisUntilFinished) {
                // This method is called at each interval (1 second)
                btnOk.setText("Ok" + String.valueOf(millisUntilFinished / COUNTDOWN_INTERVAL));
            }

            // Starts the same logout as the button but skips the network-flag check.
            public void onFinish() {
                // Log out once the countdown is finished
                sigOutCall();
            }
        };
        countDownTimer.start();
    }

    private void sigOutCall() {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<LogInModel> call = apiService.postLogOutCall("Bearer " + auth_token);
        call.enqueue(new Callback<LogInModel>() {
            @Override
            public void onResponse(Call<LogInModel> call, Response<LogInModel> response) {
                try {
                    // A 2xx with a null body matches none of the branches, so the user stays where
                    // they are; only the log and the loader dismissal happen.
                    if (response.isSuccessful() && response.body() != null && response.code() != 401) {
                        CommonUtility.showToast(context, response.body().getMessage());
                        TokenStorage.clearSharedToken(context);
                        // Success shows the server message, clears the token and opens
                        // LogInActivity with CLEAR_TOP; finish and then finishAffinity close this
                        // activity and those below it in the task that share its affinity, so back
                        // cannot return to them.
                        Intent intent = new Intent(context.getApplicationContext(),
                                LogInActivity.class);

                        // Set the FLAG_ACTIVITY_CLEAR_TOP flag to clear the previous activity hierarchy
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // Start the LoginActivity
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        ((Activity) context).finishAffinity();

                    } else if (response.code() == 401) {
                        // A 401 here clears the token and goes straight to login instead of
                        // opening another dialog, so this class never chains into a further
                        // expired-session prompt.
                        TokenStorage.clearSharedToken(context);
                        context.startActivity(new Intent(context, LogInActivity.class));
                        ((Activity) context).finish();
                        ((Activity) context).finishAffinity();

                    } else if (response.code() == 402) {
                        TokenStorage.clearSharedToken(context);
                        context.startActivity(new Intent(context, LogInActivity.class));
                        ((Activity) context).finish();
                        ((Activity) context).finishAffinity();
                    } else if (response.code() == 404) {
                        TokenStorage.clearSharedToken(context);
                        CommonUtility.showToast(context, "Session expired, Please re-login");
                        context.startActivity(new Intent(context, LogInActivity.class));
                        ((Activity) context).finish();
                        ((Activity) context).finishAffinity();
                    } else if (response.code() == 500) {
                        // 500 keeps the token and leaves the user in the app; unlisted codes do
                        // the same without a toast.
                        CommonUtility.showToast(context, "Server issue, try after sometime");
                    }
                } catch (Exception e) {
                    // Exceptions such as a failed Activity cast are only logged, so the response
                    // code is still logged and the loader still dismissed.
                    e.printStackTrace();
                    Log.e(TAG, "Exception " + e);
                }
                Log.e(TAG, "ResponCode " + response.code());

                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<LogInModel> call, Throwable t) {
                // Reached on network failure or when the body cannot be converted; the token is
                // kept and nothing navigates.
                Log.e(TAG, "failure: " + call + " " + t.getLocalizedMessage());
                CommonUtility.showToast(context, "Server issue, try after sometime");
                dialog.dismiss();
            }
        });
    }

    private void initViews() {
        btnOk = findViewById(R.id.btn_ok_session_expired);
    }
}
