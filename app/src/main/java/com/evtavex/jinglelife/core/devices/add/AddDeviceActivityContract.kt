/*
 * Declares the add-device flow: the presenter sends a code to the account's phone, then binds a
 * device by its SN code and that SMS code, and the view hears each outcome.
 */
package com.evtavex.jinglelife.core.devices.add

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView

/**
 * 添加设备
 */
interface AddDeviceActivityContract {

    interface View : BaseView<Presenter> {
        //添加设备成功
        fun addDeviceSuccess()
        //验证码已发送
        fun getMessageSuccess(message: String)
        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        //发送验证码到当前账号的手机
        fun getMessage()
        //把设备绑定到家庭成员（id）
        fun addDevice(id: Int, SNCode: String, SmsCode: String, mobile: String)
    }
}
