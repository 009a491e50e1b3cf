/*
 * Sends account and password, or third-party credentials, to the login API and passes the outcome
 * to the bound view. Construction registers the presenter on the view. Both paths enqueue a
 * Retrofit call with role "Member". On success they store the token and user id in shared
 * preferences, replace the stored UserBean rows with the returned user, post a LoginSuccess event
 * and hand the data to the view. HTTP, body-code and call failures reach the view through
 * loginErr.
 */
package com.evtavex.jinglelife.core.login.loginpassword

import android.content.Context

import com.evtavex.jinglelife.MyApplicationLike
import com.evtavex.jinglelife.bean.LoginBackBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 帐号密码登录
 */
class LoginPasswordPresenter (private val loginContract: LoginPasswordContract.View):LoginPasswordContract.Presenter{


    init {

        // Links the view back to this presenter during construction, so the view can call login or
        // thirdLogin as soon as the presenter exists.
        loginContract.presenter = this

    }

    fun getLoginContract() :LoginPasswordContract.View
    {
        return this.loginContract
    }

    override fun thirdLogin(mContext: Context, tptype: String, openid: String) {

        // The call is asynchronous, so this method returns before any view method fires, and
        // results arrive in the callback below.
        RetrofitFactory.getInstance()
                .apiService
                .thirdPartyLogin(tptype,openid,"Member")
                .enqueue(object : Callback<LoginBackBean>{

                    override fun onResponse(call: Call<LoginBackBean>, response: Response<LoginBackBean>) {

                        // Success passes two checks: the HTTP status must equal
                        // REQUEST_SUCCESS_CODE, then the body's own code must match it too. Each
                        // level reports its own message on failure.
                        if(response.code()== Constants.REQUEST_SUCCESS_CODE){

                            val loginBackBean = response.body()

                            if(loginBackBean!!.code == Constants.REQUEST_SUCCESS_CODE){
                                val sharedPrefsHelper = SharedPrefsHelper(
                                        mContext,Constants.PREFS_NAME)

                                sharedPrefsHelper[Constants.KEY_TOKEN] = loginBackBean.data!!.user.token
                                sharedPrefsHelper[Constants.KEY_USER_ID] = loginBackBean.data!!.user.userId

                                // Only the third-party path passes the server-given timeout to the
                                // shared Retrofit factory; login leaves it unchanged.
                                RetrofitFactory.getInstance().setTimeout(loginBackBean.data!!.user.timeout)

                                //保存用户信息
                                LitePal.deleteAll(UserBean::class.java)

                                // Every UserBean row is deleted just before this, so the returned
                                // user ends up as the only stored one.
                                loginBackBean.data!!.user.saveOrUpdate()

                                EventBus.getDefault().post(EventCenter.LoginSuccess(loginBackBean.data!!))

                                loginContract.loginSucess(loginBackBean.data!!)
                            }else if(loginBackBean.code == 1016002){

                                // This body code sends the view to bindThird with the same tptype
                                // instead of reporting an error.
                                loginContract.bindThird(tptype)

                            }else {
                                Logger.e(loginBackBean.message)
                                loginContract.loginErr(loginBackBean.message)
                            }

                        }else{

                            Logger.e(response.message())

                            loginContract.loginErr(response.message())
                        }

                    }

                    override fun onFailure(call: Call<LoginBackBean>, t: Throwable) {

                        // A throwable with no message reaches neither loginErr nor the log, so the
                        // view gets no callback at all.
                        if(t.message!=null){

                            loginContract.loginErr(t.message!!)
                        }

                    }
                })
    }

    override fun start() {

    }

    /**
     * 帐号密码登录
     */
    override fun login(username: String, password: String) {

        RetrofitFactory.getInstance()
                .apiService
                .loginByPassword(username,password,"Member")
                .enqueue(object :Callback<LoginBackBean> {


                    override fun onResponse(call: Call<LoginBackBean>, response: Response<LoginBackBean>) {

                        if(response.code()== Constants.REQUEST_SUCCESS_CODE){

                            var loginBackBean = response.body()
                            if(loginBackBean!!.code == Constants.REQUEST_SUCCESS_CODE)
                            {

                                // Uses the application context from MyApplicationLike, because
                                // login takes no Context parameter.
                                var sharedPrefsHelper = SharedPrefsHelper(MyApplicationLike.getContext(), Constants.PREFS_NAME);
                                sharedPrefsHelper[Constants.KEY_TOKEN] = loginBackBean.data!!.user.token

                                sharedPrefsHelper[Constants.KEY_USER_ID] = loginBackBean.data!!.user.userId

                                //保存用户信息
                                LitePal.deleteAll(UserBean::class.java)

                                loginBackBean.data!!.user.saveOrUpdate()

                                // Here the view is notified before the EventBus post, while
                                // thirdLogin posts first.
                                loginContract.loginSucess(loginBackBean.data!!)

                                EventBus.getDefault().post(EventCenter.LoginSuccess(loginBackBean.data!!))



                            }else{
                                Logger.e(loginBackBean.message)
                                loginContract.loginErr(loginBackBean.message)
                            }

                        }else{

                            Logger.e(response.message())

                            loginContract.loginErr(response.message())
                        }

                    }

                    override fun onFailure(call: Call<LoginBackBean>, t: Throwable) {

                        if(t.message!=null){

                            loginContract.loginErr(t.message!!)
                        }
                    }

        })

    }
}
