package com.evtavex.jinglelife.adapter

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.AvoidDisturbBean
import com.evtavex.jinglelife.toast.DateUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.view.SwitchButton
import org.greenrobot.eventbus.EventBus

/**
 * 防打扰时段: the time span of each entry and a switch that turns it on (isDisable 1) or off (0).
 */
class AntiDisturbAdapter : BaseQuickAdapter<AvoidDisturbBean, BaseViewHolder>(R.layout.adapter_anti_disturb) {

    override fun convert(helper: BaseViewHolder, item: AvoidDisturbBean) {
        helper.setText(R.id.textViewTime, DateUtils.formatTime(item.startTime) + " - " + DateUtils.formatTime(item.endTime))
        val switchButton = helper.getView<SwitchButton>(R.id.switchButtonIsOpen)
        // The listener is set before the state, so setting the state reaches this row's own item
        // only, and posts nothing when it matches the item.
        switchButton.setOnCheckedChangeListener { _, isChecked ->
            val isDisable = if (isChecked) 1 else 0
            if (item.isDisable != isDisable) {
                item.isDisable = isDisable
                EventBus.getDefault().post(EventCenter.UpdatAvoidDisturb(item))
            }
        }
        switchButton.isChecked = item.isDisable == 1
    }
}
