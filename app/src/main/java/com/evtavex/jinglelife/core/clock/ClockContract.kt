/*
 * Declares the reminder list's view and presenter: the presenter loads, updates and deletes
 * reminders, and the view shows the list and reports each success or error.
 */
package com.evtavex.jinglelife.core.clock

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.ClockBean

/**
 * 提醒列表
 */
interface ClockContract {

    interface View : BaseView<Presenter> {
        fun showClockList(clockBeanList: List<ClockBean>)
        fun updateClockSuccess()
        fun deleteClockSuccess()
        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun deleteClock(id: Int)
        fun updateClock(clockBean: ClockBean, type: Int)
        fun getClockList(id: Int, type: Int)
    }
}
