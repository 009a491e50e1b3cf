/*
 * Pairs the main screen's view, which reports failures by a type string, with a presenter that
 * uploads phone info and reloads dictionary, region and guardian data.
 */
package com.evtavex.jinglelife.core.main

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.PhoneInfoBean

interface MainActivityContract {
    interface Presenter : BasePresenter {

        fun updatePhoneInfo(phoneInfoBean: PhoneInfoBean)
        fun reGetDic()
        fun reGetRogion()
        fun getGuardians()


    }

    interface View : BaseView<Presenter> {
        fun showErr(type: String)
    }
}
