/*
 * Binds one commodity line inside an order card, showing its name, specification, count and price.
 * The top area is hidden on the first line, so it appears only between items.
 */
package com.evtavex.jinglelife.adapter

import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.CommodityBean

class OrderListCommodityItemAdapter : BaseQuickAdapter<CommodityBean, BaseViewHolder>(R.layout.adapter_order_list_commodity) {

    override fun convert(helper: BaseViewHolder, item: CommodityBean) {
        // Position is inside the nested list, so 0 is the first commodity of this order. The else
        // branch restores the area on recycled rows.
        if (helper.adapterPosition == 0) {
            helper.getView<RelativeLayout>(R.id.layoutTop).visibility = View.GONE
        } else {
            helper.getView<RelativeLayout>(R.id.layoutTop).visibility = View.VISIBLE
        }
        helper.setText(R.id.textViewName, item.name)
        helper.setText(R.id.textViewSpecification,item.specification)
        // Count is shown as "×3" and price as "￥" followed by the value unchanged.
        helper.setText(R.id.textViewCount, "×" + item.count)
        helper.setText(R.id.textViewPrice, "￥" + item.price)
    }

}
