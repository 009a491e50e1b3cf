/*
 * Shows temperature readings as rows of date, time of day, numeric value and a graded badge. The
 * badge's background and label are chosen from the reading's state code.
 */
package com.evtavex.jinglelife.adapter

import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.TemperatureBean

class TemperatureResultAdapter: BaseQuickAdapter<TemperatureBean, BaseViewHolder>(R.layout.adapter_temperature_result) {

    override fun convert(helper: BaseViewHolder, item: TemperatureBean) {

        var day = ""
        var time = ""
        // With no space, split[1] throws after day is already set, so the whole string shows as
        // the date and the time is blank. Parts past the second are ignored.
        try {// time holds the date and the time of day separated by a space
            val split = item.time.split(" ")
            day = split[0]
            time = split[1]
        }catch (e: Exception){
            e.printStackTrace()
        }

        helper.setText(R.id.textViewDate, day)
        helper.setText(R.id.textViewTime, time)

        when(item.state){
            0 -> {
                helper.getView<TextView>(R.id.textViewGrade).setBackgroundResource(R.drawable.shape_grade2)
                helper.setText(R.id.textViewGrade,"正常")
            }
            1 -> {
                helper.getView<TextView>(R.id.textViewGrade).setBackgroundResource(R.drawable.shape_grade_low)
                helper.setText(R.id.textViewGrade,"偏低")
            }
            2 -> {
                helper.getView<TextView>(R.id.textViewGrade).setBackgroundResource(R.drawable.shape_grade6)
                helper.setText(R.id.textViewGrade,"偏高")
            }
            else -> {
                helper.getView<TextView>(R.id.textViewGrade).setBackgroundResource(R.drawable.shape_grade_failed)
                helper.setText(R.id.textViewGrade,"失败")
            }
        }

        // The value is shown through its own toString, with no rounding or unit.
        helper.setText(R.id.textViewValue, item.value.toString())

    }
}
