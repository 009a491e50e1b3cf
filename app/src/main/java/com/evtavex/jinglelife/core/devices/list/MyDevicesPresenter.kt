/*
 * Loads the user's device list from the API and hands it to the view. Constructing the presenter
 * registers it with the view. start() sends one asynchronous request. Its callback either passes a
 * device list to setMyDevicesAdapter, or calls showErr. Nothing is cached, so each start() sends a
 * new request.
 */
package com.evtavex.jinglelife.core.devices.list

import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.DeviceListBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.orhanobut.logger.Logger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 设备列表界面Presenter
 */
class MyDevicesPresenter(val myDevicesContract: MyDevicesContract.View) : MyDevicesContract.Presenter {

    /**
     * The view must already exist here, since the presenter assigns itself into it before the view
     * can call start().
     */
    init {
        myDevicesContract.presenter = this
    }

    override fun start() {
        getMyDevices()
    }

    /**
     * 获取设备列表
     */
    private fun getMyDevices() {
        val retrofitFactory = RetrofitFactory.getInstance()
        retrofitFactory.getApiService().getDevices()
            .enqueue(object : Callback<DeviceListBackBean> {
                override fun onResponse(call: Call<DeviceListBackBean>, response: Response<DeviceListBackBean>) {
                    // Success takes two checks against the same constant: first the HTTP status,
                    // then the code field inside the body.
                    if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                        val backDevices = response.body()!!
                        if (backDevices.code == Constants.REQUEST_SUCCESS_CODE) {
                            // A successful reply with no data is shown as an empty list, not as an
                            // error.
                            if (backDevices.data == null) {
                                val devices = ArrayList<DeviceBean>()
                                myDevicesContract.setMyDevicesAdapter(devices)
                            } else {
                                val devices = backDevices.data!!.devices
                                myDevicesContract.setMyDevicesAdapter(devices)
                            }
                        } else {
                            Logger.d(backDevices.message)
                            myDevicesContract.showErr()
                        }
                    } else {
                        Logger.d(response.message())
                        myDevicesContract.showErr()
                    }
                }

                // Transport failures show the same generic error, and the throwable is neither
                // logged nor shown.
                override fun onFailure(call: Call<DeviceListBackBean>, t: Throwable) {
                    myDevicesContract.showErr()
                }
            })
    }

}
