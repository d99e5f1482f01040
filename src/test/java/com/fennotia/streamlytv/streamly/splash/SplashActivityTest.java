/*
 * Tests where the splash screen sends the user, based on values in token storage and the static
 * ConstantUtility.isRemember flag. routeWith clears storage, writes the given key/value pairs,
 * launches the splash and returns the class name of the activity it started. It also checks that
 * the splash finished. The After hook resets isRemember, since a static flag would otherwise carry
 * over into later tests.
 */
package com.fennotia.streamlytv.streamly.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.streamly.MainActivity;
import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.log_in.LogInActivity;
import com.fennotia.streamlytv.streamly.onboardingtour.OnBoardingActivity;
import com.fennotia.streamlytv.streamly.user_room.UserRoomActivity;
import com.fennotia.streamlytv.streamly.utilities.ConstantUtility;

import org.junit.After;
import org.junit.Test;

public class SplashActivityTest extends AppTestBase {

    @After
    public void forgetRemember() {
        // isRemember is static, so it is reset after each test to keep tests independent of their
        // order.
        ConstantUtility.isRemember = false;
    }

    /** Stores the given key/value pairs on a clean slate and returns the screen the splash opens. */
    private String routeWith(String... stored) {
        TokenStorage.clearSharedToken(app);
        // Arguments are read two at a time as key then value, so they must come in even numbers.
        for (int i = 0; i < stored.length; i += 2) {
            TokenStorage.savedSharedToken(app, stored[i], stored[i + 1]);
        }
        SplashActivity splash = launch(SplashActivity.class);
        Intent next = nextStarted(splash);
        assertTrue(splash.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void freshInstallGoesToOnboardingAfterThreeSeconds() {
        // Nothing is stored first, so there is no boarding_tour value and the splash opens
        // onboarding with isLogin set.
        SplashActivity splash = launch(SplashActivity.class);
        Intent next = nextStarted(splash);
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogin", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void routesBySignInStateOnceTheTourIsDone() {
        ConstantUtility.isRemember = false;
        String signIn = LogInActivity.class.getName();
        // With the tour done but no token, the sign-in screen opens.
        assertEquals(signIn, routeWith("boarding_tour", "1"));
        // A token together with token_passcode counts as a session and opens the main screen.
        assertEquals(MainActivity.class.getName(),
                routeWith("boarding_tour", "1", "token", "t", "token_passcode", "t"));
        // A passcode session with a personal device name signs in again unless remembered.
        assertEquals(signIn, routeWith("boarding_tour", "1", "token", "t", "token_passcode", "t",
                "personal_device_name", "Den"));
        // A token without the passcode token is not a session.
        assertEquals(signIn, routeWith("boarding_tour", "1", "token", "t", "personal_device_name", "Den"));
        // Without boarding_tour the tour comes first, even with a full session.
        assertEquals(OnBoardingActivity.class.getName(), routeWith("token", "t", "token_passcode", "t"));
    }

    @Test
    public void rememberedTierUserWithoutRoomGoesToRoomChoice() {
        // When remembered, a session with no stored room opens room choice, while adding a room
        // and a device name opens the main screen.
        ConstantUtility.isRemember = true;
        assertEquals(UserRoomActivity.class.getName(),
                routeWith("boarding_tour", "1", "token", "t", "token_passcode", "t"));
        assertEquals(MainActivity.class.getName(),
                routeWith("boarding_tour", "1", "token", "t", "token_passcode", "t", "room", "202",
                        "personal_device_name", "Den"));
        // With empty storage the splash still starts at onboarding, even when remembered.
        assertEquals(OnBoardingActivity.class.getName(), routeWith());
    }
}
