/*
 * Base for the Robolectric tests. Before each test it points shared external storage at a fixed
 * directory, starts an ApiServer on port 0 and aims AppConstants.baseUrl at it. After each test it
 * stops that server. Subclasses seed a logged-in user with logIn and start the manifest's launcher
 * with launchApp. They wait on asynchronous work with waitFor or waitForStartedActivity, both of
 * which pump the main looper so that queued callbacks can run.
 */
package com.calnenia.videoApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calnenia.videoApp.pojos.User;
import com.calnenia.videoApp.utills.AppConstants;
import com.calnenia.videoApp.utills.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Each test runs the app against a fresh API stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // AppConstants.storageDir is read once a run: every test keeps its files in one place
        ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get("target/external").toAbsolutePath());
        // Port 0 lets the system pick a free port, so server.url() is known only after
        // construction and must be read afterwards.
        server = new ApiServer(0);
        app = RuntimeEnvironment.getApplication();
        // Set before any activity starts, so requests made during launch already go to this test's
        // server.
        AppConstants.baseUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void logIn() {
        User user = new User();
        user.token = "STUDENT-1";
        // The token is the same value LoginActivityTest enters as a good access code, so later
        // calls that use it are answered as that user.
        PrefsManager.getInstance(app).saveUser(user);
    }

    /** Starts the launcher activity that the manifest names, as Android does. */
    protected Activity launchApp() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // If the manifest names no launcher activity, getLaunchIntentForPackage returns null and
        // this line throws.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep make the ten seconds. Each round first idles the main
        // looper so that callbacks and responses posted to it can run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked again after the loop, so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    protected Intent waitForStartedActivity() throws InterruptedException {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the first started intent. Once found it is
        // never replaced, so the final assert's extra call does not take a second intent off the
        // queue.
        waitFor(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
