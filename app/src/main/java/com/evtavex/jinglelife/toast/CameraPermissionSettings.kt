package com.evtavex.jinglelife.toast

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens this app's page in the system settings, where a permission that was refused (the camera,
 * the phone) can be turned on.
 */
class CameraPermissionSettings(private val activity: Activity?) {

    fun openSettings() {
        val activity = activity ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
