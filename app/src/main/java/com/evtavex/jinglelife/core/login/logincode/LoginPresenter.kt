/*
 * Handles phone-code login, QQ/WeChat login and sending the login code, each as an asynchronous
 * Retrofit call. Results go to the view, which this presenter registers itself with on
 * construction. A call succeeds only when both the HTTP status and the body's code equal
 * REQUEST_SUCCESS_CODE. A successful login of either kind runs the shared saveLogin before the
 * view hears loginSuccess, so the token, user id, timeout and stored user are in place first. A
 * third-party account with no phone yet goes to bindThird instead.
 */
package com.evtavex.jinglelife.core.login.logincode

import android.app.Activity
import android.content.Context
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.GetMessageBean
import com.evtavex.jinglelife.bean.LoginBean
import com.evtavex.jinglelife.bean.LoginBackBean
import com.evtavex.jinglelife.bean.SmsLoginBackBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.evtavex.jinglelife.util.EventCenter
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 验证码登录; the first log-in of a phone number makes its account.
 */
class LoginPresenter(private val loginContract: LoginContract.View) : LoginContract.Presenter {

    init {
        // Gives the view this presenter as soon as it is built.
        loginContract.presenter = this
    }

    override fun start() {

    }

    /**
     * 发送登录验证码 (6 digits, Constants.TYPE_ONE)
     */
    override fun sendCheckCode(phoneNumber: String) {
        val getMessageBean = GetMessageBean()
        getMessageBean.mobile = phoneNumber
        getMessageBean.length = 6
        getMessageBean.type = Constants.TYPE_ONE
        RetrofitFactory.getInstance().apiService.sendMessage(Gson().toJsonTree(getMessageBean).asJsonObject)
                .enqueue(object : Callback<BaseBackBean> {
                    override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                        // The HTTP status is checked before the body is read. A failure at either
                        // level reports its own message through getMessageErr.
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val baseBackBean = response.body()!!
                            if (baseBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                                loginContract.getMessageSuccess(baseBackBean.message)
                            } else {
                                Logger.d(baseBackBean.message)
                                loginContract.getMessageErr(baseBackBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            loginContract.getMessageErr(response.message())
                        }
                    }

                    override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                        // A network failure without a message does not reach the view.
                        t.message?.let { loginContract.getMessageErr(it) }
                    }
                })
    }

    /**
     * 手机号验证码登录
     */
    fun login(mContext: Activity, phoneNumber: String, code: String) {
        // login is not part of LoginContract.Presenter, so callers need the LoginPresenter type
        // itself.
        RetrofitFactory.getInstance().apiService.loginBySms(phoneNumber, code)
                .enqueue(object : Callback<SmsLoginBackBean> {
                    override fun onResponse(call: Call<SmsLoginBackBean>, response: Response<SmsLoginBackBean>) {
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val loginBackBean = response.body()!!
                            if (loginBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                                // saveLogin runs first, so by the time the view reacts to
                                // loginSuccess the token and user are already stored.
                                saveLogin(mContext, loginBackBean.data)
                                loginContract.loginSuccess()
                            } else {
                                Logger.d(loginBackBean.message)
                                loginContract.loginErr(loginBackBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            loginContract.loginErr(response.message())
                        }
                    }

                    override fun onFailure(call: Call<SmsLoginBackBean>, t: Throwable) {
                        t.message?.let { loginContract.loginErr(it) }
                    }
                })
    }

    override fun thirdLogin(mContext: Activity, tptype: String, openid: String) {
        // The fixed argument "Member" is sent with every third-party login.
        RetrofitFactory.getInstance().apiService.thirdPartyLogin(tptype, openid, "Member")
                .enqueue(object : Callback<LoginBackBean> {
                    override fun onResponse(call: Call<LoginBackBean>, response: Response<LoginBackBean>) {
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val loginBackBean = response.body()!!
                            // When the body code is 1016002, nothing is saved and the view is sent
                            // to binding for the same tptype.
                            if (loginBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                                saveLogin(mContext, loginBackBean.data)
                                loginContract.loginSuccess()
                            } else if (loginBackBean.code == 1016002) {
                                // 未绑定手机号
                                loginContract.bindThird(tptype)
                            } else {
                                Logger.d(loginBackBean.message)
                                loginContract.loginErr(loginBackBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            loginContract.loginErr(response.message())
                        }
                    }

                    override fun onFailure(call: Call<LoginBackBean>, t: Throwable) {
                        t.message?.let { loginContract.loginErr(it) }
                    }
                })
    }

    companion object {
        /**
         * Keeps the token and user id, stores the user as the only one, and tells the other pages
         * (also after a QQ/WeChat account is bound in BindThirdActivity).
         */
        fun saveLogin(mContext: Context, loginBean: LoginBean) {
            val sharedPrefsHelper = SharedPrefsHelper(mContext, Constants.PREFS_NAME)
            // The token and user id are kept in the prefs file named Constants.PREFS_NAME.
            sharedPrefsHelper.putValue(Constants.KEY_TOKEN, loginBean.user.token)
            sharedPrefsHelper.putValue(Constants.KEY_USER_ID, loginBean.user.userId)
            // The user's timeout is applied to the shared RetrofitFactory for later requests.
            RetrofitFactory.getInstance().setTimeout(loginBean.user.timeout)
            //保存用户信息
            LitePal.deleteAll(UserBean::class.java)
            // Must follow deleteAll; in the other order the new user would be deleted too.
            loginBean.user.saveOrUpdate()
            // Posted last, once the token and user are stored; subscribers receive the whole
            // LoginBean.
            EventBus.getDefault().post(EventCenter.LoginSuccess(loginBean))
        }
    }
}
