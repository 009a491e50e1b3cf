/*
 * Binds each GoodsBean to an adapter_goods row: the cover or a placeholder, name, brand, praise
 * rate, a price split over two text views, a points line, position-based padding and one status
 * label. Most fields set fallback text or hide the view when data is missing, so a recycled row
 * does not keep an earlier item's content.
 */
package com.evtavex.jinglelife.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.GoodsBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.view.AlignTextView
import java.text.DecimalFormat

class GoodsAdapter : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.adapter_goods) {
    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        if (item.cover != null && item.cover != "") {
            Glide.with(mContext).load(item.cover).into(helper.getView<ImageView>(R.id.imageViewGood))
        } else {
            // Clearing cancels any load still pending on this recycled ImageView, so that load
            // cannot later replace the placeholder.
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.imageViewGood))
            helper.setImageResource(R.id.imageViewGood, R.drawable.placeholder_item)
        }
        val name = helper.getView<AlignTextView>(R.id.textViewName)
        name.text = item.name
        name.setMaxLine(2)
        if (item.brand != null && item.brand != "") {
            helper.setText(R.id.textViewBrand, item.brand)
        } else {
            helper.setText(R.id.textViewBrand, "示例商城")
        }
        try {
            // Keeps the text before the first dot, e.g. "98.5" shows 98%. A null praise throws,
            // and the catch shows the fixed 100% text.
            helper.setText(R.id.textViewPraiseRate, item.praise.split(".")[0] + "%好评")
        } catch (e: Exception) {
            helper.setText(R.id.textViewPraiseRate, "100%好评")
        }

        try {
            val decimalFormat = DecimalFormat("0.00") //构造方法的字符格式这里如果小数不足2位,会以0补足.
            // "0.00" always gives two fraction digits, e.g. 12.5 becomes "12" and ".50". If the
            // formatted text has no dot, index 1 throws and the catch writes the raw price into
            // the first view only.
            val formatValue = decimalFormat.format(item.price).toString().split(".")
            helper.setText(R.id.textViewPrice1, formatValue[0])
            if (formatValue[1].length == 2) {
                helper.setText(R.id.textViewPrice2, "." + formatValue[1])
            } else if (formatValue[1].length == 1) {
                helper.setText(R.id.textViewPrice2, "." + formatValue[1] + "0")
            } else {
                helper.setText(R.id.textViewPrice2, "." + formatValue[1].substring(0, 1))
            }
        } catch (e: Exception) {
            helper.setText(R.id.textViewPrice1, item.price.toString())
        }
        if (item.inregral > 0) {
            helper.setText(R.id.textViewScore, "赠送" + item.inregral + "积分")
            helper.getView<TextView>(R.id.textViewScore).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.textViewScore).visibility = View.INVISIBLE
        }
        // Only the first two positions get 5dp in the second padding argument; all other rows get
        // zero there.
        if (helper.adapterPosition == 0 || helper.adapterPosition == 1) {
            DisplayUtils.setPadding(helper.getView<LinearLayout>(R.id.layoutItem), DisplayUtils.dp2px(mContext,5f),DisplayUtils.dp2px(mContext,5f),0,0)
        } else {
            DisplayUtils.setPadding(helper.getView<LinearLayout>(R.id.layoutItem), DisplayUtils.dp2px(mContext,5f),0,0,0)
        }
        val type = helper.getView<TextView>(R.id.textViewType)
        // Reset to visible first because a recycled row may have been hidden by the branch below.
        // The flags are checked in priority order, so only one label shows.
        type.visibility = View.VISIBLE
        if (item.isVote == 1) {
            type.text = "热销"
        } else if (item.isNew == 1) {
            type.text = "新品"
        } else if (item.isHot == 1) {
            type.text = "推荐"
        } else {
            type.visibility = View.GONE
        }
    }
}
