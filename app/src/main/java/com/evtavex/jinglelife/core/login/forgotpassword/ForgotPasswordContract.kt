package com.evtavex.jinglelife.core.login.forgotpassword

import android.content.Context
import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView

/**
 * 忘记密码: an SMS code to the account's phone, then the new password with that code.
 */
interface ForgotPasswordContract {

    interface View : BaseView<Presenter> {

        fun getMessageSuccess(message: String)

        fun changeSuccess()

        fun changeErr(errMessage: String)

        fun getMessageErr(errMessage: String)
    }

    interface Presenter : BasePresenter {

        fun getMessage(phoneNumber: String)

        fun changePassword(mContext: Context, phoneNumber: String, code: String, newPassword: String)
    }
}
