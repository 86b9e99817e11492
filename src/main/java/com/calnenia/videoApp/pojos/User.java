/*
 * The logged-in user as PrefsManager stores it and the getUser call returns it. Other classes read
 * token directly to authorise their requests.
 */
package com.calnenia.videoApp.pojos;

import android.content.Context;

import com.calnenia.videoApp.utills.ApiCallback;
import com.calnenia.videoApp.utills.ApiClient;
import com.calnenia.videoApp.utills.PrefsManager;

public class User {

    public String token;
    private String name;
    private String email;

    /**
     * Fetches the stored user again with its token and the Firebase token, and stores the answer.
     */
    public static void hitUserDetailsApi(final Context context) {
        PrefsManager prefsManager = PrefsManager.getInstance(context);
        User user = prefsManager.getUser();
        // With no stored user there is no token to send, so nothing is requested.
        if (user == null) return;
        // Passes silence true. A failure reaches only the default empty onFailed, so the stored
        // user stays as it was.
        ApiClient.get().getUser(user.token, prefsManager.getFirebaseToken()).enqueue(new ApiCallback<User>(context, true) {
            @Override
            public void onSuccess(User body) {
                PrefsManager.getInstance(context).saveUser(body);
            }
        });
    }
}
