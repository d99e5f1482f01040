/*
 * Builds the settings screen, whose rows open device management, support, privacy and sign-out
 * dialogs, return to the previous screen, or restart the main activity. The account row builds a
 * blurred profile dialog in viewFocusAccount, which fills itself through getUserProfile and can go
 * on to showDialog and deleteUserAccount. The dialog's views and the profile's id are kept in
 * fields, so the delete flow only works after that dialog has been built. getIpAddress chains a
 * public-IP lookup into getHoursOffset, which turns the returned UTC offset into "+HH:MM" form in
 * finalOffset.
 */
package com.fennotia.streamlytv.streamly.settings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.fennotia.streamlytv.BuildConfig;
import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.dialogs.CommonDialog;
import com.fennotia.streamlytv.streamly.dialogs.DialogClickListeners;
import com.fennotia.streamlytv.streamly.dialogs.SessionExpiredDialog;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.logoutdevices.LogoutDevicesActivity;
import com.fennotia.streamlytv.streamly.model.GetIp;
import com.fennotia.streamlytv.streamly.onboardingtour.OnBoardingActivity;
import com.fennotia.streamlytv.streamly.playervideo.ip.IpDataModel;
import com.fennotia.streamlytv.streamly.playervideo.ip.IpViewModel;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiResponse;
import com.fennotia.streamlytv.streamly.settings.device_signout.DeviceSignOutResponse;
import com.fennotia.streamlytv.streamly.settings.privacy.PrivacyDialog;
import com.fennotia.streamlytv.streamly.settings.profile.profilemodel.ProfileModel;
import com.fennotia.streamlytv.streamly.settings.signout.SignOutDialog;
import com.fennotia.streamlytv.streamly.settings.support.SupportDialogOnboard;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;
import com.fennotia.streamlytv.streamly.utilities.ConstantUtility;
import com.vlstr.blurdialog.BlurDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on every settings row itself through onClick, dispatching on the clicked view's
 * id.
 */
public class SettingsActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = SettingsActivity.class.getSimpleName();
    private LinearLayout account, registerDevice, support, privacy, signOut, timezone;
    private TextView textChannels, userName, userEmail, homeTimezone, text_ver, currentTimezone;
    private  TextView passcode;
    /**
     * finalOffset is written only by getHoursOffset; auth_token is re-read each time the account
     * dialog opens and is the token the profile and delete calls send.
     */
    private String auth_token, userAgent, finalOffset;
    private Button btnOk, deleteUser, btnretry, btnwelcome_screen;
    private Dialog pDialog;
    private ProgressBar progressBar;
    String uniqueId;
    /**
     * Account id copied from a successful profile response and passed to the delete request; it
     * stays null until such a response arrives.
     */
    private Long id;
    /**
     * These views, together with the dialog fields below, belong to the profile dialog, not the
     * activity layout, and are rebound each time the account dialog is built.
     */
    private LinearLayout llNoInternet, llMain;
    private ScrollView sw;
    private TextView text_postalcode, buildDate;
    String authToken;
    private Switch switchonoffguide;

    /**
     * Blur layer inside the profile dialog that shows the activity's window behind it.
     */
    private BlurDialog blurView;

    //App version name/build date
    String versionName = BuildConfig.VERSION_NAME;
    /**
     * The build date from BuildConfig is shown next to the version.
     */
    String appBuildDate = String.valueOf(BuildConfig.TIMESTAMP);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The connectivity check runs before the layout is inflated.
        super.onCreate(savedInstanceState);
        CommonUtility.checkInternetConnection(this);

        setContentView(R.layout.activity_settings);
        // initViews must run before initListeners, because the listeners are attached to the views
        // it looks up.
        initViews();

        uniqueId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
       authToken = TokenStorage.readSharedToken(this, "token", null);
       // The JVM's http.agent property is later sent as the user-agent argument of the delete
       // request.
       userAgent = System.getProperty("http.agent");

        initListeners();
    }

    /**
     * Looks up the device's public IP and hands it to getHoursOffset. A failed request does
     * nothing, so no offset is derived in that case.
     */
    private void getIpAddress() {
        String TAG="GetIp";

        ApiInterface apiInterface = ApiClient.getIPAdd().create(ApiInterface.class);
        Call<GetIp> call = apiInterface.getDeviceIpAddress();
        call.enqueue(new Callback<GetIp>() {
            @Override
            public void onResponse(Call<GetIp> call, Response<GetIp> response) {
                GetIp ge=response.body();
                String value=ge.getIpAddress();
                Log.e(TAG,"ip...");
                getHoursOffset(value);
            }

            @Override
            public void onFailure(Call<GetIp> call, Throwable t) {

            }
        });

    }

    private void getHoursOffset(String value) {
        // ViewModelProvider scoped to this activity returns the same IpViewModel on repeated
        // calls. Observing with the activity as lifecycle owner stops updates once it is
        // destroyed.
        IpViewModel viewModel= new ViewModelProvider(this).get(IpViewModel.class);
        viewModel.getLatLong(value,this).observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse apiResponse) {

                IpDataModel response = (IpDataModel) apiResponse.getApiResponse();
                int responseCode = apiResponse.getResponseCode();

                switch (responseCode) {
                    case 200:
                        // A 200 response can still carry an error flag. Its reason is shown, and
                        // the activity is closed.
                        if (response.getError()) {
                            CommonUtility.showToast(SettingsActivity.this, response.getReason());
                            Log.e(TAG, response.getReason());

                            finish();
                        } else {

                            //extracting offset
                            String hoursOffet = response.getUtc_offset();

                            //inserting a colon after the sign and hours part
                            Log.e("HoursOffset","Value : "+hoursOffet.length());

                            // Splits the offset after the sign and the two hour digits, so "+0530"
                            // becomes "+05" and "30" and then "+05:30". The offset must hold at
                            // least three characters, or substring throws.
                            String part1 =hoursOffet.substring(0,3);
                            String part2 = hoursOffet.substring(3);

                             finalOffset = part1+":"+part2 ;

                        }



                        break;

                // A 401 shows a session-expired dialog that cannot be dismissed by back or outside
                // touches. The listed 4xx/5xx codes only show a network toast, and any other code
                // is ignored.
                case 401:
                        SessionExpiredDialog expiredDialog = new SessionExpiredDialog(SettingsActivity.this);
                        expiredDialog.getWindow().setBackgroundDrawableResource(
                                R.drawable.white_transparent);
                        expiredDialog.setCancelable(false);
                        expiredDialog.show();
                        break;

                    case 429:
                        CommonUtility.showToast(SettingsActivity.this, getString(R.string.network_alert));
                        break;

                    case 404:
                        CommonUtility.showToast(SettingsActivity.this, getString(R.string.network_alert));
                        break;

                    case 500:
                        CommonUtility.showToast(SettingsActivity.this, getString(R.string.network_alert));
                        break;

                    case 403:
                        CommonUtility.showToast(SettingsActivity.this, getString(R.string.network_alert));
                        break;


                }

            }
        });

    }

    private void initViews() {
        textChannels = findViewById(R.id.text_channels);
        account = findViewById(R.id.account);
        registerDevice = findViewById(R.id.register_device);
        support = findViewById(R.id.support);
        privacy = findViewById(R.id.privacy);
        signOut = findViewById(R.id.sign_out);
        timezone = findViewById(R.id.time_zone);
        text_ver = findViewById(R.id.text_ver);

        // Stored flag read under the key "qrvisibility_boolean_value"; both rows are set visible
        // here.
        PreferenceManager.getDefaultSharedPreferences(this);
        boolean isBarcodeVisible = TokenStorage.readBarcodeVisible(this, "qrvisibility_boolean_value");
        if (isBarcodeVisible) {
            registerDevice.setVisibility(View.VISIBLE);
            privacy.setVisibility(View.VISIBLE);
        } else {
            registerDevice.setVisibility(View.VISIBLE);
            privacy.setVisibility(View.VISIBLE);
        }

        // Shows the version name followed by the build timestamp in parentheses, for example "Ver:
        // 2.1 (1700000000000)".
        text_ver.setText("Ver: " +versionName +" ("+  appBuildDate +")");
    }

    private void initListeners() {

        account.setOnClickListener(this);
        registerDevice.setOnClickListener(this);
        support.setOnClickListener(this);
        privacy.setOnClickListener(this);
        signOut.setOnClickListener(this);
        timezone.setOnClickListener(this);
        textChannels.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Row ids map to actions. Registering a device opens device logout with isLogin false, and
        // the channels text behaves like back. The time-zone row starts MainActivity and finishes
        // this screen.
        switch (view.getId()) {
            case R.id.register_device:
                Intent intent = new Intent(SettingsActivity.this, LogoutDevicesActivity.class);
                intent.putExtra("isLogin", false);
                startActivity(intent);
                break;

            case R.id.sign_out:
                SignOutDialog signOutDialog = new SignOutDialog(this);
                signOutDialog.getWindow().setBackgroundDrawableResource(
                        R.drawable.white_transparent);
                signOutDialog.show();
                break;

            case R.id.account:
                viewFocusAccount(view);
                break;

            case R.id.support:
                SupportDialogOnboard supportDialog = new SupportDialogOnboard(this);
                supportDialog.getWindow().setBackgroundDrawableResource(
                        R.drawable.white_transparent);
                supportDialog.show();
                break;

            case R.id.privacy:
                PrivacyDialog privacyDialog = new PrivacyDialog(SettingsActivity.this);
                privacyDialog.getWindow().setBackgroundDrawableResource(
                        R.drawable.white_transparent);
                privacyDialog.show();
                break;

            case R.id.text_channels:
                onBackPressed();
                break;

            case R.id.time_zone:
                startActivity(new Intent(SettingsActivity.this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Builds and shows the profile dialog, then starts loading the profile if the network is up.
     * Any exception while building is printed, and the dialog is then not shown.
     */
    private void viewFocusAccount(View view) {

        int width = 0;
        try {
            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            width = displayMetrics.widthPixels;
            // The dialog takes 90% of the screen width, so a 1920 px wide display gives 1728 px.
            width = (int) (width * 0.90);
            pDialog = new Dialog(this);
            pDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Android requires window features to be requested before content is set, so this call
            // must stay before setContentView.
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            pDialog.setContentView(R.layout.dialog_profile_new);
            pDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

            blurView = pDialog.findViewById(R.id.blurView);
            // The blur samples the activity's decor view with radius 20, so the settings screen
            // shows blurred behind the dialog.
            blurView.create(getWindow().getDecorView(), 20);
            blurView.setBackground(getResources().getDrawable(R.drawable.layout_focus2));
            blurView.show();

            btnOk = pDialog.findViewById(R.id.btnok);
            deleteUser=pDialog.findViewById(R.id.btnDeleteUser);
            btnwelcome_screen=pDialog.findViewById(R.id.btnwelcome_screen);
            userName = pDialog.findViewById(R.id.text_name);
            text_postalcode = pDialog.findViewById(R.id.text_postalcode);
            userEmail = pDialog.findViewById(R.id.text_email);
            buildDate = pDialog.findViewById(R.id.text_updated_date);
            homeTimezone = pDialog.findViewById(R.id.text_home_timezone);
            currentTimezone = pDialog.findViewById(R.id.text_current_timezone);
            progressBar = pDialog.findViewById(R.id.progress_bar);
            passcode = pDialog.findViewById(R.id.passcode);
            llNoInternet = pDialog.findViewById(R.id.ll_no_connectivity);
            llMain=pDialog.findViewById(R.id.llMain);
            btnretry=pDialog.findViewById(R.id.btn_retry);
            sw=pDialog.findViewById(R.id.sw);
            switchonoffguide=pDialog.findViewById(R.id.switchonoffguide);
            String hideOnboardingTourScreen = TokenStorage.readOnboardingtour(this, "boarding_tour",null);

            // A missing "boarding_tour" value means the onboarding tour is on, so the switch
            // starts checked. Any stored value turns it off.
            if (hideOnboardingTourScreen == null) {

                switchonoffguide.setChecked(true);
            } else {
                switchonoffguide.setChecked(false);
            }

            switchonoffguide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Checking the switch stores null under "boarding_tour", and unchecking stores
                    // "1". This matches how the initial state is read above.
                    if (isChecked) {
                        TokenStorage.savedSharedToken(SettingsActivity.this, "boarding_tour",null);

                    } else {
                        TokenStorage.savedSharedToken(SettingsActivity.this, "boarding_tour","1");
                    }
                }
            });



            // The connectivity state is refreshed and the token re-read on every open, so the
            // profile call uses the current values.
            CommonUtility.checkInternetConnection(this);
            auth_token = TokenStorage.readSharedToken(this, "token", null);


            if (ConstantUtility.isNetworkConnected) {
                getUserProfile();
            } else {
                CommonUtility.showToast(this, "NO INTERNET, Please Check Your Internet Connection.");
            }

            btnOk.setOnClickListener(v -> {
                pDialog.dismiss();
                pDialog.cancel();
            });

            // Retry hides the error panel, restores the main content and calls the profile
            // endpoint again. getUserProfile shows that panel again on a 500 or a failure.
            btnretry.setOnClickListener(v -> {
                llNoInternet.setVisibility(View.GONE);
                llMain.setVisibility(View.VISIBLE);
                sw.setVisibility(View.VISIBLE);
                getUserProfile();
            });

            // Deletion first asks for confirmation, and the request itself is sent only from the
            // confirm callback.
            deleteUser.setOnClickListener(v -> {
                showDialog();

            });

            btnwelcome_screen.setOnClickListener(v -> {
                Intent i =new Intent(SettingsActivity.this, OnBoardingActivity.class);
                i.putExtra("isLogin", false);
                startActivity(i);

            });

            pDialog.setCancelable(true);
            pDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //dialog for delete
    private void showDialog() {

     // Only the positive button triggers deletion; negative does nothing but close the dialog.
     CommonDialog dialogs= new CommonDialog("Are you sure you want to delete this account.", new DialogClickListeners() {
            @Override
            public void positive() {
                deleteUserAccount();
            }

            @Override
            public void negative() {
            }
        });

    // Shown through the support fragment manager that FragmentActivity provides.
    dialogs.show(getSupportFragmentManager(),"ffnadjg");

    }

    //deletes the user account via Api
    private void deleteUserAccount() {
        // progressBar belongs to the profile dialog, so this relies on viewFocusAccount having
        // bound it. The id sent below comes from the last successful profile response.
        progressBar.setVisibility(View.VISIBLE);

        ApiInterface api1 = ApiClient.getClient().create(ApiInterface.class);
        Call<DeviceSignOutResponse> call1 = api1.deleteUserApi(userAgent, "Bearer " + auth_token,id);
        call1.enqueue(new Callback<DeviceSignOutResponse>() {
            @Override
            public void onResponse(Call<DeviceSignOutResponse> call, Response<DeviceSignOutResponse> response) {
                // Success needs both a 2xx status and a parsed body. Any other outcome only hides
                // the spinner and shows the network alert.
                if (response.isSuccessful() && response.body() != null) {
                    progressBar.setVisibility(View.GONE);

                    DeviceSignOutResponse deleteresponse = response.body();
                    CommonUtility.showToast(SettingsActivity.this, deleteresponse.getMessage());
                    // Stored tokens are cleared before navigating, so the login screen starts with
                    // no saved session.
                    TokenStorage.clearSharedToken(SettingsActivity.this);
                    pDialog.dismiss();
                    Intent i = new Intent(SettingsActivity.this, LogInActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so back cannot return to
                    // this screen after deletion.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                } else {
                    progressBar.setVisibility(View.GONE);
                    CommonUtility.showToast(SettingsActivity.this, getString(R.string.network_alert));
                }
            }

            @Override
            public void onFailure(Call<DeviceSignOutResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                CommonUtility.showToast(SettingsActivity.this, getString(R.string.network_alert));
            }
        });
    }

    private void getUserProfile() {
        // Fetches the profile and fills the dialog. The response code picks among filling the
        // fields, session-expired, forced re-login and the retry panel.
        Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("ZZZZZ", Locale.getDefault());
        String offSet = formatter.format(date);

        // Home zone is the stored "hometimezone" offset. The current zone is the device default
        // zone's long standard-time name, for example "Central European Standard Time". Both are
        // computed before the call and captured by the callback.
        String homeTimezoneValue = TokenStorage.readHomeTimeZoneOffset(getApplicationContext(), "hometimezone", null);
        String currentTimezones = Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.LONG);


        progressBar.setVisibility(View.VISIBLE);
         ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ProfileModel> call = apiInterface.getUserProfile("Bearer " + auth_token);
        call.enqueue(new Callback<ProfileModel>() {
            @Override
            public void onResponse(Call<ProfileModel> call, Response<ProfileModel> response) {
                try {
                    // The 401 check is separate because that code gets its own branch below.
                    if (response.isSuccessful() && response.body() != null && response.code() != 401) {

                        userName.setText(response.body().getData().getName());
                        // Keeping the id here is what lets deleteUserAccount target this account
                        // later.
                        id=response.body().getData().getId();
                        userEmail.setText(response.body().getData().getEmail());
                        buildDate.setText(appBuildDate);
                        homeTimezone.setText(homeTimezoneValue);

                        currentTimezone.setText(currentTimezones);
                        // Postal code and passcode are both read with readPostalcode, under the
                        // keys "Postal_Code" and "passcode".
                        String postalcode = TokenStorage.readPostalcode(SettingsActivity.this, "Postal_Code", null);
                        String passcode1 = TokenStorage.readPostalcode(SettingsActivity.this, "passcode", null);

                        passcode.setText(passcode1);

                        text_postalcode.setText(postalcode);
                    } else if (response.code() == 401) {
                        if (response.errorBody() != null) {
                            SessionExpiredDialog sessionExpiredDialog = new SessionExpiredDialog(SettingsActivity.this);
                            sessionExpiredDialog.getWindow().setBackgroundDrawableResource(
                                    R.drawable.white_transparent);
                            sessionExpiredDialog.setCancelable(false);
                            sessionExpiredDialog.show();

                        }
                    } else if (response.code() == 404) {
                        TokenStorage.clearSharedToken(SettingsActivity.this);
                        CommonUtility.showToast(SettingsActivity.this, "Session expired, Please re-login");
                        pDialog.dismiss();
                        SettingsActivity.this.startActivity(new Intent(SettingsActivity.this, LogInActivity.class));
                        SettingsActivity.this.finish();
                    } else if (response.code() == 500) {
                        CommonUtility.showToast(SettingsActivity.this, getString(R.string.network_alert));

                        llNoInternet.setVisibility(View.VISIBLE);
                        llMain.setVisibility(View.GONE);
                        sw.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Exception " + e);
                }
                // Runs after every branch, including a caught exception, so the spinner never
                // stays up after a response. Codes not handled above leave the fields as they
                // were.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ProfileModel> call, Throwable t) {
                Log.e(TAG, "failure: " + call + " " + t.getLocalizedMessage());
                CommonUtility.showToast(SettingsActivity.this, getString(R.string.network_alert));

                llNoInternet.setVisibility(View.VISIBLE);
                llMain.setVisibility(View.GONE);
                sw.setVisibility(View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}
