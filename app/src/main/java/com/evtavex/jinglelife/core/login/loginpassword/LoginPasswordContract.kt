/*
 * Pairs a login view with a presenter. The view receives success data, an error message or a
 * request to bind a third-party account, and the presenter performs password or third-party login.
 */
package com.evtavex.jinglelife.core.login.loginpassword

import android.content.Context

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.LoginBean

interface LoginPasswordContract {


    interface View : BaseView<Presenter> {


        fun loginSucess(loginBean : LoginBean)

        fun loginErr(errMessage :String)

        fun bindThird(tptype : String)
    }

    interface Presenter:BasePresenter {


        /**
         * 登录请求
         */
        fun login(username : String,password : String)


        /***
         * 第三方登陆
         */
        fun thirdLogin(mContext: Context,tptype : String,openid :String)

    }

}
