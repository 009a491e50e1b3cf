/*
 * Declares the view and presenter pair for sleep analysis. The view receives either sleep data or
 * an error message, and the presenter fetches data for a guardian id.
 */
package com.evtavex.jinglelife.core.sleepanalysis

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.SleepBackBean

class SleepAnalysisContract {

    interface View : BaseView<Presenter> {
        fun setSleepData(sleepData: SleepBackBean.DataBean)

        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun getSleepData(guardianId: Int)
    }
}
