package com.fennotia.streamlytv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.fennotia.streamlytv.streamly.local_storage.TokenStorage;
import com.fennotia.streamlytv.streamly.new_log_in.NewLogInModel;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;
import com.fennotia.streamlytv.streamly.retrofit_clients.ApiInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs each test against a fresh stub server that the app is pointed at, on a TV-sized screen, and
 * does the device's part: the runtime's http.agent and the default network's onAvailable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public abstract class AppTestBase {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() {
        // Started fresh for each test, so no state carries over between tests.
        server = StubServer.start(0);
        // Set before any activity launches, so the app's client points at this test's server.
        System.setProperty("streamly.server", server.url());
        // signIn sends this value as the user agent, the same as the device's runtime would.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        app = RuntimeEnvironment.getApplication();
        retrofitOnTheMainThread();
    }

    /**
     * On a device Retrofit sees the Dalvik VM and delivers callbacks on the main thread; it decides
     * once, when its Platform class loads, so that happens here with the runtime's VM name.
     */
    private static void retrofitOnTheMainThread() {
        String vm = System.getProperty("java.vm.name");
        // Retrofit treats a VM named Dalvik as Android, which makes it deliver callbacks on the
        // main looper.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // initialize=true runs Platform's static setup now, while the property still reads
            // Dalvik. If the class was already loaded, its earlier choice stays.
            Class.forName("retrofit2.Platform", true, AppTestBase.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            // Restored so that nothing else sees the Dalvik name.
            System.setProperty("java.vm.name", vm);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that a test that changed the property does not carry the change into the next
        // test.
        System.clearProperty("streamly.server");
    }

    /**
     * Runs the main looper, 20 ms of the app's clock a step, letting its timers and its calls to
     * the server finish, until the condition holds (10 s at most).
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // 500 steps of 20 ms make 10 s of app clock. The real sleep gives the server and HTTP
        // threads time to answer.
        for (int step = 0; !condition.getAsBoolean(); step++) {
            if (step == 500) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Advances the paused main looper's clock and runs everything due, including posted
            // Retrofit callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The default network becomes available to every callback the app registered. */
    protected void networkUp() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Only callbacks registered so far are called, so call this again after a new screen
        // registers its own.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(manager.getActiveNetwork());
        }
    }

    /** A passcode sign-in through the stub, stored as LoginUsingPasscodeActivity stores it. */
    protected NewLogInModel signIn(String passcode) throws IOException {
        String deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // execute() blocks on the test thread. A null body from a failed sign-in makes the lines
        // below throw.
        NewLogInModel r = ApiClient.getClientTesting().create(ApiInterface.class)
                .postLoginUsingPasscode(System.getProperty("http.agent"), passcode, deviceId)
                .execute().body();
        TokenStorage.savedPostalcode(app, "passcode", r.getPasscode());
        TokenStorage.savedSharedToken(app, "boarding_tour", "1");
        TokenStorage.savedSharedToken(app, "token", r.getAccessToken());
        TokenStorage.saveSessionId(app, "sessionid", r.getSessionid());
        TokenStorage.savePersonalDeviceID(app, "personaldeviceid", r.getPersonalDeviceId());
        TokenStorage.saveUserRole(app, "user_role", r.getUserRole());
        TokenStorage.saveHomeTimeZoneOffset(app, "hometimezone", r.gettimezone());
        return r;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits for the activity to start another and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a later call sees only newer
        // starts.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
