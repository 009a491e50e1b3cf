/*
 * Checks a verification result over the network and reports it to the View. checkResult enqueues
 * an asynchronous Retrofit call and handles the answer in its callback. A success needs both the
 * HTTP status and the body's own code to equal Constants.REQUEST_SUCCESS_CODE. Otherwise the body
 * message or the HTTP status message goes to showErr. The constructor registers this presenter in
 * the View's presenter field.
 */
package com.evtavex.jinglelife.core.authentication.result

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RealNameAuthenticationResultPresenter(private val realNameAuthenticationActivityContract: RealNameAuthenticationResultContract.View) : RealNameAuthenticationResultContract.Presenter {

    init {
        realNameAuthenticationActivityContract.presenter = this
    }

    override fun start() {

    }

    override fun checkResult(bizNo: String) {
        val retrofit = RetrofitFactory.getInstance()
        val api = retrofit.getApiService()
        api.checkCertifyResult(bizNo).enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>
            ) {

                // The check has two levels: an HTTP status that matches with a body code that
                // differs still ends in showErr with the body's message.
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val backBean = response.body()!!

                    if (backBean.code == Constants.REQUEST_SUCCESS_CODE) {
                        realNameAuthenticationActivityContract.isCertify(true)
                    } else {
                        Logger.d(backBean.message)
                        realNameAuthenticationActivityContract.showErr(backBean.message)
                    }
                } else {
                    Logger.d(response.message())
                    realNameAuthenticationActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                // If the throwable has no message, no callback is made and the screen stays open.
                t.message?.let { realNameAuthenticationActivityContract.showErr(it) }
            }
        })
    }
}
