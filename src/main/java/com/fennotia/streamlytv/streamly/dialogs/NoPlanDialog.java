/*
 * Shows a dialog with a single log-out button. When the shared network flag is set, pressing it
 * closes the dialog and posts a logout request with the stored token as a Bearer header. The
 * Retrofit callback then chooses by HTTP status whether to clear the token and go to
 * LogInActivity, open a SessionExpiredDialog, or only show a toast. It dismisses the loader at the
 * end of both onResponse and onFailure. The loader and token are set up in onCreate, so sigOutCall
 * must not run before it.
 */
package com.fennotia.streamlytv.streamly.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class NoPlanDialog extends Dialog {
    private final String TAG = "NoPlanDialog";
    private Button btnLogOut;
    private ProgressDialog dialog;
    /**
     * Cast to Activity in the response handler, so the dialog must be built with an Activity
     * context.
     */
    private Context context;
    private String auth_token;

    public NoPlanDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_plan);

        CommonUtility.checkInternetConnection(context);
        dialog = CommonUtility.custom_loader(context);
        auth_token = TokenStorage.readSharedToken(context, "token", null);
        initViews();
        btnLogOut.requestFocus();
        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the shared ConstantUtility flag instead of probing the network at click
                // time; when the flag is false the dialog stays open and only a toast appears.
                if (ConstantUtility.isNetworkConnected) {
                    cancel();
                    sigOutCall();
                }else {
                    CommonUtility.showToast(context, "NO INTERNET, Please Check Your Internet Connection.");
                }
            }
        });


    }

    /**
     * Shows the loader, then sends the logout asynchronously; if no token was stored, string
     * concatenation makes the header the literal "Bearer null".
     */
    private void sigOutCall() {
        dialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<LogInModel> call = apiService.postLogOutCall("Bearer " + auth_token);
        call.enqueue(new Callback<LogInModel>() {
            @Override
            public void onResponse(Call<LogInModel> call, Response<LogInModel> response) {
                try {
                    // isSuccessful means a 2xx code, so the != 401 test never rejects anything
                    // here; a 2xx with an empty body matches no branch and only logs and dismisses
                    // the loader.
                    if (response.isSuccessful() && response.body() != null && response.code() != 401) {
                        CommonUtility.showToast(context, response.body().getMessage());

                        TokenStorage.clearSharedToken(context);
                        context.startActivity(new Intent(context, LogInActivity.class));
                        ((Activity) context).finish();

                    } else if (response.code() == 401) {

                        // On 401 the token stays in storage, and the user is handed to a
                        // non-cancelable SessionExpiredDialog whose own button runs the logout.
                        SessionExpiredDialog sessionExpiredDialog = new SessionExpiredDialog(context);
                        sessionExpiredDialog.getWindow().setBackgroundDrawableResource(R.drawable.white_transparent);
                        sessionExpiredDialog.setCancelable(false);
                        sessionExpiredDialog.show();
                    } else if (response.code() == 402) {
                        TokenStorage.clearSharedToken(context);
                        context.startActivity(new Intent(context, LogInActivity.class));
                        ((Activity) context).finish();
                    } else if (response.code() == 404) {
                        TokenStorage.clearSharedToken(context);
                        CommonUtility.showToast(context, "Session expired, Please re-login");
                        context.startActivity(new Intent(context, LogInActivity.class));
                        ((Activity) context).finish();
                    } else if (response.code() == 500) {
                        // 500 keeps the token and the session; codes not listed change nothing
                        // beyond the log line.
                        CommonUtility.showToast(context, "Server issue, try after sometime");
                    }
                } catch (Exception e) {
                    // Any exception from the branches, including a failed Activity cast, is only
                    // logged, so the code log and loader dismissal below still run.
                    e.printStackTrace();
                    Log.e(TAG, "Exception " + e);
                }
                Log.e(TAG, "ResponCode " + response.code());

                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<LogInModel> call, Throwable t) {
                Log.e(TAG, "failure: " + call + " " + t.getLocalizedMessage());
                CommonUtility.showToast(context, "Server issue, try after sometime");
                dialog.dismiss();
            }
        });
    }

    private void initViews() {
        btnLogOut = findViewById(R.id.btn_logout);
    }
}
