/*
 * Declares the device-settings save flow: the presenter takes a DevicesSettingBean, and the view
 * hears back through saveDeviceSettingSuccess or through showErr with a message.
 */
package com.evtavex.jinglelife.core.devices.info

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.DevicesSettingBean

interface DeviceInfoActivityContract {
    interface View : BaseView<Presenter> {
        //保存设备设置成功
        fun saveDeviceSettingSuccess()
        //保存设备设置失败
        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        //保存设备设置
        fun saveDeviceSetting(devicesSettingBean: DevicesSettingBean)
    }
}
