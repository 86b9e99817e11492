/*
 * Two independent checks that keep no state.
 */
package com.calnenia.videoApp.views.security;

import android.content.Context;
import android.hardware.display.DisplayManager;

import java.io.File;

public class DeviceCheck {

    /**
     * A rooted device: an su binary in one of Android's system paths.
     */
    public static boolean isUnsupportedDevice(Context context) {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            // One existing path is enough. File.exists only checks that the path exists, not that
            // it can run.
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * The screen is being sent to another display, as when casting or recording.
     */
    public static boolean isPlaybackBlocked(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // The built-in display is counted too, so any second display makes this true.
        return displayManager.getDisplays().length > 1;
    }
}
