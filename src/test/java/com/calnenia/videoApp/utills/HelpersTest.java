/*
 * Exercises the utility classes inside the running app: PermissionHelper's grant and prompt paths,
 * and AppHelper's decrypt. It also covers how AppHelper maps HTTP codes and Volley errors to
 * toasts and to the login screen, the five-minute sync rule and recursive deletion. Toasts are
 * checked by comparing ShadowToast's count before and after a call. Started activities are read
 * through waitForStartedActivity from the base class.
 */
package com.calnenia.videoApp.utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.calnenia.videoApp.ServerTestCase;
import com.calnenia.videoApp.views.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HelpersTest extends ServerTestCase {

    @Test
    public void permissionsAreGrantedAtOnceOrAsked() {
        // LoginActivity serves only as a host that can receive permission results.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StringBuilder results = new StringBuilder();
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                results.append("granted;");
            }

            @Override
            public void onPermissionDenied() {
                results.append("denied;");
            }
        };
        // Only storage is granted, so the storage request must call back at once while the
        // microphone request has to go through the system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PermissionHelper.requestStoragePermission(activity, callback);
        PermissionHelper.requestMicPermission(activity, callback);
        // Still one entry: the microphone request is pending and has not called back yet.
        assertEquals("granted;", results.toString());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // Sending a denial back with the recorded request code is what routes the result to the
        // callback.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("granted;denied;", results.toString());
    }

    @Test
    public void decryptReadsTheAppsCipherAndGivesEmptyOtherwise() throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // Encrypts with the transformation, key and IV that AppHelper.decrypt must also use; a
        // mismatch in any of them would make this round trip fail.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("PLACEHOLDER_DESEDE_KEY__".getBytes(), "DESede"), new IvParameterSpec("IV_BYTES".getBytes()));

        // decrypt takes Base64 text, hence the encoding step; Base64.DEFAULT also ends the text
        // with a line break that decrypt has to accept.
        assertEquals("lesson-42", AppHelper.decrypt(Base64.encodeToString(cipher.doFinal("lesson-42".getBytes()), Base64.DEFAULT)));
        assertEquals("", AppHelper.decrypt(null));
        // Both null and undecodable input give an empty string instead of an exception.
        assertEquals("", AppHelper.decrypt("not a cipher text"));
    }

    /**
     * Returns null when the call showed no toast, which tells a silent call apart from one that
     * repeats the previous toast's text.
     */
    private String toastOf(Runnable error) {
        int shown = ShadowToast.shownToastCount();
        error.run();
        return ShadowToast.shownToastCount() == shown ? null : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void errorsTellTheUserAndAuthFailuresLogIn() throws Exception {
        assertEquals("Connection timeout ! Try Again. ", toastOf(() -> AppHelper.handleResponseCode(400, app, false)));
        assertEquals("Check Internet Connection and Try again!", toastOf(() -> AppHelper.handleResponseCode(404, app, false)));
        assertEquals("Server problem try later!  ", toastOf(() -> AppHelper.handleResponseCode(503, app, false)));
        // A redirect code gets the connection-failed text.
        assertEquals("Connection failed! try again  ", toastOf(() -> AppHelper.handleResponseCode(302, app, false)));
        // The true flag suppresses the toast for the same 503 that showed one above.
        assertEquals(null, toastOf(() -> AppHelper.handleResponseCode(503, app, true)));
        assertEquals("Connection timeout ! Try Again. ", toastOf(() -> AppHelper.handleVolleyError(new TimeoutError(), app, false)));
        assertEquals("Connection failed! try again  ", toastOf(() -> AppHelper.handleVolleyError(new NoConnectionError(), app, false)));
        assertEquals("Server Problem ! Try Again. ", toastOf(() -> AppHelper.handleVolleyError(new ServerError(), app, false)));
        assertEquals("Network is not stable ! Please try Again.  ", toastOf(() -> AppHelper.handleVolleyError(new NetworkError(), app, false)));

        // 401 and AuthFailureError both toast and start LoginActivity. Each started intent is
        // taken off the queue before the next call, so the second check sees its own intent.
        assertEquals("Server Authentication Failure!", toastOf(() -> AppHelper.handleResponseCode(401, app, false)));
        assertEquals(LoginActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertEquals("Server Authentication Failure!", toastOf(() -> AppHelper.handleVolleyError(new AuthFailureError(), app, false)));
        assertEquals(LoginActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncIsForcedAtFirstAndAfterFiveMinutes() {
        // The first call, with no stored sync time, forces a sync and records the time; the
        // immediate second call therefore returns false.
        assertTrue(AppHelper.shouldForceSync(app));
        assertFalse(AppHelper.shouldForceSync(app));

        // Six minutes back is past the five-minute limit.
        PrefsManager.getInstance(app).setLastSyncTime(System.currentTimeMillis() - 6 * 60 * 1000);

        assertTrue(AppHelper.shouldForceSync(app));
    }

    @Test
    public void deleteRecursiveRemovesATree() throws Exception {
        File tree = new File(app.getCacheDir(), "tree");
        new File(tree, "a/b").mkdirs();
        new File(tree, "a/b/notes.pdf").createNewFile();

        assertTrue(AppHelper.deleteRecursive(tree));
        assertFalse(tree.exists());
        // Deleting a tree that no longer exists reports false.
        assertFalse(AppHelper.deleteRecursive(tree));
    }
}
