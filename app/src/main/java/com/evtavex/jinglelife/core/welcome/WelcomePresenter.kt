/*
 * Runs two asynchronous Retrofit requests for the welcome screen and reports their results to the
 * view. start() triggers the startup init call and initBanner() triggers the app index call. Both
 * report through the same view, and every failure or non-success code on either request ends in
 * the shared initErr(), so the view cannot tell which call failed. The constructor registers
 * itself as the view's presenter, so the presenter must be constructed before the view can call
 * start or initBanner.
 */
package com.evtavex.jinglelife.core.welcome

import com.evtavex.jinglelife.bean.AppIndexBackBean
import com.evtavex.jinglelife.bean.WelcomeInitBackBean
import com.evtavex.jinglelife.bean.WelcomeInitBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WelcomePresenter(val welcomeContract: WelcomeContract.View) :
    WelcomeContract.Presenter {

    /**
     * Binds this presenter to the view at construction, so the view already holds it before
     * calling any presenter method.
     */
    init {
        welcomeContract.presenter = this
    }

    override fun initBanner() {
        fetchAppIndex()
    }

    override fun start() {
        tartUpInit()
    }

    fun tartUpInit() {
        val retrofit = RetrofitFactory.getInstance()
        retrofit
            .getApiService()
            .welcomeInit()
            .enqueue(object : Callback<WelcomeInitBackBean> {
                override fun onResponse(call: Call<WelcomeInitBackBean>, response: Response<WelcomeInitBackBean>) {
                    // Success needs two checks: the HTTP status first, then the code field inside
                    // the body, and both must equal REQUEST_SUCCESS_CODE.
                    if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                        val bean = response.body()!!
                        if (bean.code == Constants.REQUEST_SUCCESS_CODE) {
                            welcomeContract.initSuccess(bean.data)
                        } else {
                            Logger.e(bean.message)
                            welcomeContract.initErr()
                        }
                    } else {
                        Logger.e(response.message())
                        welcomeContract.initErr()
                    }
                }

                // Network or conversion failures go straight to initErr without logging, unlike
                // the error branches above.
                override fun onFailure(call: Call<WelcomeInitBackBean>, t: Throwable) {
                    welcomeContract.initErr()
                }
            })
    }

    private fun fetchAppIndex() {
        val retrofit = RetrofitFactory.getInstance()
        retrofit
            .getApiService()
            .appIndex()
            .enqueue(object : Callback<AppIndexBackBean> {
                override fun onResponse(call: Call<AppIndexBackBean>, response: Response<AppIndexBackBean>) {
                    // Unlike tartUpInit, this call does not check the HTTP status. Only a non-null
                    // body whose code is REQUEST_SUCCESS_CODE reaches setBanner.
                    val bean = response.body()
                    if (bean != null) {
                        if (bean.code == Constants.REQUEST_SUCCESS_CODE) {
                            welcomeContract.setBanner(bean.data)
                        } else {
                            Logger.e(bean.message)
                            welcomeContract.initErr()
                        }
                    } else {
                        Logger.e("AppIndexBackBean is null,it can not be null")
                        welcomeContract.initErr()
                    }
                }

                override fun onFailure(call: Call<AppIndexBackBean>, t: Throwable) {
                    welcomeContract.initErr()
                }
            })
    }
}
