/*
 * Shows each ECGBean as a row of date, time and a result label. Tapping the row opens
 * ECGResultActivity with that bean.
 */
package com.evtavex.jinglelife.adapter

import android.content.Intent
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.ECGBean
import com.evtavex.jinglelife.core.ecgresult.ECGResultActivity

class ElectrocardioResultAdapter : BaseQuickAdapter<ECGBean, BaseViewHolder>(R.layout.adapter_electrocardio_result) {

    override fun convert(helper: BaseViewHolder, item: ECGBean) {
        var date = ""
        var time = ""
        try {
            // Expects "date time" separated by a space. Without a space, split[1] throws, date
            // keeps the whole text, and time stays empty.
            val split = item.time.split(" ")
            date = split[0]
            time = split[1]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val stringArray = mContext.resources.getStringArray(R.array.ecg_measureres)
        helper.setText(R.id.textViewDate, date)
        helper.setText(R.id.textViewTime, time)
        // item.result is used as an index into ecg_measureres, so it must lie inside that array.
        helper.setText(R.id.textViewResult, stringArray[item.result])
        // The listener is set again on every bind, so it opens the bean this row now shows.
        helper.getView<RelativeLayout>(R.id.layoutECG).setOnClickListener {
            val intent = Intent(mContext, ECGResultActivity::class.java)
            intent.putExtra("eCGBean", item)
            mContext.startActivity(intent)
        }
    }
}
