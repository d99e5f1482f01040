/*
 * Signs a user in with the passcode typed on this screen, sending it to the login endpoint
 * together with the device's user agent and Android ID. The button handler and login() both check
 * the connectivity flag and a non-empty field before signInCall() shows the loader and queues the
 * request. On a successful response, the token, session, device and role data are written to
 * TokenStorage, and the next screen is chosen by role and by the device-name popup flag. The error
 * codes 479, 401, 429, 500 and 404 each lead to a dialog or a toast. When the device logout screen
 * opened from the 479 dialog returns OK, onActivityResult runs the login again.
 */
package com.fennotia.streamlytv.streamly.loginusingpasscode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.dialogs.CommonDialog;
import com.fennotia.streamlytv.streamly.dialogs.DeviceLimitDialog;
import com.fennotia.streamlytv.streamly.dialogs.DialogClickListeners;
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.log_in.PersonalDeviceName;
import com.fennotia.streamlytv.streamly.logoutdevices.LogoutDevicesActivity;
import com.fennotia.streamlytv.streamly.new_log_in.NewLogInModel;
import com.fennotia.streamlytv.streamly.new_log_in.NewLoginErrorResponse;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface;
import com.fennotia.streamlytv.streamly.settings.device_signout.SignOutDeviceWithPasscodeDialog;
import com.fennotia.streamlytv.streamly.user_room.UserRoomActivity;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;
import com.fennotia.streamlytv.streamly.utilities.ConstantUtility;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginUsingPasscodeActivity extends FragmentActivity {

    private static final String TAG = LoginUsingPasscodeActivity.class.getSimpleName();
    EditText et_passcode;
    Button btn_sign_in_using_passcode;
    /**
     * Created here with new rather than obtained from the system; signInCall calls finish() on
     * this instance after each successful sign-in, right after finishing this screen.
     */
    Activity activity = new LogInActivity();
    /**
     * Android ID read in onCreate; it is sent as the device identifier with the passcode and is
     * also handed to the sign-out dialog on a 429 response.
     */
    private String uniqueId;
    /**
     * The loader is shown when a request starts and dismissed at the end of both the response and
     * failure callbacks, so every request path closes it.
     */
    private ProgressDialog dialog;
    /**
     * Value of the http.agent system property, sent as the first argument of the passcode login
     * call.
     */
    private String userAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_using_passcode);
        userAgent = System.getProperty("http.agent");
        et_passcode = (EditText) findViewById(R.id.et_passcode);
        btn_sign_in_using_passcode = (Button) findViewById(R.id.btn_sign_in_using_passcode);
        uniqueId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        dialog = CommonUtility.custom_loader(this);
        // Clears the stored shared token on entry, before any request is made; signInCall writes a
        // token again only after a successful sign-in.
        TokenStorage.clearSharedToken(this);

        et_passcode.setOnFocusChangeListener(
                (view, hasFocus) -> {
                    // Hides the soft keyboard once the passcode field loses focus, for example
                    // when focus moves to the sign-in button.
                    if (!hasFocus) {
                        hideKeyboard();
                    }

                }

        );

        btn_sign_in_using_passcode.setOnClickListener(
                (v) -> {
                    // Reads the static connectivity flag at click time rather than probing the
                    // network; when it is false, only the toast is shown and no request is made.
                    if (ConstantUtility.isNetworkConnected) {



                        // matches("") is true only for an empty string, so a passcode made of
                        // spaces still goes to the server.
                        if (et_passcode.getText().toString().matches("")) {
                            CommonUtility.showToast(LoginUsingPasscodeActivity.this, "Fill Passcode");

                        } else {
                            signInCall();
                        }



                    } else {

                        CommonUtility.showToast(LoginUsingPasscodeActivity.this, "NO INTERNET, Please Check Your Internet Connection.");
                    }



                }

        );
    }

    @Override
    public void onBackPressed() {
        // Back navigation does not simply return; it starts LogInActivity explicitly and finishes
        // this screen.
        super.onBackPressed();
        Log.e(TAG, "onBackPressed: login activity");
        startActivity(new Intent(this, LogInActivity.class));
        finish();
    }

    private void hideKeyboard() {
        // Uses the passcode field's window token, so it dismisses the keyboard attached to that
        // field's window.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_passcode.getWindowToken(), 0);
    }

    /**
     * Repeats the button handler's connectivity and empty-field checks; onActivityResult calls it
     * to retry the sign-in with the passcode still in the field after devices were logged out.
     */
    private void login() {
        if (ConstantUtility.isNetworkConnected) {

            if (et_passcode.getText().toString().matches("")) {
                CommonUtility.showToast(LoginUsingPasscodeActivity.this, "Fill Passcode");
            } else {
                signInCall();
            }

        } else {
            CommonUtility.showToast(LoginUsingPasscodeActivity.this, "NO INTERNET, Please Check Your Internet Connection.");
        }
    }

    private void signInCall() {
        // Shown before the call is queued; each callback dismisses it, so the user cannot start
        // overlapping requests from the hidden UI.
        dialog.show();
        // The argument order is user agent, passcode text, then Android ID; the passcode is read
        // from the field at the moment of the call.
        Call<NewLogInModel> getData = ApiClient.getClientTesting()
                .create(ApiInterface.class)
                .postLoginUsingPasscode(
                        userAgent
                        , et_passcode.getText().toString()
                        , uniqueId
                );

        // enqueue runs the request in the background, and Retrofit on Android delivers both
        // callbacks on the main thread, so they can touch views and start activities.
        getData.enqueue(new Callback<NewLogInModel>() {
            @Override
            public void onResponse(Call<NewLogInModel> call, Response<NewLogInModel> response) {

                // All status branches sit inside one try, so an exception such as a failed
                // error-body read or a null role is logged, and the loader is still dismissed
                // below.
                try {

                    // A success needs a 2xx status and a non-null body; any other status drops
                    // through to the code-specific branches.
                    if (response.isSuccessful() && response.body() != null && response.code() != 429) {

                        String accessToken = response.body().getAccessToken();
                        String sessionid = response.body().getSessionid();
                        String personalDeviceId = response.body().getPersonalDeviceId();
                        String deviceType = response.body().getDeviceType();
                        String passcode = response.body().getPasscode();
                        Long id;
                        // The passcode and the boarding_tour flag "1" are stored for every
                        // successful body, before the role is checked, so they are saved even when
                        // the role matches neither branch.
                        TokenStorage.savedPostalcode(LoginUsingPasscodeActivity.this,"passcode",passcode);
                        TokenStorage.savedSharedToken(LoginUsingPasscodeActivity.this, "boarding_tour", "1");

                        boolean personaldevicename_popup = response.body().getPersonaldevicename_popup();

                        Log.e(TAG, "onResponse222: " + personaldevicename_popup);
                        Log.e(TAG, "onResponse222: " + response.body().getUserRole());
                        Log.e(TAG, "onResponse222: " + response.body().getDeviceType());
                        Log.e(TAG, "onResponse222: " + uniqueId);
                        Log.e(TAG, "onResponse222: " + response.body().getPersonalDeviceId());
                        // For the "tieruser" role, the rooms are serialised to JSON with Gson and
                        // stored along with the user id; after that come the same token, session
                        // and device values that the "user" branch stores.
                        if(response.body().getUserRole().equals("tieruser")) {
                                id = response.body().getUser().getId();
                                String roomsList = new Gson().toJson(response.body().getRooms());
                                TokenStorage.savedRoomList(LoginUsingPasscodeActivity.this, "room_list", roomsList);
                                TokenStorage.savedSharedToken(LoginUsingPasscodeActivity.this, "user_id", id.toString());
                                TokenStorage.savedSharedToken(LoginUsingPasscodeActivity.this, "token", accessToken);
                                // The same access token is stored twice, under "token" and under
                                // "token_passcode".
                                TokenStorage.savedSharedTokenPassCode(LoginUsingPasscodeActivity.this, "token_passcode", accessToken);
                            TokenStorage.saveSessionId(LoginUsingPasscodeActivity.this, "sessionid", sessionid);
                            TokenStorage.savePersonalDeviceID(LoginUsingPasscodeActivity.this, "personaldeviceid", personalDeviceId);
                            TokenStorage.saveDevicetype(LoginUsingPasscodeActivity.this, "device_type", deviceType);


                            TokenStorage.savePersonalDeviceNamePopup(LoginUsingPasscodeActivity.this, "personaldevicename_popup", personaldevicename_popup);
                            TokenStorage.saveUserRole(LoginUsingPasscodeActivity.this, "user_role", response.body().getUserRole());
                            TokenStorage.saveHomeTimeZoneOffset(LoginUsingPasscodeActivity.this, "hometimezone", response.body().gettimezone());

                            CommonUtility.showToast(LoginUsingPasscodeActivity.this, response.body().getMessage());
                            // The popup flag decides the next screen: PersonalDeviceName when it
                            // is true, otherwise UserRoomActivity for this role.
                            if (personaldevicename_popup) {

                                startActivity(new Intent(LoginUsingPasscodeActivity.this, PersonalDeviceName.class));
                            } else {
                                startActivity(new Intent(LoginUsingPasscodeActivity.this, UserRoomActivity.class));
                            }

                            finish();
                            activity.finish();
                        }else if(response.body().getUserRole().equals("user")) {
                            CommonUtility.showToast(LoginUsingPasscodeActivity.this, response.body().getMessage());
                            TokenStorage.savedSharedToken(LoginUsingPasscodeActivity.this, "token", accessToken);
                            TokenStorage.savedSharedTokenPassCode(LoginUsingPasscodeActivity.this, "token_passcode", accessToken);
                            TokenStorage.saveSessionId(LoginUsingPasscodeActivity.this, "sessionid", sessionid);
                            TokenStorage.savePersonalDeviceID(LoginUsingPasscodeActivity.this, "personaldeviceid", personalDeviceId);
                            TokenStorage.saveDevicetype(LoginUsingPasscodeActivity.this, "device_type", deviceType);
                            TokenStorage.savePersonalDeviceNamePopup(LoginUsingPasscodeActivity.this, "personaldevicename_popup", personaldevicename_popup);
                            TokenStorage.saveUserRole(LoginUsingPasscodeActivity.this, "user_role", response.body().getUserRole());
                            TokenStorage.saveHomeTimeZoneOffset(LoginUsingPasscodeActivity.this, "hometimezone", response.body().gettimezone());
                            if (personaldevicename_popup) {

                                startActivity(new Intent(LoginUsingPasscodeActivity.this, PersonalDeviceName.class));
                            } else {
                                startActivity(new Intent(LoginUsingPasscodeActivity.this, MainActivity.class));
                            }
                            finish();
                            activity.finish();
                        }
                    }else if (response.code()==479) {
                        // Too many logged-in devices: offer to log some of them out
                        String json = response.errorBody().string();
                        // The error body is read once as a string and parsed into
                        // NewLoginErrorResponse; the logout dialog is shown only when the parsed
                        // device list is non-null.
                        NewLoginErrorResponse errorResponseData = new Gson().fromJson(json, NewLoginErrorResponse.class);
                        if (errorResponseData.getLoggedindeviceinfolist()!=null)
                        showDialog(errorResponseData);
                    } else if (response.code()==401) {
                        // A 401 response shows a session-expired dialog that cannot be cancelled,
                        // so the user must act through its own controls.
                        SessionExpiredDialog sessionExpiredDialog = new SessionExpiredDialog(LoginUsingPasscodeActivity.this);


                        sessionExpiredDialog.getWindow().setBackgroundDrawableResource(R.drawable.white_transparent);
                        sessionExpiredDialog.setCancelable(false);
                        sessionExpiredDialog.show();
                    }else if(response.code() == 429) {
                        // The two checks below are independent, so a single 429 body can open both
                        // the sign-out dialog and the device-limit dialog.
                        if (response.errorBody() != null) {
                            NewLoginErrorResponse errorResponseData = new Gson().fromJson(response.errorBody().string(), NewLoginErrorResponse.class);

                            // The data's toString() is passed to the sign-out dialog along with
                            // the current passcode and Android ID, so that dialog can act for this
                            // device.
                            if (errorResponseData.getData() != null && !errorResponseData.getData().toString().equals("")) {
                                Log.i(TAG, "onResponse:429  " + response.body());
                                Log.i(TAG, "onResponse:429  " + errorResponseData.getData().toString());
                                SignOutDeviceWithPasscodeDialog signOutDeviceDialog = new SignOutDeviceWithPasscodeDialog(LoginUsingPasscodeActivity.this, errorResponseData.getData().toString(), et_passcode.getText().toString(), uniqueId);
                                signOutDeviceDialog.getWindow().setBackgroundDrawableResource(R.drawable.white_transparent);

                                signOutDeviceDialog.show();
                            }
                            // Only messages containing "Your account is in use on" open the
                            // device-limit dialog; other 429 messages show nothing here.
                            if (errorResponseData.getMessage() != null && !errorResponseData.getMessage().toString().equals("") && errorResponseData.getMessage().contains("Your account is in use on")) {
                                DeviceLimitDialog deviceLimitDialog = new DeviceLimitDialog(LoginUsingPasscodeActivity.this, errorResponseData.getMessage().toString());
                                deviceLimitDialog.show();
                            }
                        }
                    } else if (response.code()==500) {
                        // A 500 shows the generic network alert and a 404 is reported as a wrong
                        // passcode; any other status only dismisses the loader and logs the code.
                        CommonUtility.showToast(LoginUsingPasscodeActivity.this, getString(R.string.network_alert));
                    } else if (response.code() == 404) {
                        CommonUtility.showToast(LoginUsingPasscodeActivity.this,"Wrong Passcode");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception: " + e.toString());
                }

                // Runs after the try for every response, whether it succeeded or failed.
                dialog.dismiss();

                Log.e(TAG, "ResponCode " + response.code());

            }

            @Override
            public void onFailure(Call<NewLogInModel> call, Throwable t) {
                // Reached on transport or conversion failures rather than on HTTP error codes; the
                // user sees the same network alert used for 500.
                Log.e(TAG, "failure: " + t.getMessage());
                Log.e(TAG, "failRequest: " + call.request());
                CommonUtility.showToast(LoginUsingPasscodeActivity.this, getString(R.string.network_alert));

                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the server message in a CommonDialog; the positive action opens LogoutDevicesActivity
     * with the device list and isLogin set to true, and the negative action does nothing.
     */
    private void showDialog(NewLoginErrorResponse body) {
        Log.e(TAG, "showDialog: "+body );
        CommonDialog dialog = new CommonDialog(body.getMessage(), new DialogClickListeners() {
            @Override
            public void positive() {

                Intent intent = new Intent(LoginUsingPasscodeActivity.this, LogoutDevicesActivity.class);

                intent.putExtra("list",body.getLoggedindeviceinfolist());
                intent.putExtra("isLogin",true);
                // Request code 123 is set here, but onActivityResult never checks it.
                startActivityForResult(intent,123);

            }

            @Override
            public void negative() {

            }
        });

        dialog.show(getSupportFragmentManager(), "ffnadjg");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, triggers login(), which checks connectivity
        // again and reuses the passcode still in the field.
        if (resultCode == RESULT_OK) {
            login();
        }
    }
}
