package com.evtavex.jinglelife.toast.compat.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class OverlayPermission {

    /** Whether the app may draw over other apps (always before Android 6.0). */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
