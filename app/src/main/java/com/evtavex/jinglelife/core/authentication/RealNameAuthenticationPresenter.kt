/*
 * Presenter for real-name verification; its constructor registers it on the view, so building it
 * is enough. getUserInfo hands the view the first UserBean stored through LitePal. zhimaCertify
 * sends the ID type, name and number through Retrofit and returns either the page address with its
 * biz_no or an error text.
 */
package com.evtavex.jinglelife.core.authentication

import android.net.Uri
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.bean.ZhimaCertifyBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.orhanobut.logger.Logger
import org.litepal.LitePal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RealNameAuthenticationPresenter(private val realNameAuthenticationActivityContract: RealNameAuthenticationActivityContract.View) : RealNameAuthenticationActivityContract.Presenter {

    init {
        // Registered at construction, before any call can reach the view.
        realNameAuthenticationActivityContract.presenter = this
    }

    override fun start() {
    }

    /**
     * The user saved at log-in; nothing is shown when there is none.
     */
    override fun getUserInfo() {
        // Takes the first stored row, so only one saved user is looked at.
        val userBean = LitePal.findFirst(UserBean::class.java)
        if (userBean != null) {
            realNameAuthenticationActivityContract.getUserBean(userBean)
        }
    }

    /**
     * The backend answers with the address of the check's page, whose query names its biz_no.
     */
    override fun zhimaCertify(idTypeCode: Int, name: String, idNo: String) {
        RetrofitFactory.getInstance().getApiService().zhimaCertify(idTypeCode, name, idNo).enqueue(object : Callback<ZhimaCertifyBackBean> {
            // Retrofit on Android runs these callbacks on the main thread, so the view can be
            // updated directly.
            override fun onResponse(call: Call<ZhimaCertifyBackBean>, response: Response<ZhimaCertifyBackBean>) {
                // Two checks: the HTTP status and then the code inside the body must both equal
                // REQUEST_SUCCESS_CODE.
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    // The !! throws if an accepted reply has no body.
                    val backBean = response.body()!!
                    if (backBean.code == Constants.REQUEST_SUCCESS_CODE) {
                        val url = backBean.data
                        // If the query holds biz_no=abc, bizNo is abc; with no biz_no an empty
                        // string is passed.
                        realNameAuthenticationActivityContract.zhimaCertifySuccess(url, Uri.parse(url).getQueryParameter("biz_no") ?: "")
                    } else {
                        Logger.d(backBean.message)
                        realNameAuthenticationActivityContract.showErr(backBean.message)
                    }
                } else {
                    Logger.d(response.message())
                    realNameAuthenticationActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<ZhimaCertifyBackBean>, t: Throwable) {
                // A failure with no message calls no view method, so the screen shows no error.
                t.message?.let { realNameAuthenticationActivityContract.showErr(it) }
            }
        })
    }
}
