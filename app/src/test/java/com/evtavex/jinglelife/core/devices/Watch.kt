package com.evtavex.jinglelife.core.devices

import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.logIn
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.testing.Backend
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.litepal.LitePal

/** A logged-in user whose family member wears a watch, kept by the backend stand-in. */
object Watch {
    const val PHONE = "13800000001"

    /** Grandma, a member of PHONE's user (logged in); her Id. */
    fun grandma(backend: Backend): Int = backend.api().addMember(logIn(backend, PHONE).token, "王芳", "奶奶")

    /** A member (grandma unless given) wearing a watch; the watch as the backend sends it. */
    fun bound(backend: Backend, member: Int = grandma(backend)): DeviceBean =
        device(backend, backend.api().addDevice(member, "SN0001", "13900000001"))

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
}
