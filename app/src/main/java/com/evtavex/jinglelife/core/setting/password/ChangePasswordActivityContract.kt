/*
 * Pairs the password screen's view, which shows success or an error message, with a presenter that
 * takes the old and new passwords.
 */
package com.evtavex.jinglelife.core.setting.password

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView

interface ChangePasswordActivityContract {
    interface View : BaseView<Presenter> {
        fun showErr(message: String)
        fun changePasswordSuccess()
    }
    interface Presenter : BasePresenter {
        fun changePassword(oldPassword: String, newPassWord: String)
    }
}
