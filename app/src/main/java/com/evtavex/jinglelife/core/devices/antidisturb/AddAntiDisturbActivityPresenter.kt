/*
 * Sends anti-disturb save and delete requests through Retrofit and reports each outcome to the
 * view it was built with. The constructor stores the view and sets itself as that view's
 * presenter, so creating the presenter is all the wiring needed. Each request is enqueued
 * asynchronously. On completion, the HTTP status and then the body's own code are compared with
 * REQUEST_SUCCESS_CODE. Only when both match is the matching success callback invoked; any other
 * response is logged and its message goes to showErr.
 */
package com.evtavex.jinglelife.core.devices.antidisturb

import com.evtavex.jinglelife.bean.AvoidDisturbBean
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.config.Constants.REQUEST_SUCCESS_CODE
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddAntiDisturbActivityPresenter(addAntiDisturbActivityContract: AddAntiDisturbActivityContract.View) : AddAntiDisturbActivityContract.Presenter {

    var addAntiDisturbActivityContract: AddAntiDisturbActivityContract.View

    init {
        this.addAntiDisturbActivityContract = addAntiDisturbActivityContract
        // Back-reference assignment: after this, the view calls into this presenter without
        // further setup.
        this.addAntiDisturbActivityContract.presenter = this
    }
    override fun start() {

    }

    override fun deleteAntiDisturb(id: Int) {
        val service = RetrofitFactory.getInstance().apiService
        val call = service.deleteAntiDisturb(id)
        call.enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                // Two checks must pass. For example, an HTTP status equal to REQUEST_SUCCESS_CODE
                // with a different body code still ends in showErr with the body's message, not in
                // deleteAntiDisturbSuccess.
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    val baseBackBean = response.body()
                    if (baseBackBean!!.code == REQUEST_SUCCESS_CODE) {
                        addAntiDisturbActivityContract.deleteAntiDisturbSuccess()
                    } else {
                        Logger.d(baseBackBean.message)
                        addAntiDisturbActivityContract.showErr(baseBackBean.message)
                    }
                } else {
                    Logger.d(response.message())
                    addAntiDisturbActivityContract.showErr(response.message())
                }
            }

            // Retrofit calls this when no response arrives, such as on a network error. A
            // throwable with a null message reaches the view not at all.
            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                if (t.message != null) {
                    addAntiDisturbActivityContract.showErr(t.message!!)
                }
            }
        })
    }

    override fun saveAntiDisturb(avoidDisturbBean: AvoidDisturbBean) {
        val service = RetrofitFactory.getInstance().apiService
        // The bean is converted to a Gson JsonObject tree before it is passed to the service call.
        val call = service.saveAntiDisturb(Gson().toJsonTree(avoidDisturbBean).asJsonObject)
        call.enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    val baseBackBean = response.body()
                    if (baseBackBean!!.code == REQUEST_SUCCESS_CODE) {
                        addAntiDisturbActivityContract.saveAntiDisturbSuccess()
                    } else {
                        Logger.d(baseBackBean.message)
                        addAntiDisturbActivityContract.showErr(baseBackBean.message)
                    }
                } else {
                    Logger.d(response.message())
                    addAntiDisturbActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                if (t.message != null) {
                    addAntiDisturbActivityContract.showErr(t.message!!)
                }
            }
        })
    }
}
