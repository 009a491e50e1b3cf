/*
 * Sends the password change through the shared Retrofit service without blocking and reports the
 * outcome to the view. Success needs both the HTTP status and the code inside the response body to
 * equal Constants.REQUEST_SUCCESS_CODE. Otherwise the body's message or the HTTP message is logged
 * and shown.
 */
package com.evtavex.jinglelife.core.setting.password

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivityPresenter(var changePasswordActivityContract: ChangePasswordActivityContract.View)
    : ChangePasswordActivityContract.Presenter {

    override fun start() {

    }

    override fun changePassword(oldPassword: String, newPassWord: String) {
        // enqueue returns at once, and one of the two callbacks below answers later.
        RetrofitFactory.getInstance().apiService.changePassword(oldPassword, newPassWord).enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>
            ) {
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val backBean = response.body()!!
                    if (backBean.code == Constants.REQUEST_SUCCESS_CODE) {
                        changePasswordActivityContract.changePasswordSuccess()
                    } else {
                        Logger.d(backBean.message)
                        changePasswordActivityContract.showErr(backBean.message)
                    }
                } else {
                    Logger.d(response.message())
                    changePasswordActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                // A network failure whose message is null shows nothing, so the screen stays open
                // with no feedback.
                t.message?.let { changePasswordActivityContract.showErr(it) }
            }
        })
    }
}
