/*
 * Asks the user to confirm signing out another device and, on confirmation, first posts the
 * sign-out for that device and then logs in again with the stored key and the new device id. The
 * login response is saved through TokenStorage, and the next screen depends on the returned user
 * role. Both network calls run asynchronously through Retrofit callbacks and share one loader
 * dialog field. The callbacks cast the constructor's context to Activity, so the dialog must be
 * created with an Activity context.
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

public class SignOutDeviceWithQrCodeKeyDialog extends Dialog {
    /**
     * Id of the device to sign out, sent with the sign-out request.
     */
    String deviceId;
    String userAgent;
    /**
     * Login key sent together with newDeviceId in the follow-up login once sign-out succeeds.
     */
    String key;
    String newDeviceId;
    private final String TAG = "SignOutDeviceWithQrCodeKeyDialog";
    private Button btnNo, btnYes;
    private Context context;
    private ProgressDialog dialog;


    /**
     * Only stores the arguments; the views, loader and user agent are set up later in onCreate.
     */
    public SignOutDeviceWithQrCodeKeyDialog(Context context, String id, String key, String newDeviceId) {
        super(context);
        this.context = context;
        this.deviceId = id;
        this.key = key;
        this.newDeviceId = newDeviceId;

    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns null on a dialog
        // with no content and the listener setup would then throw.
        setContentView(R.layout.dialog_device_signout_with_passcode);
        CommonUtility.checkInternetConnection(context);
        dialog = CommonUtility.custom_loader(context);
        // Read here so it is available when loginAgainWithPasscode sends it as the first login
        // argument.
        userAgent = System.getProperty("http.agent");
        initViews();


        // Initial focus lands on No, so the default button leaves the other device signed in.
        btnNo.requestFocus();

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the shared network flag instead of probing again, so a stale value decides
                // whether the request is sent.
                if (ConstantUtility.isNetworkConnected) {
                    deviceSignOutCall();
                    // The dialog closes right after the request is queued; the callbacks still run
                    // afterwards and rely on the outer context and the loader field, not on this
                    // dialog's views.
                    cancel();
                } else {
                    CommonUtility.showToast(context, "NO INTERNET, Please Check Your Internet Connection.");
                }

            }
        });

    }

    /**
     * Posts the sign-out for deviceId, and only a successful 200 response with a body continues to
     * loginAgainWithPasscode. Other outcomes end the flow: 404 sends the user back to
     * LogInActivity, 500 and network failure show a server toast, and any other code only logs.
     */
    private void deviceSignOutCall() {
        dialog.show();
        ApiInterface apiInterface = ApiClient.getClientHotelLogin().create(ApiInterface.class);
        Call<DeviceSignOutResponse> tokenCall = apiInterface.postDeviceLogOutCall("Bearer ", deviceId);
        tokenCall.enqueue(new Callback<DeviceSignOutResponse>() {
            @Override
            public void onResponse(Call<DeviceSignOutResponse> call, Response<DeviceSignOutResponse> response) {
                try {

                    if (response.isSuccessful() && response.body() != null) {

                        if (response.code() == 200) {
                            CommonUtility.showToast(context, response.body().getMessage());

                            loginAgainWithPasscode();

                        }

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
                // Runs after the catch as well, so the loader is dismissed even when response
                // handling throws.
                dialog.dismiss();

            }

            @Override
            public void onFailure(Call<DeviceSignOutResponse> call, Throwable t) {
                Log.e(TAG, "failure: " + call + " " + t.getLocalizedMessage());
                CommonUtility.showToast(context, "Server issue, try after sometime");
                dialog.dismiss();
            }
        });//end retrofit


    }

    /**
     * Logs in with userAgent, key and newDeviceId and stores the returned session. A "tieruser"
     * role additionally saves the room list and user id and opens UserRoomActivity, while a "user"
     * role opens MainActivity. Any other role saves only the device-type and boarding-tour entries
     * and stays on the current screen.
     */
    private void loginAgainWithPasscode() {

        dialog.show();

        ApiInterface apiInterface = ApiClient.getClientHotelLogin().create(ApiInterface.class);
        Call<NewLogInModel> tokenCall = apiInterface.getHotelLogin(userAgent, key, newDeviceId);
        tokenCall.enqueue(new Callback<NewLogInModel>() {
            @Override
            public void onResponse(Call<NewLogInModel> call, Response<NewLogInModel> response) {
                try {
                    Log.e(TAG, "resCode " + response.code());

                    // The 429 check keeps a rate-limited reply out of this branch so that it
                    // reaches the dedicated 429 handling below.
                    if (response.isSuccessful() && response.body() != null && response.code() != 429) {
                        String accessToken = response.body().getAccessToken();
                        String sessionid = response.body().getSessionid();
                        String personalDeviceId = response.body().getPersonalDeviceId();
                        String deviceType = response.body().getDeviceType();
                        String deviceTypeForPrefs = response.body().getDeviceType();
                        // Both entries are written before the role check, so they are saved even
                        // when the role matches neither branch.
                        TokenStorage.savedPostalcode(context, "passcode", deviceTypeForPrefs);
                        TokenStorage.savedSharedToken(context, "boarding_tour", "1");
                        boolean personaldevicename_popup = response.body().getPersonaldevicename_popup();
                        // A null role throws here; the catch below logs it, and the loader is
                        // still dismissed.
                        if (response.body().getUserRole().equals("tieruser")) {
                            Long id = response.body().getUser().getId();
                            Log.i(TAG, "onResponse: LoginUsingPasscode 1 " + (accessToken != null));
                            Log.i(TAG, "onResponse: LoginUsingPasscode 2 " + id);
                            // The rooms are serialized to a JSON string because TokenStorage saves
                            // them as text under "room_list".
                            String rooms = new Gson().toJson(response.body().getRooms());
                            TokenStorage.savedRoomList(context, "room_list", rooms);
                            // If the response has no user object, getUser() returns null and this
                            // branch throws before any token is saved.
                            TokenStorage.savedSharedToken(context, "user_id", id.toString());

                            TokenStorage.savedSharedToken(context, "token", accessToken);
                            TokenStorage.savedSharedTokenPassCode(context, "token_passcode", accessToken);
                            TokenStorage.saveSessionId(context, "sessionid", sessionid);
                            TokenStorage.savePersonalDeviceID(context, "personaldeviceid", personalDeviceId);
                            TokenStorage.saveDevicetype(context, "device_type", deviceType);
                            TokenStorage.savePersonalDeviceNamePopup(context, "personaldevicename_popup", personaldevicename_popup);
                            TokenStorage.saveUserRole(context, "user_role", response.body().getUserRole());
                            TokenStorage.saveHomeTimeZoneOffset(context, "hometimezone", response.body().gettimezone());
                            CommonUtility.showToast(context, response.body().getMessage());
                            context.startActivity(new Intent(context, UserRoomActivity.class));
                            ((Activity) context).finish();
                        } else if (response.body().getUserRole().equals("user")) {
                            CommonUtility.showToast(context, response.body().getMessage());
                            TokenStorage.savedSharedToken(context, "token", accessToken);
                            TokenStorage.savedSharedTokenPassCode(context, "token_passcode", accessToken);
                            TokenStorage.saveSessionId(context, "sessionid", sessionid);
                            TokenStorage.savePersonalDeviceID(context, "personaldeviceid", personalDeviceId);
                            TokenStorage.saveDevicetype(context, "device_type", deviceType);
                            TokenStorage.savePersonalDeviceNamePopup(context, "personaldevicename_popup", personaldevicename_popup);
                            TokenStorage.saveUserRole(context, "user_role", response.body().getUserRole());
                            TokenStorage.saveHomeTimeZoneOffset(context, "hometimezone", response.body().gettimezone());
                            context.startActivity(new Intent(context, MainActivity.class));
                            ((Activity) context).finish();
                        }
                    } else if (response.code() == 401) {
                        // This local variable shadows the loader field only inside this block; the
                        // dismiss after the catch still acts on the loader.
                        SessionExpiredDialog dialog = new SessionExpiredDialog(context);
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_transparent);
                        // Made non-cancelable so the user cannot dismiss the expired-session
                        // prompt without acting on it.
                        dialog.setCancelable(false);
                        dialog.show();
                    } else if (response.code() == 429) {
                        // For a 429 the JSON is read from errorBody, since body() is null for
                        // unsuccessful responses. Its data is only logged, and no toast appears.
                        if (response.errorBody() != null) {
                            Gson gson = new Gson();
                            NewLoginErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), NewLoginErrorResponse.class);
                            // Logs only when the data field is present and its text is not empty.
                            if (errorResponse.getData() != null && !errorResponse.getData().toString().isEmpty()) {
                                Log.i(TAG, "onResponse:429  " + response.body());
                                Log.i(TAG, "onResponse:429  " + errorResponse.getData().toString());
                            }
                        }
                    } else if (response.code() == 500) {
                        CommonUtility.showToast(context, "Server issue, try after sometime");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception: " + e.toString());
                }

                // Placed after the try/catch so the loader closes on every response path,
                // including exceptions.
                dialog.dismiss();
                Log.e(TAG, "ResponCode " + response.code());
            }

            @Override
            public void onFailure(Call<NewLogInModel> call, Throwable t) {
                // Unlike the sign-out call, a failed login shows no toast; the loader is only
                // dismissed.
                Log.e(TAG, "failure " + t);
                dialog.dismiss();
            }
        });//end retrofit
    }


    /**
     * Binds the Yes and No buttons. It must run after setContentView and before the click
     * listeners are attached in onCreate.
     */
    private void initViews() {
        btnNo = findViewById(R.id.btn_no_signout_with_passcode);
        btnYes = findViewById(R.id.btn_yes_signout_with_passcode);
    }
}
