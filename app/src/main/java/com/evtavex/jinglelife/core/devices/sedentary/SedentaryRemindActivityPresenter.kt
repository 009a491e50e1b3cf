/*
 * Loads the sedentary interval choices from the local LitePal database and sends the device's
 * sedentary settings to the server. Its constructor registers it as the view's presenter. The
 * start method queries local rows whose Type equals the sedentary constant and hands them to the
 * view. saveSedentaryRemind sends only the sedentary object, as JSON, through Retrofit. The
 * outcome goes back to the view as either success or an error message.
 */
package com.evtavex.jinglelife.core.devices.sedentary

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.litepal.LitePal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SedentaryRemindActivityPresenter(sedentaryRemindActivityContract: SedentaryRemindActivityContract.View) : SedentaryRemindActivityContract.Presenter {

    var sedentaryRemindActivityContract : SedentaryRemindActivityContract.View


    init {
        this.sedentaryRemindActivityContract = sedentaryRemindActivityContract
        // Sets the view's presenter to this object, the same one the activity also assigns.
        this.sedentaryRemindActivityContract.presenter = this
    }

    override fun start() {
        val dicBeanList = LitePal.where("Type = ?", Constants.KEY_SEDENTARY_REMIND_TIME).find(DicBean::class.java)
        sedentaryRemindActivityContract.getSedentaryRemindDicBeanList(dicBeanList)
    }

    override fun saveSedentaryRemind(deviceBean: DeviceBean) {

        val sedentary = deviceBean.sedentary
        // The device id is copied into the sedentary object because only that object is sent.
        sedentary.deviceId = deviceBean.deviceId

        val apiService = RetrofitFactory.getInstance().getApiService()
        val jsonObject = Gson().toJsonTree(deviceBean.sedentary).asJsonObject
        apiService.saveSedentaryRemind(jsonObject).enqueue(object : Callback<BaseBackBean> {

            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {

                // Success needs both the HTTP status and the body's own code to equal the same
                // constant.
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val baseBackBean = response.body()
                    // The non-null assertion throws if the response has no body.
                    if (baseBackBean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                        //请求服务器成功后，进行本地操作
                        sedentaryRemindActivityContract.saveSedentaryRemindSuccess()
                    } else {
                        Logger.d(baseBackBean.message)
                        sedentaryRemindActivityContract.showErr(baseBackBean.message)
                    }
                } else {
                    Logger.d(response.message())
                    sedentaryRemindActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                // A failure whose throwable has no message reaches the view as nothing at all.
                t.message?.let { sedentaryRemindActivityContract.showErr(it) }
            }
        })
    }


}
