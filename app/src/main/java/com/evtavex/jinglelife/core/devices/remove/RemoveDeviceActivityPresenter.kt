/*
 * Runs the two network calls of device removal. getMessage builds a request from the locally
 * stored user's account and posts it as JSON. removeDevice sends the device id and the code. Both
 * callbacks check the HTTP status first and the body code second. They then call
 * removeDeviceSuccess or getMessageSuccess, or pass the server's message to showErr. A failure
 * whose throwable has no message shows nothing.
 */
package com.evtavex.jinglelife.core.devices.remove

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.GetMessageBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import org.litepal.LitePal

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 解除设备Presenter
 */
class RemoveDeviceActivityPresenter(var removeDeviceActivityContract: RemoveDeviceActivityContract.View) :
    RemoveDeviceActivityContract.Presenter {

    /**
     * Left empty: opening the screen triggers no request.
     */
    override fun start() {

    }

    /**
     * 解除设备
     */
    override fun removeDevice(id: Int, code: String) {
        RetrofitFactory.getInstance().getApiService().removeDevice(id, code)
            .enqueue(object : Callback<BaseBackBean> {
                override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                    if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                        val backBean = response.body()!!
                        if (backBean.code == Constants.REQUEST_SUCCESS_CODE) {
                            removeDeviceActivityContract.removeDeviceSuccess()
                        } else {
                            Logger.d(backBean.message)
                            // The server's own message is shown unchanged in the failure toast.
                            removeDeviceActivityContract.showErr(backBean.message)
                        }
                    } else {
                        Logger.d(response.message())
                        removeDeviceActivityContract.showErr(response.message())
                    }
                }

                override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                    // A throwable without a message produces no feedback, so the user sees nothing
                    // on such failures.
                    if (t.message != null) {
                        removeDeviceActivityContract.showErr(t.message!!)
                    }
                }
            })
    }

    /**
     * 获取验证码短信
     */
    override fun getMessage() {
        val getMessageBean = GetMessageBean()
        // Requires at least one stored UserBean with a non-null account, otherwise this throws.
        // The first row found is taken as the current user.
        val account = LitePal.findAll(UserBean::class.java)[0].account
        getMessageBean.mobile = account!!
        // Asks the server for a verification code of length 6.
        getMessageBean.length = 6
        getMessageBean.type =  Constants.TYPE_THREE
        // Gson turns the bean into a JsonObject, so the request body's keys are the bean's
        // serialised field names.
        RetrofitFactory.getInstance().getApiService().getMessage(Gson().toJsonTree(getMessageBean).asJsonObject)
            .enqueue(object : Callback<BaseBackBean> {
                override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                    if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                        val backBean = response.body()!!
                        if (backBean.code == Constants.REQUEST_SUCCESS_CODE) {
                            // The success toast shows the server's message text, not a fixed
                            // string.
                            removeDeviceActivityContract.getMessageSuccess(backBean.message)
                        } else {
                            Logger.d(backBean.message)
                            removeDeviceActivityContract.showErr(backBean.message)
                        }
                    } else {
                        Logger.d(response.message())
                        removeDeviceActivityContract.showErr(response.message())
                    }
                }

                override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                    if (t.message != null) {
                        removeDeviceActivityContract.showErr(t.message!!)
                    }
                }
            })
    }

}
