/*
 * Shows the splash layout, stores today's date and reads the saved token, passcode, device name
 * and room. After a three-second delay it picks the next screen: onboarding, room selection, login
 * or the main screen. The fields are filled in onCreate and read later by the delayed callback.
 */
package com.fennotia.streamlytv.streamly.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.onboardingtour.OnBoardingActivity;
import com.fennotia.streamlytv.streamly.user_room.UserRoomActivity;
import com.fennotia.streamlytv.streamly.utilities.ConstantUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SplashActivity extends FragmentActivity {

    /**
     * The delayed callback reads these copies, so storage changes made during the delay are not
     * seen.
     */
    String auth_token, auth_token_passcode, personDeviceName, room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        String uniqueId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("uniqueId", "uniqueId " + uniqueId);
        Date currentTime = Calendar.getInstance().getTime();
        // Gives a four-digit year, two-digit month and two-digit day joined by hyphens.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(currentTime);

        TokenStorage.saveddate(this, "date", date);

        auth_token = TokenStorage.readSharedToken(SplashActivity.this, "token", null);
        auth_token_passcode = TokenStorage.readSharedTokenPasscode(SplashActivity.this, "token_passcode", null);
        personDeviceName = TokenStorage.readPersonalDeviceName(SplashActivity.this, "personal_device_name", null);
        room = TokenStorage.readRoom(SplashActivity.this, "room", null);
        Log.e("TAG", "room>>>>>> " + room);

        // The no-argument Handler posts to the looper of the current thread, here the main thread,
        // so the routing runs there after 3000 ms.
        new Handler().postDelayed(() -> {
            String onboardtour = TokenStorage.readOnboardingtour(SplashActivity.this, "boarding_tour", null);
            // Storage is read with a null default, so a missing onboarding flag sends the user to
            // the tour before any other check.
            if (onboardtour == null) {
                Intent inten = new Intent(SplashActivity.this, OnBoardingActivity.class);
                inten.putExtra("isLogin", true);
                startActivity(inten);
                finish();
            } else if (room == null && ConstantUtility.isRemember) {
                startActivity(new Intent(SplashActivity.this, UserRoomActivity.class));
                finish();
            } else if ((auth_token_passcode != null && personDeviceName != null) && !ConstantUtility.isRemember) {
                startActivity(new Intent(SplashActivity.this, LogInActivity.class));
                finish();
            } else if (auth_token_passcode == null && personDeviceName == null) {
                startActivity(new Intent(SplashActivity.this, LogInActivity.class));
                finish();
            } else  if (auth_token_passcode != null && auth_token != null) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            } else  {
                startActivity(new Intent(SplashActivity.this, LogInActivity.class));
                finish();
            }
        }, 3000);
    }
}
