/*
 * Declares the view and presenter pair for the heart-rate settings screen: the presenter submits a
 * HeartRateSettingBean, and the view is told of success or given an error message.
 */
package com.evtavex.jinglelife.core.devices.heartrate

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.HeartRateSettingBean

/**
 *  心率设置 契约Contract
 */
interface HeartRateSettingActivityContract {

    //定义View
    interface View : BaseView<Presenter> {
        fun showErr(message: String)
        fun saveHeartRateSettingSuccess()
    }

    //定义presenter
    interface Presenter : BasePresenter {
        fun saveHeartRateSetting(heartRateSettingBean : HeartRateSettingBean)
    }

}
