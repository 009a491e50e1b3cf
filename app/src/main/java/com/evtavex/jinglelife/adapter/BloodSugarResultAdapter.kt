/*
 * Shows one blood-sugar reading per row: date and clock from the time string, a state badge, and
 * the reading in two units side by side. The unit field decides which text view gets the stored
 * value and which gets the converted one.
 */
package com.evtavex.jinglelife.adapter

import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.BloodSugarBean
import java.util.Locale

class BloodSugarResultAdapter : BaseQuickAdapter<BloodSugarBean, BaseViewHolder>(R.layout.adapter_blood_sugar_result){
    override fun convert(helper: BaseViewHolder, item: BloodSugarBean) {
        var time = ""
        var dateTime = ""
        try {
            time = item.time
            val split = time.split(" ")
            time = split[0]
            dateTime = split[1]
        }catch (e: Exception){
            e.printStackTrace()
        }
        helper.setText(R.id.textViewDate,time)
        helper.setText(R.id.textViewTime,dateTime)

        // States 0, 1 and 2 each have their own drawable and label; any other code gets the failed
        // badge.
        when (item.state){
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

        // The unit match is exact and case-sensitive. In both branches the value must be a Float
        // at runtime, or the cast throws.
        if(item.unit == "mg/dl"){
            helper.setText(R.id.textViewValue,switchGLUUnit(true,item.value as Float))
            helper.setText(R.id.textView2,"${item.value}")
        }else{
            helper.setText(R.id.textViewValue,"${item.value}")
            helper.setText(R.id.textView2,switchGLUUnit(false,item.value as Float))
        }
    }

    /**
     * When isL is true the value is divided by 18, otherwise it is multiplied by 18, and each
     * result is rounded to one decimal: 90 becomes 5.0, and 5.5 becomes 99.0. Locale.US keeps a
     * dot as the decimal mark whatever the device locale.
     */
    private fun switchGLUUnit(isL:Boolean, data:Float):String {
        return if(isL) {
            String.format(Locale.US, "%.1f", data / 18f)
        }else{
            String.format(Locale.US, "%.1f", 18 * data)
        }
    }
}
