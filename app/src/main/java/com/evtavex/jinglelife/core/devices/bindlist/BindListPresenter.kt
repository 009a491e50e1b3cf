/*
 * Loads the device list through the shared Retrofit API service and reports the result to the view
 * it is given. The constructor registers itself as that view's presenter. Each getDevices call
 * enqueues one asynchronous request, and its callback hands the view either a list of devices or a
 * message.
 */
package com.evtavex.jinglelife.core.devices.bindlist

import com.evtavex.jinglelife.bean.DeviceListBackBean
import com.evtavex.jinglelife.config.Constants.REQUEST_SUCCESS_CODE
import com.evtavex.jinglelife.net.RetrofitFactory
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BindListPresenter(val bindListContract: BindListContract.View) : BindListContract.Presenter {

    init {
        bindListContract.presenter = this
    }

    override fun getDevices(id: Int) {
        RetrofitFactory.getInstance().apiService.getDevices(id).enqueue(object: Callback<DeviceListBackBean> {
            override fun onFailure(call: Call<DeviceListBackBean>, t: Throwable) {
                // A failure whose throwable has no message is dropped without telling the view.
                t.message?.let { bindListContract.showErr(it) }
            }

            override fun onResponse(call: Call<DeviceListBackBean>, response: Response<DeviceListBackBean>) {
                // Devices are shown only when both the HTTP status and the code field inside the
                // body equal REQUEST_SUCCESS_CODE. A mismatch at either level goes to showErr with
                // that level's message.
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    val deviceListBackBean = response.body()!!

                    if (deviceListBackBean.code == REQUEST_SUCCESS_CODE) {

                        val deviceListBean = deviceListBackBean.data
                        // A successful reply with no data still updates the view, passing an empty
                        // list instead of skipping the call.
                        if (deviceListBean == null) {
                            bindListContract.setDevicesAdapter(ArrayList())
                        } else {
                            val deviceBeanList = deviceListBean.devices
                            bindListContract.setDevicesAdapter(deviceBeanList)
                        }

                    } else {
                        Logger.d(deviceListBackBean.message)
                        deviceListBackBean.message?.let { bindListContract.showErr(it) }
                    }
                } else {
                    Logger.d(response.message())
                    response.message()?.let { bindListContract.showErr(it) }
                }
            }

        })
    }


    override fun start() {

    }

}
