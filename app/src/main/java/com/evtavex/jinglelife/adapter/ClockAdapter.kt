package com.evtavex.jinglelife.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.ClockBean
import com.evtavex.jinglelife.toast.DateUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.view.SwitchButton
import org.greenrobot.eventbus.EventBus

class ClockAdapter : BaseQuickAdapter<ClockBean, BaseViewHolder>(R.layout.adapter_clock) {

    override fun convert(helper: BaseViewHolder, item: ClockBean) {
        helper.setText(R.id.textViewClock, DateUtils.formatTime(item.time))
        if (item.content != null && item.content != "") {
            helper.getView<TextView>(R.id.textViewLabel).visibility = View.VISIBLE
            helper.setText(R.id.textViewLabel, item.content)
        } else {
            helper.getView<TextView>(R.id.textViewLabel).visibility = View.GONE
        }
        helper.setText(R.id.textViewRepetition, item.weekName)
        // The switch reads as on when isDisable is 1, and the listener below writes 1 for on. A
        // recycled row's listener (for the clock it showed before) is dropped first, so setting
        // the state changes no clock.
        helper.getView<SwitchButton>(R.id.switchButtonIsOpen).setOnCheckedChangeListener(null)
        helper.getView<SwitchButton>(R.id.switchButtonIsOpen).isChecked = item.isDisable == 1
        // Registered again on every bind so a recycled row's switch updates the bean it now shows;
        // the bean is changed in place before UpdateClock is posted.
        helper.getView<SwitchButton>(R.id.switchButtonIsOpen).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                item.isDisable = 1
            } else {
                item.isDisable = 0
            }
            EventBus.getDefault().post(EventCenter.UpdateClock(item))
        }
        // The last row hides its divider; INVISIBLE keeps the row height the same as the others.
        if (data.size - 1 == helper.adapterPosition) {
            helper.getView<RelativeLayout>(R.id.layouLine).visibility = View.INVISIBLE
        } else {
            helper.getView<RelativeLayout>(R.id.layouLine).visibility = View.VISIBLE
        }
    }
}
