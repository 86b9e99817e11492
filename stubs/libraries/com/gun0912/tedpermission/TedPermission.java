package com.gun0912.tedpermission;

import android.content.Context;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the TedPermission library (not served here): it asks Android for the permissions
 * through the calling activity and reports granted, or denied with the denied list after showing
 * the denied message.
 */
public class TedPermission implements ActivityResultCallback<Map<String, Boolean>> {

    private final Context context;
    private PermissionListener listener;
    private int deniedMessage;
    private String[] permissions;
    private ActivityResultLauncher<String[]> launcher;

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(int deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        // The context must be a ComponentActivity here; the library asks from an activity of its
        // own.
        launcher = ((ComponentActivity) context).getActivityResultRegistry().register("TedPermission" + System.nanoTime(),
                new ActivityResultContracts.RequestMultiplePermissions(), this);
        launcher.launch(permissions);
    }

    @Override
    public void onActivityResult(Map<String, Boolean> result) {
        launcher.unregister();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!Boolean.TRUE.equals(result.get(permission))) denied.add(permission);
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            // A toast here; the library shows the denied message in a dialog.
            Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
            listener.onPermissionDenied(denied);
        }
    }
}
