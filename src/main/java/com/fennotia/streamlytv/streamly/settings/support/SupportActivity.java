/*
 * Shows the support screen by inflating activity_support, binding its views and, if the
 * connectivity check reports a network, asking the API for support contact details; with no
 * network it only shows a toast. The request runs asynchronously through Retrofit. On success its
 * callback fills the email, phone and message views; otherwise it routes by status code: 401 opens
 * a non-cancelable session-expired dialog, 404 clears the stored token and returns to login, and
 * 500 shows a toast. The progress bar is shown when the request starts and hidden in every
 * callback path.
 */
package com.fennotia.streamlytv.streamly.settings.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;
import com.fennotia.streamlytv.streamly.utilities.ConstantUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportActivity extends FragmentActivity {
    private static final String TAG = SupportActivity.class.getSimpleName();

    /**
     * Holds this activity so the anonymous Retrofit callback and the static helpers can take it as
     * their Context; it is set in onCreate before any use.
     */
    private Context context;

    private TextView messageText, emailText, mobileText, mobileText2;
    ProgressBar progressBar;
    LinearLayout support_layout;
    ImageView iv_support_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        context = this;
        // The connectivity check runs before isNetworkConnected is read below, so the branch acts
        // on a result taken at this launch.
        CommonUtility.checkInternetConnection(context);
        // Views must be bound before getSupportDetails, which touches progressBar at once.
        initviews();
        if (ConstantUtility.isNetworkConnected)
            getSupportDetails();
        else
            CommonUtility.showToast(context, "NO INTERNET, Please Check Your Internet Connection.");

    }

    private void initviews() {
        messageText = findViewById(R.id.support_msg);
        emailText = findViewById(R.id.support_email);
        mobileText = findViewById(R.id.support_mobile);
        mobileText2 = findViewById(R.id.support_mobile2);
        progressBar = findViewById(R.id.support_progr);
        support_layout = findViewById(R.id.support_lay);
        iv_support_img = findViewById(R.id.iv_support_img);
    }

    private void getSupportDetails() {
        progressBar.setVisibility(View.VISIBLE);
        // A new service proxy is built from the shared ApiClient on each call; enqueue returns at
        // once and the callback runs later.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getSupportNumbers().enqueue(new Callback<SupportModel>() {
            @Override
            public void onResponse(Call<SupportModel> call, Response<SupportModel> response) {
                try {
                    // The content views are made visible only on this branch, so any other status
                    // code leaves them in their layout state; the progress bar is hidden below
                    // for every code.
                    if (response.isSuccessful() && response.body() != null) {
                        Data responseDta = response.body().getData();
                        emailText.setText(responseDta.getEmail());
                        // Both numbers share one line, e.g. num1 "111" and num2 "222" give "111 /
                        // 222".
                        mobileText.setText(responseDta.getNum1() + " / " + responseDta.getNum2());
                        messageText.setText(response.body().getMessage());
                        progressBar.setVisibility(View.GONE);
                        support_layout.setVisibility(View.VISIBLE);
                        iv_support_img.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.VISIBLE);
                    } else if (response.code() == 401) {
                        SessionExpiredDialog sessionExpiredDialog = new SessionExpiredDialog(context);
                        sessionExpiredDialog.getWindow().setBackgroundDrawableResource(R.drawable.white_transparent);
                        // Non-cancelable, so back presses and outside taps do not dismiss the
                        // dialog.
                        sessionExpiredDialog.setCancelable(false);
                        sessionExpiredDialog.show();
                    } else if (response.code() == 404) {
                        // A 404 is handled as an expired session: the token is cleared before
                        // LogInActivity starts, and finish removes this screen so back does not
                        // return to it.
                        TokenStorage.clearSharedToken(context);
                        CommonUtility.showToast(context, "Session expired, Please re-login");
                        context.startActivity(new Intent(context, LogInActivity.class));
                        ((Activity) context).finish();
                    } else if (response.code() == 500) {
                        CommonUtility.showToast(context, "Server issue, try after sometime");
                    }
                } catch (Exception e) {
                    // Any exception while reading the body or updating views is printed and
                    // swallowed, so control still reaches the line that hides the progress bar.
                    e.printStackTrace();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<SupportModel> call, Throwable t) {
                // Network errors and failures to convert the response land here, and the
                // throwable's message is shown as a toast.
                Log.e(TAG, "Throwables  " + t);
                progressBar.setVisibility(View.GONE);
                CommonUtility.showToast(context, t.getMessage());
            }
        });
    }

}
