/*
 * Loads a device's current location and its location info over Retrofit and hands each result to
 * the attached view. Both requests run asynchronously and follow the same pattern: success
 * requires both the HTTP status and the body's code to equal REQUEST_SUCCESS_CODE. Unlike the
 * heart-rate presenter, errors go to a single untagged showError(message), so the view cannot tell
 * which of the two requests failed.
 */
package com.evtavex.jinglelife.core.location

import com.evtavex.jinglelife.bean.LocationInfoBackBean
import com.evtavex.jinglelife.bean.LocationNowBackBean
import com.evtavex.jinglelife.config.Constants.REQUEST_SUCCESS_CODE
import com.evtavex.jinglelife.net.RetrofitFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 实时定位 Presenter
 *
 */

class RealTimeLocationPresenter(var realTimeLocationContract: RealTimeLocationContract.View): RealTimeLocationContract.Presenter {

    /**
     * Attaches this presenter to the view at construction. Assigning a new view to the var later
     * does not re-run this registration.
     */
    init {
        realTimeLocationContract.presenter = this
    }
    override fun start() {

    }

    /**
     * Forwards to getLocationInfoData. The two public loaders share no state, so they may be
     * called in any order or together.
     */
    override fun getLocationInfo(deviceId: Int) {
        getLocationInfoData(deviceId)
    }

    override fun getLocationData(deviceId: Int) {
        getLocation(deviceId)
    }

    private fun getLocation(deviceId: Int) {
        RetrofitFactory.getInstance().apiService.locationNow(deviceId).enqueue(object : Callback<LocationNowBackBean> {
            override fun onResponse(call: Call<LocationNowBackBean>, response: Response<LocationNowBackBean>) {
                // A mismatched HTTP status reports the transport message, and a mismatched body
                // code reports the server's message from the body.
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    if (response.body()!!.code == REQUEST_SUCCESS_CODE) {
                        realTimeLocationContract.showLocation(response.body()!!.data)
                    } else {
                        realTimeLocationContract.showError(response.body()!!.message)
                    }

                } else {
                    realTimeLocationContract.showError(response.message())
                }
            }

            // Failures without a message are ignored, leaving the view without any error callback.
            override fun onFailure(call: Call<LocationNowBackBean>, t: Throwable) {
                if (t.message!=null){
                    realTimeLocationContract.showError(t.message!!)
                }
            }

        })
    }


    /**
     * Requests location info rather than the live position and delivers its data to
     * showLocationInfo, using the same error handling as getLocation.
     */
    private fun getLocationInfoData(deviceId: Int) {
        RetrofitFactory.getInstance().apiService.locationInfo(deviceId).enqueue(object : Callback<LocationInfoBackBean> {
            override fun onResponse(call: Call<LocationInfoBackBean>, response: Response<LocationInfoBackBean>) {
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    if (response.body()!!.code == REQUEST_SUCCESS_CODE) {
                        realTimeLocationContract.showLocationInfo(response.body()!!.data)
                    } else {
                        realTimeLocationContract.showError(response.body()!!.message)
                    }

                } else {
                    realTimeLocationContract.showError(response.message())
                }
            }

            override fun onFailure(call: Call<LocationInfoBackBean>, t: Throwable) {
                if (t.message!=null){
                    realTimeLocationContract.showError(t.message!!)
                }
            }

        })
    }

}
