/*
 * Defines the contract between the sedentary reminder screen and its presenter. The presenter
 * loads choices and saves the setting, and the view gets the list, a success callback or an error
 * message.
 */
package com.evtavex.jinglelife.core.devices.sedentary

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.DicBean

interface SedentaryRemindActivityContract {

    interface View :BaseView<Presenter>{
        fun getSedentaryRemindDicBeanList(dicBeanList: List<DicBean>)
        fun saveSedentaryRemindSuccess()
        fun showErr(message: String)
    }

    interface Presenter : BasePresenter{
        fun saveSedentaryRemind(deviceBean: DeviceBean)
    }
}
