/*
 * Shows one blood-pressure reading per row: date and clock parts taken from the time string, a
 * grade badge, then systolic, diastolic and pulse values. The grade picks both the badge
 * background drawable and its label, which is read from the bp_rank string array. Any grade
 * outside 1..6 falls back to the failed badge.
 */
package com.evtavex.jinglelife.adapter

import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.BloodPressureBean

class BloodPressureResultAdapter : BaseQuickAdapter<BloodPressureBean, BaseViewHolder>(R.layout.adapter_blood_pressure_result){
    override fun convert(helper: BaseViewHolder, item: BloodPressureBean) {
        var time = ""
        var dateTime = ""
        try {
            time = item.time
            // As in the other result adapters, a time without a space puts the whole string in the
            // date field and leaves the clock field empty.
            val split = time.split(" ")
            time = split[0]
            dateTime = split[1]
        }catch (e: Exception){
            e.printStackTrace()
        }
        helper.setText(R.id.textViewDate,time)
        helper.setText(R.id.textViewTime,dateTime)
        // The array is indexed by grade minus one, so it needs at least six entries to cover
        // grades up to 6.
        val bpRank = mContext.resources.getStringArray(R.array.bp_rank)

        // Grades outside 1..6 get the failed style and text. The bean's grade is an int, 0 when a
        // measurement failed, so it is never null here.
        if (1 <= item.grade!! && 6 >= item.grade!!){
            when(item.grade){
                1 ->{ helper.getView<TextView>(R.id.textViewGrade).setBackgroundResource(R.drawable.shape_grade1)}
                2 ->{ helper.getView<TextView>(R.id.textViewGrade).setBackgroundResource(R.drawable.shape_grade2)}
                3 ->{ helper.getView<TextView>(R.id.textViewGrade).setBackgroundResource(R.drawable.shape_grade3)}
                4 ->{ helper.getView<TextView>(R.id.textViewGrade).setBackgroundResource(R.drawable.shape_grade4)}
                5 ->{ helper.getView<TextView>(R.id.textViewGrade).setBackgroundResource(R.drawable.shape_grade5)}
                6 ->{ helper.getView<TextView>(R.id.textViewGrade).setBackgroundResource(R.drawable.shape_grade6)}
            }
            // For example, grade 3 sets shape_grade3 and the label bp_rank[2].
            helper.setText(R.id.textViewGrade,bpRank[item.grade!! - 1])
        }else{
            helper.getView<TextView>(R.id.textViewGrade).setBackgroundResource(R.drawable.shape_grade_failed)
            helper.setText(R.id.textViewGrade,"失败")
        }


        helper.setText(R.id.textViewValue,"${item.systole}")
        helper.setText(R.id.textView2,"${item.diastole}")
        helper.setText(R.id.textView3,"${item.pr}")
    }
}
