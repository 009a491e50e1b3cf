package com.evtavex.jinglelife.adapter

import android.support.annotation.ColorRes
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.GuardianFunctionBean

/**
 * 守护功能格: icon, name and the member's current value of each function.
 */
class GuardianFunctionAdapter : BaseQuickAdapter<GuardianFunctionBean, BaseViewHolder>(R.layout.adapter_guardian_function) {

    @ColorRes
    private var textColor = R.color.colorTextTitle1

    override fun convert(helper: BaseViewHolder, item: GuardianFunctionBean) {
        helper.setImageResource(R.id.imageViewIcon, item.url)
        helper.setText(R.id.textViewName, item.name)
        helper.setText(R.id.textViewValue, item.value)
        helper.getView<TextView>(R.id.textViewValue).setTextColor(mContext.resources.getColor(textColor))
    }

    /**
     * Colour of the values; binds every cell again, so values changed in the list show too.
     */
    fun setTextColor(@ColorRes textColor: Int) {
        this.textColor = textColor
        notifyDataSetChanged()
    }
}
