/*
 * Defines how an anti-disturb screen and its presenter talk: the presenter loads or saves
 * AvoidDisturbBean entries and reports back through the view's list, error and save-success
 * callbacks.
 */
package com.evtavex.jinglelife.core.devices.antidisturb

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.AvoidDisturbBean

interface AntiDisturbActivityContract {
    interface View : BaseView<Presenter> {
        fun setAntiDisturbList(avoidDisturbBeanList: List<AvoidDisturbBean>)
        fun showErr(message: String)
        fun saveAntiDisturbSuccess()
    }

    interface Presenter : BasePresenter {
        fun getAntiDisturbList(id: Int)
        fun saveAntiDisturb(avoidDisturbBean: AvoidDisturbBean)
    }
}
