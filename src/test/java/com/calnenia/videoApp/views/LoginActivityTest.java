/*
 * Drives the login flow through the real launcher. The Application is the Volley controller
 * singleton, with one finished-request listener on its queue. A good access code stores the user
 * and moves on to MainCategoryActivity, while an unknown code leaves no user stored. A user
 * already stored skips the form.
 */
package com.calnenia.videoApp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.calnenia.videoApp.ServerTestCase;
import com.calnenia.videoApp.utills.AppVolleyController;
import com.calnenia.videoApp.utills.PrefsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import in.calnenia.R;

public class LoginActivityTest extends ServerTestCase {

    /**
     * The click sends the code to the ApiServer and the reply arrives later, so callers wait for
     * its effect.
     */
    private void logInWith(Activity login, String accessCode) {
        ((EditText) login.findViewById(R.id.accessCode)).setText(accessCode);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void appStartsOnTheLoginScreenAndAGoodCodeOpensHome() throws Exception {
        assertTrue(app instanceof AppVolleyController);
        assertTrue(AppVolleyController.getInstance() == app);
        // mFinishedListeners is private in Volley's RequestQueue and is read by reflection; the
        // test expects exactly one registered listener.
        Field finishedListeners = RequestQueue.class.getDeclaredField("mFinishedListeners");
        finishedListeners.setAccessible(true);
        assertEquals(1, ((List<?>) finishedListeners.get(AppVolleyController.getInstance().getRequestQueue())).size());
        Activity login = launchApp();
        assertTrue(login instanceof LoginActivity);

        logInWith(login, "STUDENT-1");

        assertEquals(MainCategoryActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertEquals("STUDENT-1", PrefsManager.getInstance(app).getUser().token);
        assertTrue(login.isFinishing());
    }

    @Test
    public void anUnknownCodeStaysOnLogin() throws Exception {
        Activity login = launchApp();

        logInWith(login, "NOBODY");

        // The failure toast signals that the reply has been handled; only after it are the stored
        // user and the finishing state worth checking.
        waitFor(() -> "Server Authentication Failure!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(PrefsManager.getInstance(app).getUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aStoredUserGoesStraightHome() throws Exception {
        // With a user already in preferences, the launcher activity should pass straight through
        // to home.
        logIn();
        Activity login = launchApp();

        assertEquals(MainCategoryActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
