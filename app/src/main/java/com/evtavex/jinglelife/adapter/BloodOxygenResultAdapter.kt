/*
 * Shows one blood-oxygen reading per row: the time string split into date and clock parts, then
 * the SpO2, pr and pi values in three text fields.
 */
package com.evtavex.jinglelife.adapter

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.BloodOxygenBean

class BloodOxygenResultAdapter : BaseQuickAdapter<BloodOxygenBean, BaseViewHolder>(R.layout.adapter_blood_oxygen_result){
    override fun convert(helper: BaseViewHolder, item: BloodOxygenBean) {
        var time = ""
        var dateTime = ""
        try {
            time = item.time
            // If the time has no space, split[1] throws and the exception is caught, so the date
            // field gets the whole string and the clock field stays empty. Text after a second
            // space is dropped.
            val split = time.split(" ")
            time = split[0]
            dateTime = split[1]
        }catch (e: Exception){
            e.printStackTrace()
        }
        helper.setText(R.id.textViewDate,time)
        helper.setText(R.id.textViewTime,dateTime)
        helper.setText(R.id.textViewValue,"${item.spO2}")
        helper.setText(R.id.textView2,"${item.pr}")
        helper.setText(R.id.textView3,"${item.pi}")
    }
}
