/*
 * Fetches a device's heart-rate data, starts a measurement and fetches the measurement result over
 * Retrofit, then reports each outcome to the attached view. Every request is enqueued
 * asynchronously and handled the same way. A response counts as success only when both the HTTP
 * status and the body's own code equal REQUEST_SUCCESS_CODE. Errors reach the view through
 * showError, tagged 0 for heart-rate data, 1 for starting a measurement and 2 for the result, so
 * the view can tell which request failed.
 */
package com.evtavex.jinglelife.core.heartrate

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.HeartRateBackBean
import com.evtavex.jinglelife.bean.HeartRateResultBackBean
import com.evtavex.jinglelife.config.Constants.REQUEST_SUCCESS_CODE
import com.evtavex.jinglelife.net.RetrofitFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 心率 Presenter
 *
 */

class HeartRatePresenter(val heartRateContract: HeartRateContract.View): HeartRateContract.Presenter {

    /**
     * Registers this presenter on the view as soon as it is constructed, so the view can call back
     * into it without any separate setup step.
     */
    init {
        heartRateContract.presenter = this
    }
    override fun start() {

    }

    /**
     * Delegates to the private getHeartRate, whose errors all carry tag 0.
     */
    override fun getHeartRateData(deviceId: Int) {
        getHeartRate(deviceId)
    }
    /**
     * Asks the server to begin a measurement. Success only triggers showStartSuccess with no
     * payload, and the result is fetched separately through getMeasureResult.
     */
    override fun startMeasure(deviceId: Int) {
        RetrofitFactory.getInstance().apiService.startMeasure(deviceId).enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                // This is a two-level check. A mismatched HTTP status reports response.message(),
                // while a matching status with a mismatched body code reports the message carried
                // in the body.
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    if (response.body()!!.code == REQUEST_SUCCESS_CODE) {
                        heartRateContract.showStartSuccess()
                    } else {
                        heartRateContract.showError(1,response.body()!!.message)
                    }

                } else {
                    heartRateContract.showError(1,response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                // A failure whose Throwable has no message is dropped, so the view receives no
                // callback at all for it.
                if (t.message!=null){
                    heartRateContract.showError(1,t.message!!)
                }
            }

        })
    }

    /**
     * Fetches the measurement result and passes the body's data to showMeasureResult. Every error
     * from this call is tagged 2.
     */
    override fun getMeasureResult(deviceId: Int) {
        RetrofitFactory.getInstance().apiService.heartRateResult(deviceId).enqueue(object : Callback<HeartRateResultBackBean> {
            override fun onResponse(call: Call<HeartRateResultBackBean>, response: Response<HeartRateResultBackBean>) {
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    if (response.body()!!.code == REQUEST_SUCCESS_CODE) {
                        heartRateContract.showMeasureResult(response.body()!!.data)
                    } else {
                        heartRateContract.showError(2,response.body()!!.message)
                    }

                } else {
                    heartRateContract.showError(2,response.message())
                }
            }

            override fun onFailure(call: Call<HeartRateResultBackBean>, t: Throwable) {
                if (t.message!=null){
                    heartRateContract.showError(2,t.message!!)
                }
            }

        })
    }

    /**
     * Fetches the device's heart-rate data for showHeartRateData. Every error path here uses tag
     * 0.
     */
    private fun getHeartRate(deviceId: Int) {
        RetrofitFactory.getInstance().apiService.heartRate(deviceId).enqueue(object : Callback<HeartRateBackBean> {
            override fun onResponse(call: Call<HeartRateBackBean>, response: Response<HeartRateBackBean>) {
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    if (response.body()!!.code == REQUEST_SUCCESS_CODE) {
                        heartRateContract.showHeartRateData(response.body()!!.data)
                    } else {
                        heartRateContract.showError(0,response.body()!!.message)
                    }

                } else {
                    heartRateContract.showError(0,response.message())
                }
            }

            override fun onFailure(call: Call<HeartRateBackBean>, t: Throwable) {
                if (t.message!=null){
                    heartRateContract.showError(0,t.message!!)
                }
            }

        })
    }



}
