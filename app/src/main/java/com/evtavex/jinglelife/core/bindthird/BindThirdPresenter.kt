/*
 * Two network steps drive the binding screen: sendCheckCode asks for a code of length 6 sent to
 * the phone. Then login posts the third-party type and id, the phone, the code and the profile,
 * passes the returned LoginBean to LoginPresenter.saveLogin and tells the view. Each call checks
 * the HTTP status and then the body's code, and it reports any failure through the view's matching
 * error method with the server's message or the exception's message.
 */
package com.evtavex.jinglelife.core.bindthird

import android.app.Activity
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.GetMessageBean
import com.evtavex.jinglelife.bean.LoginBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.login.logincode.LoginPresenter
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * BindThirdActivity's presenter: binds the QQ/WeChat openid to a phone number with an SMS code
 * (Constants.TYPE_TWO) and logs that account in.
 */
class BindThirdPresenter(private val bindThirdContract: BindThirdContract.View) : BindThirdContract.Presenter {

    init {
        // Registered on the view at once, so the view never waits on a separate setter.
        bindThirdContract.presenter = this
    }

    override fun start() {

    }

    override fun sendCheckCode(phoneNumber: String) {
        val getMessageBean = GetMessageBean()
        getMessageBean.mobile = phoneNumber
        // Asks the server for a code of length 6.
        getMessageBean.length = 6
        getMessageBean.type = Constants.TYPE_TWO
        // Gson turns the bean into a JsonObject keyed by its field names, and that object is the
        // request body.
        RetrofitFactory.getInstance().apiService.sendMessage(Gson().toJsonTree(getMessageBean).asJsonObject)
                .enqueue(object : Callback<BaseBackBean> {
                    override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                        // First the HTTP status is checked, then the body's own code; both must
                        // equal REQUEST_SUCCESS_CODE.
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            // The !! throws if an accepted reply has no body.
                            val baseBackBean = response.body()!!
                            if (baseBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                                // On success the server's message is passed to the view unchanged.
                                bindThirdContract.getMessageSuccess(baseBackBean.message)
                            } else {
                                Logger.d(baseBackBean.message)
                                bindThirdContract.getMessageErr(baseBackBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            bindThirdContract.getMessageErr(response.message())
                        }
                    }

                    override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                        // A Throwable with no message reports nothing, so the view hears no error.
                        t.message?.let { bindThirdContract.getMessageErr(it) }
                    }
                })
    }

    /**
     * tptype, openid, avatar and nickname may be null; they go to thirdPartyBind unchanged.
     */
    override fun login(mContext: Activity, tptype: String?, openid: String?, phoneNumber: String, code: String,
                       avatar: String?, nickname: String?, sex: Int) {
        RetrofitFactory.getInstance().apiService.thirdPartyBind(tptype, openid, phoneNumber, code, avatar, nickname, sex)
                .enqueue(object : Callback<LoginBackBean> {
                    override fun onResponse(call: Call<LoginBackBean>, response: Response<LoginBackBean>) {
                        // The same two-step check as sendCheckCode: HTTP status first, then the
                        // body's code.
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val loginBackBean = response.body()!!
                            if (loginBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                                // saveLogin runs before loginSuccess, so whatever it stores is in
                                // place when the view reacts.
                                LoginPresenter.saveLogin(mContext, loginBackBean.data)
                                bindThirdContract.loginSuccess()
                            } else {
                                Logger.d(loginBackBean.message)
                                bindThirdContract.loginErr(loginBackBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            bindThirdContract.loginErr(response.message())
                        }
                    }

                    override fun onFailure(call: Call<LoginBackBean>, t: Throwable) {
                        // A failure with no message reaches no view method.
                        t.message?.let { bindThirdContract.loginErr(it) }
                    }
                })
    }
}
