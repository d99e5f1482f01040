/*
 * Checks where each button on the sign-in screen leads, comparing the started activity by class
 * name and whether sign-in finishes itself after the click.
 */
package com.fennotia.streamlytv.streamly.log_in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.R;
import com.fennotia.streamlytv.streamly.HotelQRCode.HotelQRCodeActivity;
import com.fennotia.streamlytv.streamly.loginusingpasscode.LoginUsingPasscodeActivity;
import com.fennotia.streamlytv.streamly.registration.RegistrationActivity;

import org.junit.Test;

public class LogInActivityTest extends AppTestBase {

    /**
     * Launches a new sign-in screen on each call so that earlier clicks and finish state do not
     * carry over, and returns it for the finishing check.
     */
    private static LogInActivity click(int button, Class<?> opens) {
        LogInActivity signIn = launch(LogInActivity.class);
        signIn.findViewById(button).performClick();
        assertEquals(opens.getName(), nextStarted(signIn).getComponent().getClassName());
        return signIn;
    }

    @Test
    public void eachChoiceOpensItsScreen() {
        // Passcode and hotel QR replace the sign-in screen, so it must be finishing after either
        // click.
        assertTrue(click(R.id.btn_login_passcode, LoginUsingPasscodeActivity.class).isFinishing());
        assertTrue(click(R.id.btn_login_hotel_qr, HotelQRCodeActivity.class).isFinishing());
        // Registration info returns here with back.
        assertFalse(click(R.id.btn_login_registration, RegistrationActivity.class).isFinishing());
    }
}
