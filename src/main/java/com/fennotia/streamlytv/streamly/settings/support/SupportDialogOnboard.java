/*
 * Presents the support details as a dialog that reuses the activity_support layout, adding a close
 * icon and a no-internet panel with a retry button. onCreate binds the views and requests the
 * details if the connectivity check reports a network. It also wires close to cancel the dialog,
 * and retry to hide the panel and request again. On success the Retrofit callback fills the email
 * and first phone number and reveals the content and close icon; 401, 404 and 500 are handled as
 * on the support screen. On failure the no-internet panel is shown and focus moves to retry.
 */
package com.fennotia.streamlytv.streamly.settings.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;
import com.fennotia.streamlytv.streamly.utilities.ConstantUtility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportDialogOnboard extends Dialog {
    private static final String TAG = "SupportDialog";

    /**
     * Kept from the constructor because the callback and the 404 path need it; that path casts it
     * to Activity, so the dialog must be built with an Activity context for the host to be
     * finished.
     */
    private Context context;

    private TextView messageText, emailText, mobileText, mobileText2;

    private List<SupportTextType> list = new ArrayList<>();
    private RecyclerView rvSupport;
    private Button btnOk,btnretry;

    ProgressBar progressBar;
    ImageView ivclose,iv_support_img;
    private LinearLayout llNoInternet;
    LinearLayout support_layout;

    public SupportDialogOnboard(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        // The check runs before isNetworkConnected is read on the next lines, so the branch
        // reflects this dialog's creation.
        CommonUtility.checkInternetConnection(context);
        // Must run after setContentView and before the listeners below, which use ivclose and
        // btnretry.
        initViews();
        if (ConstantUtility.isNetworkConnected)
            getSupportDetails();
        else
            CommonUtility.showToast(context, "NO INTERNET, Please Check Your Internet Connection.");

        ivclose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // cancel dismisses the dialog; a request already in flight is not cancelled, and
                // its callback still runs.
                cancel();
            }
        });

        btnretry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The panel is hidden before the new request, so a second failure shows it again
                // through onFailure.
                llNoInternet.setVisibility(View.GONE);
                getSupportDetails();
            }
        });
    }

    private void initViews() {
        ivclose = findViewById(R.id.ivclose);
        llNoInternet = findViewById(R.id.llNoInternet);
        btnretry = findViewById(R.id.btn_retry);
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
        ApiInterface apiInterface = com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getSupportNumbers().enqueue(new Callback<SupportModel>() {
            @Override
            public void onResponse(Call<SupportModel> call, Response<SupportModel> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        Data responseDta = response.body().getData();
                        emailText.setText(responseDta.getEmail());
                        // Only num1 is shown here, unlike the combined "a / b" line on the support
                        // screen. messageText is made visible without new text, so it keeps what
                        // the layout holds.
                        mobileText.setText(responseDta.getNum1());
                        progressBar.setVisibility(View.GONE);
                        support_layout.setVisibility(View.VISIBLE);
                        iv_support_img.setVisibility(View.VISIBLE);
                        messageText.setVisibility(View.VISIBLE);
                        // The close icon is revealed only on this path; on the others it keeps its
                        // layout visibility.
                        ivclose.setVisibility(View.VISIBLE);
                    } else if (response.code() == 401) {
                        SessionExpiredDialog sessionExpiredDialog = new SessionExpiredDialog(context);
                        sessionExpiredDialog.getWindow().setBackgroundDrawableResource(R.drawable.white_transparent);
                        sessionExpiredDialog.setCancelable(false);
                        sessionExpiredDialog.show();
                    } else if (response.code() == 404) {
                        TokenStorage.clearSharedToken(context);
                        CommonUtility.showToast(context, "Session expired, Please re-login");
                        context.startActivity(new Intent(context, LogInActivity.class));
                        ((Activity) context).finish();
                    } else if (response.code() == 500) {
                        CommonUtility.showToast(context, "Server issue, try after sometime");
                    }

                } catch (Exception e) {
                    // The exception is printed and logged, then control falls through to the
                    // status log and the progress-bar hide.
                    e.printStackTrace();
                    Log.e(TAG, "Exception " + e);

                }
                // Logs the status code for every response, successful or not, at error level.
                Log.e(TAG, "support_numbers " + response.code());
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<SupportModel> call, Throwable t) {
                Log.e(TAG, "Throwables  " + t);
                progressBar.setVisibility(View.GONE);
                // A failure shows the retry panel instead of a toast, while onCreate's no-network
                // branch only toasts and leaves this panel hidden.
                llNoInternet.setVisibility(View.VISIBLE);
                btnretry.requestFocus();
            }
        });
    }
}
