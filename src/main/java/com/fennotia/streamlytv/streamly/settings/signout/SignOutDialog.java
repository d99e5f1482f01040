/*
 * Confirms and performs a sign-out: onCreate binds the layout, registers the network callback,
 * wires No to dismiss and Yes to signOutCall when the network flag is set. signOutCall sends the
 * stored token as a Bearer header; success or a 401, 402 or 404 reply leads to openSignIn, which
 * clears the token, dismisses and replaces the task with the sign-in screen. Other replies and
 * failed calls only toast, leaving the dialog open for another try.
 */
package com.fennotia.streamlytv.streamly.settings.signout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.databinding.DialogSignoutBinding;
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

/**
 * Asks whether to sign out; yes logs out on the server, clears the stored token and opens the
 * sign-in screen in place of the current task. The context must be an Activity.
 */
public class SignOutDialog extends Dialog {
    private static final String TAG = "SignOutDialog";
    /**
     * Must be an Activity: openSignIn casts it to finish the screen.
     */
    private final Context context;
    private DialogSignoutBinding binding;

    public SignOutDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogSignoutBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        CommonUtility.checkInternetConnection(context);

        binding.tvMessage.setText(R.string.signin_signout_msg);
        binding.progressBar.setVisibility(View.GONE);
        // Focus starts on No, so an immediate select closes the dialog without signing out.
        binding.btnNo.requestFocus();
        binding.btnNo.setOnClickListener(v -> dismiss());
        binding.btnYes.setOnClickListener(v -> {
            // The flag is read at click time, so a connection that came up after onCreate counts.
            if (ConstantUtility.isNetworkConnected) {
                signOutCall();
            } else {
                CommonUtility.showToast(context, "NO INTERNET, Please Check Your Internet Connection.");
            }
        });
    }

    private void signOutCall() {
        binding.progressBar.setVisibility(View.VISIBLE);
        String authToken = TokenStorage.readSharedToken(context, "token", null);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The reply is parsed as LogInModel, whose message is shown on success.
        apiService.postLogOutCall("Bearer " + authToken).enqueue(new Callback<LogInModel>() {
            @Override
            public void onResponse(Call<LogInModel> call, Response<LogInModel> response) {
                // Hidden before branching, so every reply, even one that throws below, ends the
                // progress display.
                binding.progressBar.setVisibility(View.GONE);
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        CommonUtility.showToast(context, response.body().getMessage());
                        openSignIn();
                    } else if (response.code() == 401 || response.code() == 402 || response.code() == 404) {
                        // The session is already gone on the server.
                        openSignIn();
                    } else {
                        // A 500, for example, keeps the token and the dialog; Yes can be pressed
                        // again.
                        CommonUtility.showToast(context, "Server issue, try after sometime");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception " + e);
                }
                Log.e(TAG, "ResponCode " + response.code());
            }

            @Override
            public void onFailure(Call<LogInModel> call, Throwable t) {
                Log.e(TAG, "failure: " + t.getLocalizedMessage());
                // A network failure also keeps the token, so the device stays signed in.
                binding.progressBar.setVisibility(View.GONE);
                CommonUtility.showToast(context, "Server issue, try after sometime");
            }
        });
    }

    private void openSignIn() {
        // The token is cleared on every path that opens sign-in, including the 401, 402 and 404
        // replies.
        TokenStorage.clearSharedToken(context);
        // Dismissed before the Activity finishes, so the dialog window is not left on a finishing
        // Activity.
        dismiss();
        Intent intent = new Intent(context, LogInActivity.class);
        // NEW_TASK with CLEAR_TASK removes the task's other activities, so Back from sign-in
        // cannot return to the signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
