/*
 * Links the name-editing screen to its presenter: the presenter takes an edited user or device
 * bean, and the view gets the matching success call or showErr.
 */
package com.evtavex.jinglelife.core.changeone

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.UserBean

interface ChangeOneActivityContract {
    interface Presenter : BasePresenter{
        fun updateDevice(deviceBean: DeviceBean)
        fun updateUser(userBean: UserBean)
    }
    interface View : BaseView<Presenter> {
        fun updateUserSuccess()
        fun updateDeviceSuccess()
        fun showErr(errMessage: String)
    }
}
