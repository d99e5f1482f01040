/*
 * Shows a hotel QR code, waits for it to be scanned, then logs the device in and opens the next
 * screen for the user's role. getQRCode fetches the image and a key, saves the key in TokenStorage
 * under "key", and calls startRepeating. While polling, getQRCodeScanStatus runs every 5 seconds
 * and reads that stored key. Status 1 stops polling and calls getHotelLogin; status 2 stops
 * polling and fetches a fresh code. The polling flag, mHandler and mRunnable are shared by the
 * poll, the stop calls and the lifecycle methods. A 479 login reply can send the user to
 * LogoutDevicesActivity, and a RESULT_OK return from there retries the login.
 */
package com.fennotia.streamlytv.streamly.HotelQRCode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.QRCode.HotelQRModel;
import com.fennotia.streamlytv.streamly.QRCode.QRScanStatusModel;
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
import com.fennotia.streamlytv.streamly.settings.device_signout.SignOutDeviceWithQrCodeKeyDialog;
import com.fennotia.streamlytv.streamly.user_room.UserRoomActivity;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HotelQRCodeActivity extends FragmentActivity {
    private static final String TAG = "HotelQRCodeActivity";
    private ImageView imgQrCode;
    /**
     * Local copy of the QR key, reloaded from TokenStorage before each status poll and login, so
     * the stored value is the one that counts; it is also handed to
     * SignOutDeviceWithQrCodeKeyDialog.
     */
    private String key;
    private ProgressBar progressBar;
    /**
     * Read once in onCreate and sent with every hotel login request.
     */
    private String userAgent;
    /**
     * The device's ANDROID_ID, sent with the login and passed to the sign-out dialog to identify
     * this device.
     */
    private String uniqueId;
    private ConstraintLayout constraint;
    private Button btnretry;
    private LinearLayout llNoInternet;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * mRunnable and every status request it starts are issued from the main thread.
     */
    private Handler mHandler = new Handler();
    /** True from startRepeating() until stopRepeating(); status replies are acted on only then. */
    private boolean polling;
    /**
     * Each run sends one asynchronous status request and then reschedules itself, so the 5 s
     * interval counts from when a request is sent, not from its reply; if the server takes longer
     * than 5 s, requests overlap.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            getQRCodeScanStatus();
            // Poll the scan status again every 5 seconds
            mHandler.postDelayed(mRunnable, 5000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_qrcode1);
        CommonUtility.checkInternetConnection(this);
        userAgent = System.getProperty("http.agent");
        uniqueId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Must come before getQRCode, whose callbacks use progressBar, llNoInternet and
        // constraint.
        initViews();
        getQRCode();
    }

    /**
     * Trades the scanned QR key and this device's id for a session. A successful reply is stored
     * and routed by role. Error codes 479, 401, 429 and 500 each get their own dialog or toast,
     * and any other code only hides the progress bar.
     */
    private void getHotelLogin() {
        // Re-read because the key may have changed since the last QR fetch.
        key = TokenStorage.readHotelKey(this, "key", null);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getClientHotelLogin().create(ApiInterface.class).getHotelLogin(userAgent, key, uniqueId).enqueue(new Callback<NewLogInModel>() {
            @Override
            public void onResponse(Call<NewLogInModel> call, Response<NewLogInModel> response) {
                try {
                    Log.e(TAG, "resCode " + response.code());
                    if (response.isSuccessful() && (response.body() != null) && response.code() != 429) {
                        String token = response.body().getAccessToken();
                        String sessionId = response.body().getSessionid();
                        String personalDeviceID = response.body().getPersonalDeviceId();
                        String deviceType = response.body().getDeviceType();
                        String passcode = response.body().getPasscode();

                        // Passcode and the boarding_tour flag are saved for every successful
                        // reply, before the role is checked, so a role other than "tieruser" or
                        // "user" saves only these two and the screen stays open.
                        TokenStorage.savedPostalcode(HotelQRCodeActivity.this, "passcode", passcode);
                        TokenStorage.savedSharedToken(HotelQRCodeActivity.this, "boarding_tour", "1");
                        boolean personaldevicename_popup = response.body().getPersonaldevicename_popup();
                        Log.e(TAG, "onResponse222: " + personaldevicename_popup);
                        Log.e(TAG, "onResponse222: " + response.body().getUserRole());
                        Log.e(TAG, "onResponse222: " + response.body().getDeviceType());
                        Log.e(TAG, "onResponse222: " + uniqueId);
                        Log.e(TAG, "onResponse222: " + response.body().getPersonalDeviceId());

                        // A null role throws here; the catch below logs it and the progress bar is
                        // still hidden afterwards.
                        if (response.body().getUserRole().equals("tieruser")) {
                            Long userId = response.body().getUser().getId();
                            // get Rooms
                            String listOfRooms = new Gson().toJson(response.body().getRooms());


                            // saving Room to sharedPreferences
                            TokenStorage.savedRoomList(HotelQRCodeActivity.this, "room_list", listOfRooms);
                            TokenStorage.savedSharedToken(HotelQRCodeActivity.this, "user_id", userId.toString());
                            // The same access token is stored under both "token" and
                            // "token_passcode".
                            TokenStorage.savedSharedToken(HotelQRCodeActivity.this, "token", token);
                            TokenStorage.savedSharedTokenPassCode(HotelQRCodeActivity.this, "token_passcode", token);

                            TokenStorage.saveSessionId(HotelQRCodeActivity.this, "sessionid", sessionId);
                            TokenStorage.savePersonalDeviceID(HotelQRCodeActivity.this, "personaldeviceid", personalDeviceID);
                            TokenStorage.saveDevicetype(HotelQRCodeActivity.this, "device_type", deviceType);
                            TokenStorage.savePersonalDeviceNamePopup(HotelQRCodeActivity.this, "personaldevicename_popup", personaldevicename_popup);
                            TokenStorage.saveUserRole(HotelQRCodeActivity.this, "user_role", response.body().getUserRole());
                            TokenStorage.saveHomeTimeZoneOffset(HotelQRCodeActivity.this, "hometimezone", response.body().gettimezone());

                            CommonUtility.showToast(HotelQRCodeActivity.this, response.body().getMessage());
                            // When the server asks for a device name, PersonalDeviceName opens
                            // first; otherwise the room screen opens directly.
                            if (personaldevicename_popup) {
                                Intent intent = new Intent(HotelQRCodeActivity.this, PersonalDeviceName.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(HotelQRCodeActivity.this, UserRoomActivity.class);
                                startActivity(intent);
                            }
                            // Finishing removes the QR screen, so back from the next screen does
                            // not return here.
                            finish();

                        } else if (response.body().getUserRole().equals("user")) {
                            CommonUtility.showToast(HotelQRCodeActivity.this, response.body().getMessage());
                            TokenStorage.savedSharedToken(HotelQRCodeActivity.this, "token", token);
                            TokenStorage.savedSharedTokenPassCode(HotelQRCodeActivity.this, "token_passcode", token);

                            TokenStorage.saveSessionId(HotelQRCodeActivity.this, "sessionid", sessionId);
                            TokenStorage.savePersonalDeviceID(HotelQRCodeActivity.this, "personaldeviceid", personalDeviceID);
                            TokenStorage.saveDevicetype(HotelQRCodeActivity.this, "device_type", deviceType);
                            TokenStorage.savePersonalDeviceNamePopup(HotelQRCodeActivity.this, "personaldevicename_popup", personaldevicename_popup);
                            TokenStorage.saveUserRole(HotelQRCodeActivity.this, "user_role", response.body().getUserRole());
                            TokenStorage.saveHomeTimeZoneOffset(HotelQRCodeActivity.this, "hometimezone", response.body().gettimezone());
                            if (personaldevicename_popup) {
                                Intent intent = new Intent(HotelQRCodeActivity.this, PersonalDeviceName.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(HotelQRCodeActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        }

                    } else if (response.code() == 479) {
                        String errorResponse = response.errorBody().string();
                        Gson gson = new Gson();
                        NewLoginErrorResponse errorResponse1 = gson.fromJson(errorResponse, NewLoginErrorResponse.class);
                        if (errorResponse1.getLoggedindeviceinfolist() != null) {
                            showDialog(errorResponse1);
                        }

                    } else if (response.code() == 401) {

                        SessionExpiredDialog dialog = new SessionExpiredDialog(HotelQRCodeActivity.this);
                        dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_transparent);
                        dialog.setCancelable(false);
                        dialog.show();

                    } else if (response.code() == 429) {
                        if (response.errorBody() != null) {
                            Gson gson = new Gson();
                            NewLoginErrorResponse errorResponse = gson.fromJson(response.errorBody().string(), NewLoginErrorResponse.class);

                            if (errorResponse.getData() != null && !errorResponse.getData().toString().isEmpty()) {
                                SignOutDeviceWithQrCodeKeyDialog signOutDeviceDialog = new SignOutDeviceWithQrCodeKeyDialog(HotelQRCodeActivity.this, errorResponse.getData().toString(), key, uniqueId);
                                signOutDeviceDialog.getWindow().setBackgroundDrawableResource(R.drawable.white_transparent);
                                signOutDeviceDialog.show();
                            }
                            if (errorResponse.getMessage() != null && !errorResponse.getMessage().toString().equals("")) {

                                if (errorResponse.getMessage().contains("Your account is in use on")) {
                                    DeviceLimitDialog deviceLimitDialog = new DeviceLimitDialog(HotelQRCodeActivity.this, errorResponse.getMessage().toString());
                                    deviceLimitDialog.show();
                                }
                            }
                        }

                    } else if (response.code() == 500) {
                        CommonUtility.showToast(HotelQRCodeActivity.this, getString(R.string.network_alert));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception: " + e.toString());

                }
                progressBar.setVisibility(View.INVISIBLE);

                Log.e(TAG, "ResponCode " + response.code());

            }

            @Override
            public void onFailure(Call<NewLogInModel> call, Throwable t) {
                Log.e(TAG, "failure " + t);
                progressBar.setVisibility(View.INVISIBLE);
                CommonUtility.showToast(HotelQRCodeActivity.this, getString(R.string.network_alert));
            }
        });

    }

    /**
     * The first status request goes out at once, not after 5 s. Calling this twice without
     * stopRepeating queues two chains, and each one reposts itself.
     */
    public void startRepeating() {
        polling = true;
        mRunnable.run();
    }

    /**
     * Removes the pending run. A status request that has already been sent can still finish, but
     * its result is ignored.
     */
    public void stopRepeating() {
        polling = false;
        // removeCallbacks drops every queued post of mRunnable, so this also ends any duplicate
        // chains.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Asks whether the current key has been scanned. Status 1 leads to login, status 2 replaces
     * the QR code, and any other status leaves the 5 s polling running.
     */
    private void getQRCodeScanStatus() {
        key = TokenStorage.readHotelKey(this, "key", null);
        ApiClient.getClientHotelLogin().create(ApiInterface.class).getQrCodeScanStatus(key).enqueue(new Callback<QRScanStatusModel>() {
            @Override
            public void onResponse(Call<QRScanStatusModel> call, Response<QRScanStatusModel> response) {
                // Drops replies that arrive after stopRepeating, so a late status 1 cannot start a
                // second login.
                if (!polling) {
                    return;
                }
                try {
                    if (response.isSuccessful() && (response.body() != null) && (response.body().getStatus() == 1)) {
                        // Polling stops before login begins, so no further status requests go out
                        // while the login request is in flight.
                        stopRepeating();
                        getHotelLogin();

                    } else if (response.body().getStatus() == 2) {
                        stopRepeating();
                        // getQRCode starts polling again once the new code arrives.
                        getQRCode();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception: " + e.toString());
                }
                Log.e(TAG, "resCode  getQRCodeScanStatus " + (response.body() != null ? response.body().getStatus() : null));
            }

            @Override
            public void onFailure(Call<QRScanStatusModel> call, Throwable t) {
                // A failed poll is only logged; the chain continues because mRunnable reschedules
                // itself whatever the result.
                Log.e(TAG, "failure " + t);

            }
        });
    }


    /**
     * Binds the views and sets up retry, which hides the no-internet layout, shows the main layout
     * again and requests a new QR code.
     */
    private void initViews() {
        progressBar = findViewById(R.id.progress_bar);
        imgQrCode = findViewById(R.id.img_hotel_qr_code);
        constraint = findViewById(R.id.constraint);
        llNoInternet = findViewById(R.id.layout_internet);
        btnretry = findViewById(R.id.btn_retry);
        btnretry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                llNoInternet.setVisibility(View.GONE);
                constraint.setVisibility(View.VISIBLE);

                getQRCode();
            }
        });
    }

    /**
     * Requests a new QR code. Status 1 shows the image, stores the key and starts polling. A null
     * body switches to the no-internet layout, and status 500 only shows a toast.
     */
    private void getQRCode() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getClientHotelLogin().create(ApiInterface.class).getHotelQrCode().enqueue(new Callback<HotelQRModel>() {
            @Override
            public void onResponse(Call<HotelQRModel> call, Response<HotelQRModel> response) {
                try {

                    if (response.isSuccessful() && (response.body() != null) && (response.body().getStatus() == 1)) {

                        String imageLink = response.body().getMsg();
                        // Concatenating with "" turns the key into a String; a null key is stored
                        // as the text "null".
                        String key = response.body().getKey() + "";
                        Log.e(TAG, "onResponse: image " + imageLink);
                        setQRImage(imageLink);
                        // Must be saved before startRepeating, because each poll reads the key
                        // from storage rather than from this local variable.
                        TokenStorage.savedHotelKey(HotelQRCodeActivity.this, "key", key);
                        String newKey = TokenStorage.readHotelKey(HotelQRCodeActivity.this, "key", null);
                        Log.e(TAG, "getQRCode key : " + newKey);
                        startRepeating();

                    } else if (response.body() == null) {
                        llNoInternet.setVisibility(View.VISIBLE);
                        constraint.setVisibility(View.GONE);
                        CommonUtility.showToast(HotelQRCodeActivity.this, getString(R.string.network_alert));
                    } else if (response.body().getStatus() == 500) {
                        CommonUtility.showToast(HotelQRCodeActivity.this, getString(R.string.network_alert));
                    }
                    progressBar.setVisibility(View.INVISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception: " + e.toString());
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<HotelQRModel> call, Throwable t) {
                Log.e(TAG, "failure " + t);
                progressBar.setVisibility(View.INVISIBLE);
                llNoInternet.setVisibility(View.VISIBLE);
                constraint.setVisibility(View.GONE);
                CommonUtility.showToast(HotelQRCodeActivity.this, getString(R.string.network_alert));
            }
        });
    }

    /**
     * Shows the server message in a CommonDialog. Positive opens LogoutDevicesActivity with the
     * device list and isLogin set, using request code 123; negative does nothing.
     */
    private void showDialog(NewLoginErrorResponse body) {
        Log.e(TAG, "showDialog: " + body);
        new CommonDialog(body.getMessage(), new DialogClickListeners() {
            @Override
            public void negative() {

            }

            @Override
            public void positive() {
                Intent intent = new Intent(HotelQRCodeActivity.this, LogoutDevicesActivity.class);
                intent.putExtra("list", body.getLoggedindeviceinfolist());
                intent.putExtra("isLogin", true);
                startActivityForResult(intent, 123);
            }
        }).show(getSupportFragmentManager(), "ffnadjg");
    }

    private void setQRImage(String imageLink) {
        // Glide fetches the image from the link asynchronously and ties the load to this
        // activity's lifecycle.
        Glide.with(HotelQRCodeActivity.this).load(imageLink).into(imgQrCode);


    }

    @Override
    public void onBackPressed() {
        // Polling is stopped here because finish() does not clear the Handler; onDestroy stops it
        // too, for a screen that closes any other way.
        super.onBackPressed();
        // Opens the login screen so back leads there rather than to whatever was below this
        // activity.
        startActivity(new Intent(HotelQRCodeActivity.this, LogInActivity.class));
        stopRepeating();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops polling before the activity is torn down, so no queued run fires afterwards.
        stopRepeating();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK return retries the login with the key
        // currently stored.
        if (resultCode == RESULT_OK) {
            getHotelLogin();

        }
    }
}
