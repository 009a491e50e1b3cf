/*
 * Loads dictionary entries of one type from the local LitePal database for the charging-reminder
 * screen, and sends a device's charging settings to the server. The constructor stores the view
 * and registers itself as the view's presenter. After that the view can call start() to get the
 * dictionary list, and saveChargingRemind() to submit. The save runs asynchronously through
 * Retrofit's enqueue and reports back only through the view's success or error callbacks.
 */
package com.evtavex.jinglelife.core.devices.charging

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import org.litepal.LitePal

/**
 *  充电提醒设置 Presenter
 */
class ChargingRemindActivityPresenter(chargingRemindActivityContract: ChargingRemindActivityContract.View) : ChargingRemindActivityContract.Presenter {


    var chargingRemindActivityContract: ChargingRemindActivityContract.View

    init {
        this.chargingRemindActivityContract = chargingRemindActivityContract
        this.chargingRemindActivityContract.presenter = this
    }

    /**
     * Queries rows whose Type column equals Constants.DIC_TYPE, synchronously on the calling
     * thread, and hands the whole list to the view even when it is empty.
     */
    override fun start() {
        val dicBeanList =
            LitePal.where("Type = ?", Constants.DIC_TYPE).find(DicBean::class.java)
        chargingRemindActivityContract.getChargingRemindDicBeanList(dicBeanList)
    }

    override fun saveChargingRemind(deviceBean:DeviceBean) {
        // Copies the device's id into its charging object before serializing, so the request body
        // carries the id even though only the charging object is sent.
        deviceBean.charging.deviceId=deviceBean.deviceId
        val apiService = RetrofitFactory.getInstance().apiService
        val calls = apiService.saveChargingRemind(Gson().toJsonTree(deviceBean.charging).asJsonObject)
        calls.enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                // The same success constant is checked twice, first against the HTTP status and
                // then against the code inside the body. A failure at either level goes to showErr
                // with that level's message.
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val baseBackBean = response.body()
                    // A null body with a matching HTTP status throws here because of the !!
                    // operator.
                    if (baseBackBean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                        chargingRemindActivityContract.saveChargingRemindSuccess()
                    } else {
                        Logger.d(baseBackBean.getMessage())
                        chargingRemindActivityContract.showErr(baseBackBean.getMessage())
                    }
                } else {
                    Logger.d(response.message())
                    chargingRemindActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                // A failure whose message is null is dropped, and the view is never told.
                if (t.message != null) {
                    chargingRemindActivityContract.showErr(t.message!!)
                }
            }
        })
    }
}
