/*
 * A stored user skips the form: the home screen opens and this activity finishes. Otherwise the
 * trimmed access code is sent to getUser with the Firebase token. On a 200 answer the returned
 * User is saved before the home screen opens, so later screens find its token.
 */
package com.calnenia.videoApp.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.calnenia.videoApp.pojos.User;
import com.calnenia.videoApp.utills.ApiCallback;
import com.calnenia.videoApp.utills.ApiClient;
import com.calnenia.videoApp.utills.PrefsManager;

import in.calnenia.R;

/**
 * The launcher. A stored user goes straight to the home screen; otherwise the access code typed
 * here is checked by the server, and its user is stored.
 */
public class LoginActivity extends AppCompatActivity {

    Context context = this;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets start be called from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PrefsManager.getInstance(context).getUser() != null) {
            MainCategoryActivity.launch(context);
            // finish removes the login screen, so Back from home does not return here.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        final EditText accessCodeView = findViewById(R.id.accessCode);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accessCode = accessCodeView.getText().toString().trim();
                // The access code goes in the same argument that User.hitUserDetailsApi fills with
                // the stored token. onFailed is not overridden, so on failure the form simply
                // stays open.
                ApiClient.get().getUser(accessCode, PrefsManager.getInstance(context).getFirebaseToken()).enqueue(new ApiCallback<User>(context, false) {
                    @Override
                    public void onSuccess(User user) {
                        PrefsManager.getInstance(context).saveUser(user);
                        MainCategoryActivity.launch(context);
                        finish();
                    }
                });
            }
        });
    }
}
