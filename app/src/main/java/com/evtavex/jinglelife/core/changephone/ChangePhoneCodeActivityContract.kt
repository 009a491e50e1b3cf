package com.evtavex.jinglelife.core.changephone

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView

/**
 * 修改手机号: the account's own number (an SMS code to the new number) or a watch's number (an SMS
 * code to the account).
 */
interface ChangePhoneCodeActivityContract {

    interface View : BaseView<Presenter> {

        fun changePhoneNumberSuccess()

        fun getMessageSuccess(message: String)

        fun showErr(errMessage: String)
    }

    interface Presenter : BasePresenter {

        fun changePhone(phoneNumber: String, code: String)

        fun changePhoneWithDevice(deviceId: Int, phoneNumber: String, code: String)

        /**
         * type: Constants.TYPE_SIX (new number of the account) or Constants.TYPE_TEN (a watch's number)
         */
        fun sendCheckCode(phoneNumber: String, type: Int)
    }
}
