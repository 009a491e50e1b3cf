/*
 * Sends heart-rate settings to the server for the view it is built with, and registers itself as
 * that view's presenter in the constructor. saveHeartRateSetting serializes the whole bean to JSON
 * with Gson, enqueues the Retrofit call, and reports the result asynchronously through the view's
 * success or error callbacks. start() does nothing here.
 */
package com.evtavex.jinglelife.core.devices.heartrate

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.HeartRateSettingBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback

/**
 *  心率设置 Presenter
 */
class HeartRateSettingActivityPresenter (heartRateSettingActivityContract: HeartRateSettingActivityContract.View) : HeartRateSettingActivityContract.Presenter {

    var heartRateSettingActivityContract: HeartRateSettingActivityContract.View

    init {
        this.heartRateSettingActivityContract = heartRateSettingActivityContract
        // Setting the presenter here lets the view call back into this object as soon as
        // construction finishes.
        this.heartRateSettingActivityContract.presenter = this
    }

    override fun start() {
    }

    override fun saveHeartRateSetting(heartRateSettingBean:HeartRateSettingBean) {
        val apiService = RetrofitFactory.getInstance().apiService
        var calls = apiService.saveHeartRateSetting(Gson().toJsonTree(heartRateSettingBean).asJsonObject)
        calls.enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                // Both the HTTP status and the body's own code must equal the success constant. A
                // null body with a matching status throws at the !! below.
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val baseBackBean = response.body()
                    if (baseBackBean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                        heartRateSettingActivityContract.saveHeartRateSettingSuccess()
                    } else {
                        Logger.d(baseBackBean.message)
                        heartRateSettingActivityContract.showErr(baseBackBean.message)
                    }
                } else {
                    Logger.d(response.message())
                    heartRateSettingActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                // Failures whose message is null are dropped, so the view gets no error and no
                // success call.
                if (t.message != null) {
                    heartRateSettingActivityContract.showErr(t.message!!)
                }
            }
        })
    }
}
