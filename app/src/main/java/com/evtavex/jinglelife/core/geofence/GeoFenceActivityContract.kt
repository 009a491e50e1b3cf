/*
 * Pairs a presenter that saves a device's geofence with a view that is told of success or shown an
 * error message.
 */
package com.evtavex.jinglelife.core.geofence

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.DeviceBean

interface GeoFenceActivityContract {

    interface Presenter : BasePresenter {

        fun saveGeoFence(deviceBean: DeviceBean)
    }

    interface View : BaseView<Presenter> {
        fun saveGeoFenceSuccess()
        fun showErr(message:String)
    }
}
