/*
 * Shows a Yes/No prompt that signs another device out and then logs this device in again with a
 * passcode. On Yes with a network, deviceSignOutCall posts deviceId, and only a 200 reply with a
 * body leads to loginAgainWithPasscode, which posts the passcode and newDeviceId. A successful
 * login saves the passcode, access token, session id, personal device id, device type, popup flag,
 * role and home time zone through TokenStorage. It then opens the room screen for "tieruser" or
 * the main screen for "user" and finishes the host Activity. Both calls share one loader built in
 * onCreate.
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
 * The context must be an Activity for the 404 and login branches, which cast it in order to finish
 * the current screen.
 */
public class SignOutDeviceWithPasscodeDialog extends Dialog {
    private final String TAG = "SignOutDeviceWithPasscodeDialog";
    private Button btnNo;
    private Button btnYes;
    private Context context;
    /**
     * The empty-string defaults are always overwritten by the constructor, with whatever it
     * receives, null included.
     */
    String deviceId = "";
    String newDeviceId = "";
    String userAgent;
    private ProgressDialog dialog;
    /**
     * Used for the passcode login and, once that succeeds, also saved to storage under "passcode".
     */
    String passcode = "";
    /**
     * finish() is called on this instance after each successful passcode login, in addition to
     * finishing the Activity behind context.
     */
    Activity activity =new LogInActivity();


    public SignOutDeviceWithPasscodeDialog(Context context, String deviceId, String passcode, String newDeviceId) {
        super(context);
        this.context = context;
        this.deviceId = deviceId;
        this.passcode = passcode;
        this.newDeviceId = newDeviceId;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_device_signout_with_passcode);
        // Connectivity is checked only when the prompt is created. The Yes handler later reads
        // just the isNetworkConnected flag.
        CommonUtility.checkInternetConnection(context);
        // Built before any click can happen, since deviceSignOutCall shows it at once.
        dialog = CommonUtility.custom_loader(context);
        userAgent = System.getProperty("http.agent");
        initViews();
        // Default focus on No means an immediate select dismisses the prompt and leaves every
        // device signed in.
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
                    // The call is queued, and then cancel() closes the prompt. The callbacks keep
                    // working because they rely on context and the loader, not on this window.
                    deviceSignOutCall();
                    cancel();
                } else {
                    CommonUtility.showToast(context, "NO INTERNET, Please Check Your Internet Connection.");
                }

            }
        });
    }

    private void deviceSignOutCall() {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<DeviceSignOutResponse> deviceSignOutCall = apiInterface.postDeviceLogOutCall("Bearer ", deviceId);
        deviceSignOutCall.enqueue(new Callback<DeviceSignOutResponse>() {
            @Override
            public void onResponse(Call<DeviceSignOutResponse> call, Response<DeviceSignOutResponse> response) {
                // Closed before loginAgainWithPasscode() re-shows the loader, so the loader stays
                // up until the login reply arrives.
                dialog.dismiss();
                try {
                    // Continues only on code 200 with a body. Other 2xx codes reach no branch and
                    // are only logged.
                    if (response.isSuccessful() && response.body() != null && response.code() == 200) {
                        CommonUtility.showToast(context, response.body().getMessage());
                        loginAgainWithPasscode();
                    } else if (response.code() == 404) {
                        CommonUtility.showToast(context, "Session expired, Please re-login");
                        context.startActivity(new Intent(context, LogInActivity.class));
                        ((Activity) context).finish();
                    } else if (response.code() == 500) {
                        CommonUtility.showToast(context, "Server issue, try after sometime");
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

    private void loginAgainWithPasscode() {
        dialog.show();
        // This request is built from ApiClient.getClientTesting(), while the sign-out above uses
        // getClient(), so the two calls can go through differently configured clients.
        ApiInterface apiInterface = ApiClient.getClientTesting().create(ApiInterface.class);
        Call<NewLogInModel> loginUsingPasscode = apiInterface.postLoginUsingPasscode(userAgent, passcode, newDeviceId);
        loginUsingPasscode.enqueue(new Callback<NewLogInModel>() {
            @Override
            public void onResponse(Call<NewLogInModel> call, Response<NewLogInModel> response) {
                try {
                    Log.e(TAG, "resCode " + response.code());
                    Log.e(TAG, "resCode " + response.code());
                    // A 2xx reply with a body is handled by role. Error codes fall through to the
                    // 401, 429 and 500 branches.
                    if (response.isSuccessful() && response.body() != null && response.code() != 429) {
                        String accessToken = response.body().getAccessToken();
                        String sessionid = response.body().getSessionid();
                        String personaldeviceid = response.body().getPersonalDeviceId();
                        String deviceType = response.body().getDeviceType();
                        // The passcode and a "boarding_tour" value of "1" are saved before the
                        // role is checked, so they stay stored even when the role matches neither
                        // branch.
                        TokenStorage.savedPostalcode(context, "passcode", passcode);
                        TokenStorage.savedSharedToken(context, "boarding_tour", "1");
                        boolean personaldevicename_popup = response.body().getPersonaldevicename_popup();
                        // A null role throws here and is caught. Tier users additionally get the
                        // serialized room list and their user id stored.
                        if (response.body().getUserRole().equals("tieruser")) {
                            Long uId = response.body().getUser().getId();
                            Log.i(TAG, "onResponse: LoginUsingPasscode 2 " + uId);
                            Gson gson = new Gson();
                            String roomListString = gson.toJson(response.body().getRooms());
                            TokenStorage.savedRoomList(context, "room_list", roomListString);
                            TokenStorage.savedSharedToken(context, "user_id", uId.toString());
                            // The access token is saved under both "token" and "token_passcode",
                            // so code reading either key sees the new login.
                            TokenStorage.savedSharedToken(context, "token", accessToken);
                            TokenStorage.savedSharedTokenPassCode(context, "token_passcode", accessToken);
                            TokenStorage.saveSessionId(context, "sessionid", sessionid);
                            TokenStorage.savePersonalDeviceID(context, "personaldeviceid", personaldeviceid);
                            TokenStorage.saveDevicetype(context, "device_type", deviceType);
                            TokenStorage.savePersonalDeviceNamePopup(context, "personaldevicename_popup", personaldevicename_popup);
                            TokenStorage.saveUserRole(context, "user_role", response.body().getUserRole());
                            // The value from gettimezone is stored under "hometimezone", alongside
                            // the other session fields.
                            TokenStorage.saveHomeTimeZoneOffset(context,"hometimezone",response.body().gettimezone());


                            CommonUtility.showToast(context, response.body().getMessage());
                            context.startActivity(new Intent(context, UserRoomActivity.class));
                            ((Activity) context).finish();
                            // Both the host Activity and the held LogInActivity instance are
                            // finished after UserRoomActivity starts.
                            activity.finish();
                        } else if (response.body().getUserRole().equals("user")) {
                            // Regular users get the same session fields saved as tier users, apart
                            // from the room list and user id.
                            CommonUtility.showToast(context, response.body().getMessage());
                            TokenStorage.savedSharedToken(context, "token", accessToken);
                            TokenStorage.savedSharedTokenPassCode(context, "token_passcode", accessToken);
                            TokenStorage.saveSessionId(context, "sessionid", sessionid);
                            TokenStorage.savePersonalDeviceID(context, "personaldeviceid", personaldeviceid);
                            TokenStorage.saveDevicetype(context, "device_type", deviceType);
                            TokenStorage.savePersonalDeviceNamePopup(context, "personaldevicename_popup", personaldevicename_popup);
                            TokenStorage.saveUserRole(context, "user_role", response.body().getUserRole());
                            TokenStorage.saveHomeTimeZoneOffset(context,"hometimezone",response.body().gettimezone());
                            context.startActivity(new Intent(context, MainActivity.class));
                            ((Activity) context).finish();
                            activity.finish();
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
                            // The error body can be read only once, so it is parsed directly. A
                            // toast appears only when the parsed data is non-null and its text is
                            // not empty.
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
                // Runs after the try for every code, so the loader also closes when an exception
                // was caught.
                dialog.dismiss();
                Log.e(TAG, "ResponCode " + response.code());
            }

            @Override
            public void onFailure(Call<NewLogInModel> call, Throwable t) {
                // Logs both the failure message and the request that failed. The user then sees
                // the generic server toast, and the loader is closed.
                Log.e(TAG, "failure: " + t.getMessage());
                Log.e(TAG, "failRequest: " + call.request());
                CommonUtility.showToast(context, "Server issue, try after sometime");
                dialog.dismiss();
            }
        });
    }

    private void initViews() {
        // Requires setContentView to have inflated the passcode layout first, or both lookups
        // return null.
        btnNo = findViewById(R.id.btn_no_signout_with_passcode);
        btnYes = findViewById(R.id.btn_yes_signout_with_passcode);
    }
}
