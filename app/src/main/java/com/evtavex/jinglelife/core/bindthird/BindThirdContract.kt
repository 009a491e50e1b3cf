package com.evtavex.jinglelife.core.bindthird

import android.app.Activity
import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView

/**
 * 绑定账号: a QQ/WeChat account that is bound to no phone is bound to one with an SMS code, then
 * logged in.
 */
interface BindThirdContract {

    interface View : BaseView<Presenter> {

        fun loginSuccess()

        fun loginErr(errMessage: String)

        fun getMessageSuccess(message: String)

        fun getMessageErr(errMessage: String)
    }

    interface Presenter : BasePresenter {

        fun login(mContext: Activity, tptype: String?, openid: String?, phoneNumber: String, code: String,
                  avatar: String?, nickname: String?, sex: Int)

        fun sendCheckCode(phoneNumber: String)
    }
}
