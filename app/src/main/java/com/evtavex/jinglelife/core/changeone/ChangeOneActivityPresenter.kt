/*
 * Sends device or user edits to the server and reports the outcome to the view. The constructor
 * registers this presenter on the view, so the view can call it as soon as it is built. Each
 * update turns its bean into a JsonObject with Gson and enqueues the request. A request succeeds
 * only when both the HTTP status and the body's own code equal Constants.REQUEST_SUCCESS_CODE; any
 * other result goes to showErr. Only a successful user update also saves the bean locally, before
 * the view is told.
 */
package com.evtavex.jinglelife.core.changeone

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeOneActivityPresenter(changeOneActivityContract: ChangeOneActivityContract.View) : ChangeOneActivityContract.Presenter {

    var changeOneActivityContract: ChangeOneActivityContract.View
    init {
        this.changeOneActivityContract=changeOneActivityContract
        // Links view and presenter in both directions at construction.
        this.changeOneActivityContract.presenter = this
    }
    override fun start() {

    }

    override fun updateDevice(deviceBean: DeviceBean) {

    RetrofitFactory.getInstance().apiService.updateDevice(Gson().toJsonTree(deviceBean).asJsonObject
    ).enqueue(object :Callback<BaseBackBean>{
    override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
    // Two checks run in turn: the HTTP status first, then the server's code in the body. For
    // example, a matching status with a different body code shows the body's message, not the HTTP
    // one.
    if(response.code() == Constants.REQUEST_SUCCESS_CODE) {
        // The body is forced non-null, so a matching status with an empty body throws inside this
        // callback.
        if(response.body()!!.code == Constants.REQUEST_SUCCESS_CODE){
            changeOneActivityContract.updateDeviceSuccess()
        }else{
            Logger.d(response.body()!!.message)
            changeOneActivityContract.showErr(response.body()!!.message)
        }
    }else{
        Logger.d(response.message())
        changeOneActivityContract.showErr(response.message())
    }
}

    override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
        // A throwable whose message is null produces no error on screen.
        t.message?.let { changeOneActivityContract.showErr(it) }
    }
})
    }

    override fun updateUser(userBean: UserBean) {
        RetrofitFactory.getInstance().apiService.updateUser(Gson().toJsonTree(userBean).asJsonObject
        ).enqueue(object :Callback<BaseBackBean>{
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                if(response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    if(response.body()!!.code == Constants.REQUEST_SUCCESS_CODE){
                        // The local copy is written only after the server confirms, so it does not
                        // change when the request is rejected.
                        userBean.saveOrUpdate()
                        changeOneActivityContract.updateUserSuccess()
                    }else{
                        Logger.d(response.body()!!.message)
                        changeOneActivityContract.showErr(response.body()!!.message)
                    }
                }else{
                    Logger.d(response.message())
                    changeOneActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                t.message?.let { changeOneActivityContract.showErr(it) }
            }
        })
    }

}
