/*
 * Pairs the clock setting screen's view and presenter: the view receives errors, update success
 * and the repeat-cycle dictionary list, while the presenter only updates clocks.
 */
package com.evtavex.jinglelife.core.clock

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.ClockBean
import com.evtavex.jinglelife.bean.DicBean

interface ClockSettingActivityContract {
    interface View : BaseView<Presenter> {
        fun showErr(message: String)

        fun updateClockSuccess()

        fun getClockCyclicList(cycleBeanList: List<DicBean>)
    }

    interface Presenter : BasePresenter {
        fun updateClock(clockBean: ClockBean, type: Int)
    }
}
