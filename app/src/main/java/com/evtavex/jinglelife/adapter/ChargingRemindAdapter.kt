/*
 * Lists DicBean options by display name and shows a check mark on the row whose dicValue equals
 * the code stored through setSelectedCode.
 */
package com.evtavex.jinglelife.adapter

import android.view.View
import android.widget.ImageView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.DicBean

class ChargingRemindAdapter : BaseQuickAdapter<DicBean, BaseViewHolder>(R.layout.adapter_charging_remind) {

    private var selectedCode: String = ""

    override fun convert(helper: BaseViewHolder, item: DicBean) {
        helper.setText(R.id.textViewName, item.getDisplayName())

        // The mark's visibility is set in both branches, so a recycled row never keeps the
        // previous row's mark.
        if (selectedCode == item.dicValue) {
            helper.getView<ImageView>(R.id.imageViewSelected).visibility = View.VISIBLE
        } else {
            helper.getView<ImageView>(R.id.imageViewSelected).visibility = View.INVISIBLE
        }
    }

    /**
     * This only stores the code. Rows already on screen change only when they are bound again.
     */
    fun setSelectedCode(selectedCode: String) {
        this.selectedCode = selectedCode
    }
}
