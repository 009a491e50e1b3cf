/*
 * Sends a device's electronic fence to the server and reports the outcome to the view. Building
 * the presenter registers it as the view's presenter, and saveGeoFence runs asynchronously, later
 * calling either saveGeoFenceSuccess or showErr.
 */
package com.evtavex.jinglelife.core.geofence

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GeoFenceActivityPresenter(geoFenceActivityContract: GeoFenceActivityContract.View) : GeoFenceActivityContract.Presenter {
    override fun start() {

    }

    /**
     * Setting this presenter on the view during initialisation links both sides before any save
     * can be made.
     */
    var geoFenceActivityContract: GeoFenceActivityContract.View = geoFenceActivityContract.also { it.presenter = this }
    override fun saveGeoFence(deviceBean: DeviceBean) {
        // Only the fence is serialized and sent, so the device id is copied into it first.
        deviceBean.electronFence.deviceId = deviceBean.deviceId
        RetrofitFactory.getInstance()
                .apiService
                .setElectronFence(Gson().toJsonTree(deviceBean.electronFence).asJsonObject)
                .enqueue(object : Callback<BaseBackBean> {
                    override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                        // Success needs both the HTTP status and the body's own code to equal the
                        // success constant; either mismatch goes to showErr.
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val baseBackBean = response.body()!!
                            if (baseBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                                geoFenceActivityContract.saveGeoFenceSuccess()
                            } else {
                                Logger.d(baseBackBean.message)
                                geoFenceActivityContract.showErr(baseBackBean.message)
                            }


                        } else {
                            Logger.d(response.message())
                            geoFenceActivityContract.showErr(response.message())
                        }
                    }

                    override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                        // A failure without a message gives the view no callback at all.
                        if (t.message != null) {
                            geoFenceActivityContract.showErr(t.message!!)
                        }

                    }
                })
    }

}
