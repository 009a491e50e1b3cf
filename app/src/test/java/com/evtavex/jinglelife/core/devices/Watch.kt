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
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.testing.Backend
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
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

    /** The dictionaries that the app fetches at start and keeps in LitePal (repeat kinds, reminder choices). */
    fun dictionary() {
        val tags = JsonArray().apply { listOf("sedentaryRemindTime", "RemindRepeatType", Constants.DIC_TYPE).forEach { add(it) } }
        val dics = RetrofitFactory.getInstance().apiService.getDicList(JsonObject().apply { add("tag", tags) }).execute()
        LitePal.saveAll(dics.body()!!.data.dics)
    }

    /** A call of the app's own API, answered (for a test's set-up). */
    fun <T> call(call: retrofit2.Call<T>): T = call.execute().body()!!

    /** Taps the button (or item) of the latest dialog that shows this text. */
    fun tapDialog(text: String) {
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == text }.performClick()
    }

    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The activity started with the intent that its caller sends. */
    fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, java.io.Serializable>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The rows that a list shows (laid out as on a screen). */
    fun rows(list: android.support.v7.widget.RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 480, 1600)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Taps the row of a list that shows this text (the row's own view that takes taps). */
    fun tap(list: android.support.v7.widget.RecyclerView, text: String) =
        views(rows(list).first { texts(it).contains(text) }).first { it.hasOnClickListeners() }.performClick()

    /** The text of the latest toast (plain or with its own view). */
    fun toast(): String {
        val toast = ShadowToast.getLatestToast() ?: return ""
        return ShadowToast.getTextOfLatestToast().takeUnless { it.isNullOrEmpty() } ?: texts(toast.view).joinToString(" ")
    }

    fun texts(view: View?): List<String> = if (view == null) emptyList() else
        views(view).filterIsInstance<TextView>().map { it.text.toString() }
}
