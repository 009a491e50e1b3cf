/*
 * Posts a device's settings to the server and reports the outcome to the view. The bean becomes a
 * JSON object through Gson and is sent asynchronously. The callback sends network failures,
 * non-success HTTP codes and non-success body codes to showErr, and only a double success to
 * saveDeviceSettingSuccess.
 */
package com.evtavex.jinglelife.core.devices.info

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.DevicesSettingBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceInfoActivityPresenter(var deviceInfoActivityContract: DeviceInfoActivityContract.View) : DeviceInfoActivityContract.Presenter {

    override fun saveDeviceSetting(devicesSettingBean: DevicesSettingBean) {
        // The call is enqueued, so this method returns at once and the view is told later, from
        // the callback.
        RetrofitFactory.getInstance().apiService.saveDeviceSetting(Gson().toJsonTree(devicesSettingBean).asJsonObject).enqueue(object : Callback<BaseBackBean> {
            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                //网络请求失败
                t.message?.let { deviceInfoActivityContract.showErr(it) }
            }

            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                // Both the HTTP status and the code inside the body must equal
                // REQUEST_SUCCESS_CODE for the save to count as successful.
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    if (response.body()!!.code == Constants.REQUEST_SUCCESS_CODE) { //成功
                        deviceInfoActivityContract.saveDeviceSettingSuccess()
                    } else {
                        Logger.d(response.body()!!.message)
                        deviceInfoActivityContract.showErr(response.body()!!.message)
                    }
                } else { //请求失败
                    Logger.d(response.message())
                    deviceInfoActivityContract.showErr(response.message())
                }
            }
        })
    }

    override fun start() {
    }
}
