/*
 * Fills each device row's three text views straight from its DeviceBean.
 */
package com.evtavex.jinglelife.adapter

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.DeviceBean

/**
 * 我的设备: name, wearer's relationship and serial number of each device.
 */
class MyDevicesAdapter : BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.adapter_my_devices) {

    /**
     * All three texts are set on every bind, so a recycled row never keeps another device's
     * values.
     */
    override fun convert(helper: BaseViewHolder, item: DeviceBean) {
        helper.setText(R.id.textViewName, item.name)
        helper.setText(R.id.textViewRelationship, item.nexusName)
        helper.setText(R.id.textViewSN, item.sn)
    }
}
