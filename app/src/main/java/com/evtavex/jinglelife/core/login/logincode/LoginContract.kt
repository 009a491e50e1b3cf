package com.evtavex.jinglelife.core.login.logincode

import android.app.Activity
import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView

/**
 * 验证码登录: the code is sent and checked by the backend, QQ/WeChat accounts log in by their openid.
 */
interface LoginContract {

    interface View : BaseView<Presenter> {

        val isActive: Boolean

        fun loginSuccess()

        fun loginErr(errMessage: String)

        fun getMessageSuccess(message: String)

        fun getMessageErr(errMessage: String)

        /**
         * The QQ/WeChat account is bound to no phone yet (code 1016002): the view opens the binding
         * page for this tptype.
         */
        fun bindThird(tptype: String)
    }

    interface Presenter : BasePresenter {

        /**
         * 发送登录验证码
         */
        fun sendCheckCode(phoneNumber: String)

        /**
         * 第三方登陆
         */
        fun thirdLogin(mContext: Activity, tptype: String, openid: String)
    }
}
