/*
 * Loads the privacy text into a dialog: onCreate inflates the layout, registers the network
 * callback and either starts the request or toasts that there is no connection. getPrivacyPolicy
 * shows the progress bar and enqueues the call; its callback runs on the main thread, fills the
 * text on success, reacts to 401, 404 and 500, and hides the bar. A network failure instead shows
 * the retry panel, whose button hides the panel and calls getPrivacyPolicy again.
 */
package com.fennotia.streamlytv.streamly.settings.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;
import com.fennotia.streamlytv.streamly.utilities.ConstantUtility;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the privacy text loaded from the server, in the way SupportDialogOnboard loads the support
 * details: progress bar, retry panel on failure, close button. Used from settings and onboarding.
 * The context must be an Activity.
 */
public class PrivacyDialog extends Dialog {
    private static final String TAG = "PrivacyDialog";

    /**
     * Kept for toasts, the session dialog and starting the sign-in screen; the 404 branch casts it
     * to Activity.
     */
    private Context context;

    private TextView privacyText;
    private Button btnretry;
    private ProgressBar progressBar;
    private Button btnClose;
    private LinearLayout llNoInternet;

    public PrivacyDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // The flag is read right after registering, so it holds what NetworkUtils' callbacks have
        // set so far in this process.
        CommonUtility.checkInternetConnection(context);
        initViews();
        if (ConstantUtility.isNetworkConnected)
            getPrivacyPolicy();
        else
            CommonUtility.showToast(context, "NO INTERNET, Please Check Your Internet Connection.");

        // cancel rather than dismiss, so a cancel listener, if one is set, also runs.
        btnClose.setOnClickListener(v -> cancel());

        btnretry.setOnClickListener(v -> {
            llNoInternet.setVisibility(View.GONE);
            getPrivacyPolicy();
        });
    }

    private void initViews() {
        btnClose = findViewById(R.id.btn_close_privacy);
        llNoInternet = findViewById(R.id.llNoInternet);
        btnretry = findViewById(R.id.btn_retry);
        privacyText = findViewById(R.id.privacy_text);
        progressBar = findViewById(R.id.privacy_progress);
        // Gives the D-pad a starting point on Close.
        btnClose.requestFocus();
    }

    private void getPrivacyPolicy() {
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getPrivacyPolicy().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body once; an IOException from it lands in the
                        // catch below and leaves the text as it was.
                        privacyText.setText(response.body().string());
                    } else if (response.code() == 401) {
                        SessionExpiredDialog sessionExpiredDialog = new SessionExpiredDialog(context);
                        sessionExpiredDialog.getWindow().setBackgroundDrawableResource(R.drawable.white_transparent);
                        sessionExpiredDialog.setCancelable(false);
                        sessionExpiredDialog.show();
                    } else if (response.code() == 404) {
                        // Clears the token before opening sign-in, then finishes the host
                        // Activity.
                        TokenStorage.clearSharedToken(context);
                        CommonUtility.showToast(context, "Session expired, Please re-login");
                        context.startActivity(new Intent(context, LogInActivity.class));
                        ((Activity) context).finish();
                    } else if (response.code() == 500) {
                        // Any other code, such as 403, is only logged below.
                        CommonUtility.showToast(context, "Server issue, try after sometime");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception " + e);
                }
                Log.e(TAG, "privacy_policy " + response.code());
                // Reached after every branch and after a caught exception, so the bar does not
                // stay up once the server has answered.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "Throwables  " + t);
                progressBar.setVisibility(View.GONE);
                // Only a failed call shows the retry panel; an HTTP error code does not. Focus
                // moves to Retry so the D-pad can press it.
                llNoInternet.setVisibility(View.VISIBLE);
                btnretry.requestFocus();
            }
        });
    }
}
