/*
 * Sends the SMS code and submits a changed phone number, either the account's own or a device's.
 * Each outcome goes back to the view, which this presenter registers itself with on construction.
 * Every request is enqueued on the Retrofit API service and answered asynchronously. A result
 * counts as success only when both the HTTP status and the body's own code equal
 * Constants.REQUEST_SUCCESS_CODE. Both change calls share one callback, so the view sees the same
 * changePhoneNumberSuccess or showErr whichever endpoint was used.
 */
package com.evtavex.jinglelife.core.changephone

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.GetMessageBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePhoneCodeActivityPresenter(private val changePhoneCodeActivityContract: ChangePhoneCodeActivityContract.View)
    : ChangePhoneCodeActivityContract.Presenter {

    init {
        // Hands this presenter to the view, so the view's presenter property is set as soon as the
        // presenter is built and needs no separate setter.
        changePhoneCodeActivityContract.presenter = this
    }

    override fun start() {

    }

    override fun sendCheckCode(phoneNumber: String, type: Int) {
        val getMessageBean = GetMessageBean()
        getMessageBean.mobile = phoneNumber
        // Asks for a 6-digit code; the caller's type decides which number the code goes to.
        getMessageBean.length = 6
        getMessageBean.type = type
        RetrofitFactory.getInstance().apiService.sendMessage(Gson().toJsonTree(getMessageBean).asJsonObject)
                .enqueue(object : Callback<BaseBackBean> {
                    override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                        // Two checks in order: the HTTP status first, then the code inside the
                        // body. A failure at either level shows that level's own message.
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val baseBackBean = response.body()!!
                            if (baseBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                                changePhoneCodeActivityContract.getMessageSuccess(baseBackBean.message)
                            } else {
                                Logger.d(baseBackBean.message)
                                changePhoneCodeActivityContract.showErr(baseBackBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            changePhoneCodeActivityContract.showErr(response.message())
                        }
                    }

                    override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                        // A failure whose Throwable has no message shows nothing to the user.
                        t.message?.let { changePhoneCodeActivityContract.showErr(it) }
                    }
                })
    }

    override fun changePhone(phoneNumber: String, code: String) {
        RetrofitFactory.getInstance().apiService.changePhone(phoneNumber, code).enqueue(changeCallback)
    }

    /**
     * Differs from changePhone only in the endpoint and the extra deviceId; the answer is handled
     * by the same changeCallback.
     */
    override fun changePhoneWithDevice(deviceId: Int, phoneNumber: String, code: String) {
        RetrofitFactory.getInstance().apiService.changeDevicePhone(deviceId, phoneNumber, code).enqueue(changeCallback)
    }

    private val changeCallback = object : Callback<BaseBackBean> {
        override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
            if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                val baseBackBean = response.body()!!
                if (baseBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                    changePhoneCodeActivityContract.changePhoneNumberSuccess()
                } else {
                    Logger.d(baseBackBean.message)
                    changePhoneCodeActivityContract.showErr(baseBackBean.message)
                }
            } else {
                Logger.d(response.message())
                changePhoneCodeActivityContract.showErr(response.message())
            }
        }

        override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
            t.message?.let { changePhoneCodeActivityContract.showErr(it) }
        }
    }
}
