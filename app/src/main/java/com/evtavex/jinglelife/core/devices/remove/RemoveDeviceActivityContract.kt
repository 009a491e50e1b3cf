/*
 * Contract pairing the remove-device screen with its presenter. The presenter requests an SMS code
 * and unbinds a device, then reports back through the three View callbacks.
 */
package com.evtavex.jinglelife.core.devices.remove

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView

interface RemoveDeviceActivityContract {

    interface View : BaseView<Presenter> {

        /**
         * 显示成功信息
         */
        fun getMessageSuccess(message: String)

        /**
         * 显示错误信息
         */
        fun showErr(message: String)

        /**
         * 解除成功
         */
        fun removeDeviceSuccess()
    }

    interface Presenter : BasePresenter {
        /**
         * 解除设备
         */
        fun removeDevice(id: Int, code: String)

        /**
         * 获取短信验证码
         */
        fun getMessage()
    }
}
