package com.evtavex.jinglelife.core.heartrate

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.HeartRateBackBean
import com.evtavex.jinglelife.bean.HeartRateResultBackBean

interface HeartRateContract {

    interface View : BaseView<Presenter> {
        fun showHeartRateData(heartRateData: HeartRateBackBean.DataBean)

        fun showStartSuccess()

        /**
         * A value of 0 means the watch has no reading yet.
         */
        fun showMeasureResult(heartRateResultData: HeartRateResultBackBean.DataBean)

        /**
         * Type 0: the history failed to load, 1: the measurement failed to start, 2: the result
         * failed to load.
         */
        fun showError(type: Int, message: String)
    }

    interface Presenter : BasePresenter {
        fun getHeartRateData(deviceId: Int)

        fun startMeasure(deviceId: Int)

        fun getMeasureResult(deviceId: Int)
    }
}
