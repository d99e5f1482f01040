/*
 * Shows a Yes/No prompt that, on Yes, asks the server to sign out another device and then logs
 * this device in again with the stored user name and password. The flow is a chain of two
 * asynchronous Retrofit calls. deviceSignOutCall posts the old device id, and only a 200 reply
 * with a body triggers loginAgain, which posts the credentials with newDeviceId. Both calls share
 * one loader created in onCreate, so onCreate must run before either call. A successful login
 * saves its token through TokenStorage and replaces the host Activity with the room screen or the
 * main screen, depending on the returned role.
 */
package com.fennotia.streamlytv.streamly.settings.device_signout;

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
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.new_log_in.NewLogInModel;
import com.fennotia.streamlytv.streamly.new_log_in.NewLoginErrorResponse;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface;
import com.fennotia.streamlytv.streamly.user_room.UserRoomActivity;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;
import com.fennotia.streamlytv.streamly.utilities.ConstantUtility;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The constructor context is used for toasts, storage and starting screens. The 404 and login
 * branches cast it to Activity to finish the current screen, so it must be an Activity for those
 * paths to work.
 */
public class SignOutDeviceDialog extends Dialog {
    private final String TAG = "SignOutDeviceDialog";
    private Button btnNo;
    private Button btnYes;
    private Context context;
    /**
     * Id of the device being signed out; it is sent only to the sign-out endpoint.
     */
    String deviceId;
    /**
     * Id this device logs in with after the other device is signed out; it is passed only to the
     * login call.
     */
    String newDeviceId;
    /**
     * userName and userPassword are kept only so loginAgain can repeat the login.
     */
    String userName;
    String userPassword;
    /**
     * Read from the JVM "http.agent" system property in onCreate and sent as the login call's
     * user-agent argument. It is null until onCreate runs.
     */
    String userAgent;
    /**
     * Single loader shared by both network calls: each call shows it and its callbacks dismiss it.
     */
    private ProgressDialog dialog;

    public SignOutDeviceDialog(Context context, String deviceId, String userName, String userPassword, String newDeviceId) {
        super(context);
        this.context = context;
        this.deviceId = deviceId;
        this.userName = userName;
        this.userPassword = userPassword;
        this.newDeviceId = newDeviceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_signout);
        // The connectivity check runs once, here. At click time the Yes handler only reads the
        // ConstantUtility.isNetworkConnected flag.
        CommonUtility.checkInternetConnection(context);
        // The loader must exist before the click handlers can fire, because deviceSignOutCall
        // calls show() on it straight away.
        dialog = CommonUtility.custom_loader(context);
        userAgent = System.getProperty("http.agent");
        initViews();
        // Focus starts on No, so pressing select without moving first closes the prompt instead of
        // signing a device out.
        btnNo.requestFocus();
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConstantUtility.isNetworkConnected) {
                    Log.e(TAG, "Robin123");
                    // The request is queued before cancel() closes this prompt. Its callbacks
                    // still run afterwards, using the stored context and the separate loader
                    // window.
                    deviceSignOutCall();
                    cancel();
                } else {
                    // With no network the prompt stays open so the user can try again.
                    CommonUtility.showToast(context, "NO INTERNET, Please Check Your Internet Connection.");
                }

            }
        });
    }

    private void deviceSignOutCall() {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<DeviceSignOutResponse> deviceSignOutCall = apiInterface.postDeviceLogOutCall("Bearer ", deviceId);
        Log.e(TAG, "deviceId>>>>" + deviceId);
        deviceSignOutCall.enqueue(new Callback<DeviceSignOutResponse>() {
            @Override
            public void onResponse(Call<DeviceSignOutResponse> call, Response<DeviceSignOutResponse> response) {
                // Dismissed before loginAgain() shows the same loader again, so on success the
                // spinner stays up until the login reply arrives.
                dialog.dismiss();
                try {
                    // Only a 2xx reply with a body and exactly code 200 continues. Any other 2xx
                    // code matches none of the branches and is only logged.
                    if (response.isSuccessful() && response.body() != null && response.code() == 200) {
                        CommonUtility.showToast(context, response.body().getMessage());
                        // The new login is attempted only after the server confirms the sign-out.
                        loginAgain();
                        Log.e(TAG, "Robin200");
                    } else if (response.code() == 404) {
                        CommonUtility.showToast(context, "Session expired, Please re-login");
                        // The cast assumes the dialog was built with an Activity context; any
                        // other context throws here, and the catch only logs it.
                        context.startActivity(new Intent(context, LogInActivity.class));
                        ((Activity) context).finish();
                        Log.e(TAG, "Robin404");
                    } else if (response.code() == 500) {
                        CommonUtility.showToast(context, "Server issue, try after sometime");
                        Log.e(TAG, "Robin500");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception " + e);
                }
                Log.e(TAG, "ResponCode " + response.code());
            }

            @Override
            public void onFailure(Call<DeviceSignOutResponse> call, Throwable t) {
                Log.e(TAG, "failure: " + call + " " + t.getLocalizedMessage());
                CommonUtility.showToast(context, "Server issue, try after sometime");
                dialog.dismiss();
            }
        });

    }

    /*LOG IN AGAIN ON THIS DEVICE AFTER THE OLD DEVICE IS SIGNED OUT*/
    private void loginAgain() {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Repeats the user's name and password together with newDeviceId, so the login is tied to
        // this device's id.
        Call<NewLogInModel> logInCall = apiInterface.postLogInCall(userAgent, userName, userPassword, newDeviceId);
        logInCall.enqueue(new Callback<NewLogInModel>() {
            @Override
            public void onResponse(Call<NewLogInModel> call, Response<NewLogInModel> response) {
                try {
                    Log.e(TAG, "resCode " + response.code());
                    // Any 2xx reply with a body is routed by role. Error codes go to the branches
                    // below, where 429 (Too Many Requests) is read from the error body.
                    if (response.isSuccessful() && response.body() != null && response.code() != 429) {

                        String token = response.body().getAccessToken();
                        /*LAUNCHING THE TIER ACCESS FLOW*/
                        if (response.body().getUserRole().equals("tieruser")) {
                            Long uId = response.body().getUser().getId();
                            Log.i(TAG, "onResponse: LoginUsingPasscode 2 " + uId);
                            Gson gson = new Gson();
                            // The room list is serialized to one JSON string under "room_list".
                            // This tier path stores the token under "token_passcode" only, not
                            // under "token".
                            String roomListString = gson.toJson(response.body().getRooms());
                            TokenStorage.savedRoomList(context, "room_list", roomListString);
                            TokenStorage.savedSharedToken(context, "user_id", uId.toString());
                            TokenStorage.savedSharedTokenPassCode(context, "token_passcode", token);
                            CommonUtility.showToast(context, response.body().getMessage());
                            context.startActivity(new Intent(context, UserRoomActivity.class));
                            ((Activity) context).finish();

                            /*NORMAL TOKEN FOR REGULAR USERS*/
                        } else if (response.body().getUserRole().equals("user")) {
                            CommonUtility.showToast(context, response.body().getMessage());
                            // For regular users only the token is saved, under "token", before
                            // MainActivity replaces the host screen.
                            TokenStorage.savedSharedToken(context, "token", token);
                            context.startActivity(new Intent(context, MainActivity.class));
                            ((Activity) context).finish();
                        }
                    } else if (response.code() == 401) {
                        //SessionExpiredDialog
                        SessionExpiredDialog dialog = new SessionExpiredDialog(context);
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_transparent);
                        dialog.setCancelable(false);
                        dialog.show();

                    } else if (response.code() == 429) {

                        if (response.errorBody() != null) {
                            Gson gson = new Gson();
                            // errorBody().string() consumes the body, so it is parsed once, into
                            // NewLoginErrorResponse. A toast appears only if the parsed data is
                            // non-null and its string form is not empty; otherwise the 429 passes
                            // silently.
                            NewLoginErrorResponse loginError = gson.fromJson(response.errorBody().string(), NewLoginErrorResponse.class);

                            if (loginError.getData() != null && !loginError.getData().toString().equals("")) {

                                CommonUtility.showToast(context, "Server issue, try after sometime");

                            }
                        }

                    } else if (response.code() == 500) {
                        CommonUtility.showToast(context, "Server issue, try after sometime");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception: " + e.toString());
                }
                // Placed after the try, so the loader closes for every code, including after an
                // exception.
                dialog.dismiss();
                Log.e(TAG, "ResponCode " + response.code());
            }

            @Override
            public void onFailure(Call<NewLogInModel> call, Throwable t) {
                Log.e(TAG, "failure: " + t.getMessage());
                Log.e(TAG, "failRequest: " + call.request());
                CommonUtility.showToast(context, "Server issue, try after sometime");
                dialog.dismiss();
            }
        });

    }

    /**
     * Must run after setContentView, because findViewById searches the inflated dialog layout.
     * Called earlier, both buttons would stay null and the requestFocus call in onCreate would
     * throw.
     */
    private void initViews() {
        btnNo = findViewById(R.id.btn_no_signout);
        btnYes = findViewById(R.id.btn_yes_signout);
    }
}
