/*
 * Defines how the charging reminder screen and its presenter talk: the presenter saves a device's
 * reminder settings, and the view receives the option list, a save confirmation or an error
 * message.
 */
package com.evtavex.jinglelife.core.devices.charging

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.DicBean

/**
 *
 * 充电提醒页
 */
interface ChargingRemindActivityContract {

    interface View : BaseView<Presenter> {
        fun saveChargingRemindSuccess()
        fun getChargingRemindDicBeanList(dicBeanList: List<DicBean>)
        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun saveChargingRemind(deviceBean: DeviceBean)
    }
}
