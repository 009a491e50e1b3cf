package com.evtavex.jinglelife.core.clock

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.ClockBean

/**
 * 提醒列表
 */
interface ClockContract {

    interface View : BaseView<Presenter> {
        fun setClockAdapter(clockBeanList: List<ClockBean>)
        fun updateClockSuccess()
        fun deleteClockSuccess()
        fun showErr(message: String)

        //提醒列表已取到
        fun showClockList(clockBeanList: List<ClockBean>) = setClockAdapter(clockBeanList)
    }

    interface Presenter : BasePresenter {
        fun deleteClock(id: Int)
        fun updateClock(clockBean: ClockBean, type: Int)
        fun getClockList(id: Int, type: Int)

        //列表里开关了一个提醒：保存它
        fun getClockList(clockBean: ClockBean, type: Int) = updateClock(clockBean, type)
    }
}
