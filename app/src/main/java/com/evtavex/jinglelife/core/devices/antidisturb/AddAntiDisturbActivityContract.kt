/*
 * Defines the contract between the add/edit anti-disturb screen and its presenter: the presenter
 * saves or deletes an entry by id, and the view gets success or error callbacks.
 */
package com.evtavex.jinglelife.core.devices.antidisturb

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.AvoidDisturbBean

interface AddAntiDisturbActivityContract {

    interface View : BaseView<Presenter> {
        fun saveAntiDisturbSuccess()
        fun deleteAntiDisturbSuccess()
            fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun deleteAntiDisturb(id:Int)
        fun saveAntiDisturb(avoidDisturbBean: AvoidDisturbBean)
    }
}
