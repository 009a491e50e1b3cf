/*
 * Pairs a view that shows a device list or an error message with a presenter that loads devices
 * for a given id.
 */
package com.evtavex.jinglelife.core.devices.bindlist

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.DeviceBean

/**
 * 绑定列表页
 */
class BindListContract {

    interface View: BaseView<Presenter> {
        fun setDevicesAdapter(myDevicesBeanList: List<DeviceBean>)
        fun showErr(message: String)
    }

    interface Presenter: BasePresenter {
        fun getDevices(id: Int)
    }

}
