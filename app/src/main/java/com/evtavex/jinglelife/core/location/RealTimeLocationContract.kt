/*
 * Declares the live-location page: the presenter fetches a watch's last known place or a fresh fix
 * by device id, and the view shows either answer or an error message.
 */
package com.evtavex.jinglelife.core.location

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.LocationNowBackBean

/**
 * 实时定位
 */
interface RealTimeLocationContract {

    interface View : BaseView<Presenter> {
        //立即定位的结果
        fun showLocation(data: LocationNowBackBean.DataBean)
        //最近一次的位置
        fun showLocationInfo(data: LocationNowBackBean.DataBean)
        fun showError(message: String)
    }

    interface Presenter : BasePresenter {
        fun getLocationInfo(deviceId: Int)
        fun getLocationData(deviceId: Int)
    }
}
