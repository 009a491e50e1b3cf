/*
 * Pairs the device-list screen with its presenter, which adds nothing beyond BasePresenter; the
 * view receives either the loaded DeviceBean list or a bare failure signal.
 */
package com.evtavex.jinglelife.core.devices.list

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.DeviceBean

interface MyDevicesContract {
    interface View : BaseView<Presenter> {
        //设置我的设备列表的适配器数据
        fun setMyDevicesAdapter(myDevicesBeanList: List<DeviceBean>)
        //加载失败
        fun showErr()
    }

    interface Presenter : BasePresenter {

    }
}
