package com.evtavex.jinglelife.core.devices

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtavex.jinglelife.MyApplicationLike
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.testing.Backend
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** A logged-in user whose family member wears a watch, kept by the backend stand-in; what the screens show. */
object Watch {
    const val PHONE = "13800000001"

    /** Logs PHONE in as the app keeps it (its token in the prefs, the user in LitePal); the token. */
    fun logIn(backend: Backend): String {
        val token = backend.api().logIn(PHONE, null)
        MyApplicationLike.mApplication.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(Constants.KEY_TOKEN, token).commit()
        UserBean().apply { account = PHONE }.save()
        return token
    }

    /** Grandma (a member of the logged-in user) wearing a watch; the watch as the backend sends it. */
    fun bound(backend: Backend): DeviceBean {
        val member = backend.api().addMember(logIn(backend), "王芳", "奶奶")
        return device(backend, backend.api().addDevice(member, "SN0001", "13900000001"))
    }

    fun device(backend: Backend, deviceId: Int): DeviceBean =
        Gson().fromJson(backend.api().rows("devices").first { it["DeviceId"].asInt == deviceId }, DeviceBean::class.java)

    /** The activity started with the intent that its caller sends. */
    fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, java.io.Serializable>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The text of the latest toast (plain or with its own view). */
    fun toast(): String {
        val toast = ShadowToast.getLatestToast() ?: return ""
        return ShadowToast.getTextOfLatestToast().takeUnless { it.isNullOrEmpty() } ?: texts(toast.view).joinToString(" ")
    }

    fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
