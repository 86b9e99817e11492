/*
 * Checks a runtime permission and runs the caller's callback once its state is known. Below
 * Android M, permissions are granted at install, so the callback runs at once. On M and later, an
 * already granted permission also calls onPermissionGranted synchronously, before the method
 * returns. Otherwise the TedPermission library asks the user and later forwards its result to the
 * callback, showing a settings hint after a denial. Callers must therefore cope with both an
 * immediate and a deferred callback.
 */
package com.calnenia.videoApp.utills;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import in.calnenia.R;

import java.util.List;

public class PermissionHelper {

    /**
     * Requests RECORD_AUDIO the same way the storage request works below.
     */
    public static void requestMicPermission(Context context, final PermissionCallback callback) {
        String msg = "";
        boolean permissionOK = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                permissionOK = true;
            } else {
                msg += context.getString(R.string.mic_permission_message);
            }
        } else permissionOK = true;

        if (permissionOK) {
            callback.onPermissionGranted();
        } else {

            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    callback.onPermissionGranted();
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    callback.onPermissionDenied();
                }

            };
            TedPermission.with(context)
                    .setPermissionListener(permissionListener)
                    .setDeniedMessage(R.string.reject_permission_message_setting)
                    .setPermissions(Manifest.permission.RECORD_AUDIO)
                    .check();
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. When it is missing, both read and write storage are
     * requested, and onPermissionGranted follows only if all are granted.
     */
    public static void requestStoragePermission(Context context, final PermissionCallback callback) {
        boolean permissionOK = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                permissionOK = true;
            }
        } else permissionOK = true;

        if (permissionOK) {
            callback.onPermissionGranted();
        } else {

            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    callback.onPermissionGranted();
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    callback.onPermissionDenied();
                }

            };
            TedPermission.with(context)
                    .setPermissionListener(permissionListener)
                    .setDeniedMessage(R.string.reject_permission_message_setting)
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        }
    }


    /**
     * Receives the result of a permission request; each path in this class calls one of the two
     * methods.
     */
    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
