package com.fennotia.streamlytv.streamly.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fennotia.streamlytv.AppTestBase;
import com.fennotia.streamlytv.streamly.onboardingtour.OnBoardingActivity;

import org.junit.Test;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void freshInstallGoesToOnboardingAfterThreeSeconds() {
        SplashActivity splash = launch(SplashActivity.class);
        Intent next = nextStarted(splash);
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogin", false));
        assertTrue(splash.isFinishing());
    }
}
