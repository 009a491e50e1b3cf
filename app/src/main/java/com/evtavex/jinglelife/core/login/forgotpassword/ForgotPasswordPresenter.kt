/*
 * Sends the two network requests behind the password-reset screen through RetrofitFactory and
 * turns each outcome into a call on the view. A result counts as success only when both the HTTP
 * status and the code field of the BaseBackBean body equal REQUEST_SUCCESS_CODE. Send-code errors
 * go to changeErr, and password-change errors go to getMessageErr.
 */
package com.evtavex.jinglelife.core.login.forgotpassword

import android.content.Context
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.GetMessageBean
import com.evtavex.jinglelife.config.Constants.REQUEST_SUCCESS_CODE
import com.evtavex.jinglelife.config.Constants.TYPE_SEVEN
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordPresenter(val forgotPasswordContract: ForgotPasswordContract.View) : ForgotPasswordContract.Presenter {

    /**
     * Registers itself with the view as soon as it is built, so the view can call it without
     * further wiring.
     */
    init {
        forgotPasswordContract.presenter = this
    }

    /**
     * 获取短信
     */
    override fun getMessage(phoneNumber: String) {
        // The request body is built as a bean and then converted to a JsonObject with Gson. mobile
        // is the typed number, length is fixed at 6 and type is TYPE_SEVEN.
        val requestDto = GetMessageBean()
        requestDto.mobile = phoneNumber
        requestDto.length = 6
        requestDto.type = TYPE_SEVEN
        RetrofitFactory.getInstance().apiService.sendMessage(Gson().toJsonTree(requestDto).asJsonObject).enqueue(object : Callback<BaseBackBean>{
            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                // A throwable without a message is dropped, and in that case the view gets no
                // callback at all.
                if (t.message != null){
                    forgotPasswordContract.changeErr(t.message!!)
                }
            }

            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                // Checks the HTTP status first, then the code inside the body. If either check
                // fails, the matching message is logged and forwarded.
                if (response.code() == REQUEST_SUCCESS_CODE){
                    val baseBackBean =       response.body()!!
                    if (baseBackBean.code == REQUEST_SUCCESS_CODE){
                        forgotPasswordContract.getMessageSuccess(baseBackBean.message)
                    }else{
                        Logger.d(baseBackBean.message)
                        forgotPasswordContract.changeErr(baseBackBean.message)
                    }
                }else{
                    Logger.d(response.message())
                    forgotPasswordContract.changeErr(response.message())
                }
            }
        })
    }

    /**
     *     修改密码
     */
    override fun changePassword(mContext: Context,phoneNumber: String,code : String,newPassword : String) {
        // Phone number, check code and new password are passed to the API call as separate
        // arguments.
        RetrofitFactory.getInstance().apiService.changePassword(phoneNumber,code,newPassword).enqueue(object : Callback<BaseBackBean>{
            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                if (t.message != null){
                    forgotPasswordContract.getMessageErr(t.message!!)
                }
            }
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                if (response.code() == REQUEST_SUCCESS_CODE){
                    val baseBackBean =       response.body()!!
                    if (baseBackBean.code == REQUEST_SUCCESS_CODE){
                        forgotPasswordContract.changeSuccess()
                    }else if (baseBackBean.message != null){
                        Logger.d(baseBackBean.message)
                        forgotPasswordContract.getMessageErr(baseBackBean.message)
                    }else{
                        forgotPasswordContract.getMessageErr("code:${baseBackBean.code},返回错误信息为空")
                    }
                }else{
                    Logger.d(response.message())
                    forgotPasswordContract.getMessageErr(response.message())
                }
            }
        })
    }
    override fun start() {
    }
}
