package com.fennotia.streamlytv.streamly.log_in;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.HotelQRCode.HotelQRCodeActivity;
import com.fennotia.streamlytv.streamly.loginusingpasscode.LoginUsingPasscodeActivity;
import com.fennotia.streamlytv.streamly.registration.RegistrationActivity;
import com.fennotia.streamlytv.streamly.utilities.CommonUtility;

/**
 * Sign-in choice: passcode, hotel QR code or registration info. The passcode and QR screens open
 * this screen again when backed out of, so this one closes when it opens them; the registration
 * screen returns here with back, so this one stays.
 */
public class LogInActivity extends FragmentActivity {

    private Button btnPasscode, btnHotelQr, btnRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        // Keeps ConstantUtility.isNetworkConnected current for the passcode screen, which reads it.
        CommonUtility.checkInternetConnection(this);

        btnPasscode = findViewById(R.id.btn_login_passcode);
        btnHotelQr = findViewById(R.id.btn_login_hotel_qr);
        btnRegistration = findViewById(R.id.btn_login_registration);
        // Key navigation starts on the passcode button.
        btnPasscode.requestFocus();

        btnPasscode.setOnClickListener(v -> {
            startActivity(new Intent(LogInActivity.this, LoginUsingPasscodeActivity.class));
            // Closing here keeps this screen from sitting twice on the back stack once the
            // passcode screen reopens it.
            finish();
        });
        btnHotelQr.setOnClickListener(v -> {
            startActivity(new Intent(LogInActivity.this, HotelQRCodeActivity.class));
            finish();
        });
        // No finish(), so back from registration lands here again.
        btnRegistration.setOnClickListener(v ->
                startActivity(new Intent(LogInActivity.this, RegistrationActivity.class)));
    }
}
