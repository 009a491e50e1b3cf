/*
 * Binds each TagBean to a brand row: loads its icon with Glide when one is set, shows its name on
 * one line, and splits its value into a whole part and a two-decimal part shown in two text views.
 * The first row is indented with extra left padding.
 */
package com.evtavex.jinglelife.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.TagBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.view.AlignTextView
import java.text.DecimalFormat

class BrandsAdapter : BaseQuickAdapter<TagBean, BaseViewHolder>(R.layout.adapter_brands) {

    override fun convert(helper: BaseViewHolder, item: TagBean) {
        if (item.icon != null && item.icon != "") {
            Glide.with(mContext).load(item.icon).into(helper.getView(R.id.imageViewGood))
        }
        val alignTextView = helper.getView<AlignTextView>(R.id.textViewName)
        alignTextView.text = item.name
        alignTextView.setMaxLine(1)
        try {
            // The pattern always gives two decimals and rounds longer ones, so 12.5 becomes
            // "12.50", which splits into "12" and ".50".
            val decimalFormat = DecimalFormat("0.00")//构造方法的字符格式这里如果小数不足2位,会以0补足.
            val p = decimalFormat.format(item.value)//format 返回的是字符串
            val split = p.split(".")

            helper.setText(R.id.textViewPrice1, split[0])
            val s = split[1]
            if (s.length == 2) {
                helper.setText(R.id.textViewPrice2, "." + s)
            } else if (s.length == 1) {
                helper.setText(R.id.textViewPrice2, "." + s + "0")
            } else {
                val substring = s.substring(0, 1)
                helper.setText(R.id.textViewPrice2, ".$substring")
            }

        } catch (e: Exception) {

            // If the formatted text has no '.', split[1] throws, and the whole value is shown in
            // the first price view alone.
            helper.setText(R.id.textViewPrice1, item.value.toString())
        }

        // Only position 0 gets a 9dp left padding, and every row keeps a 5dp right padding.
        if (helper.adapterPosition == 0) {
            val layoutItem = helper.getView<View>(R.id.layoutItem)
            DisplayUtils.setPadding(layoutItem, DisplayUtils.dp2px(mContext, 9f), 0, DisplayUtils.dp2px(mContext, 5f), 0)
        } else {
            val layoutItem = helper.getView<View>(R.id.layoutItem)
            DisplayUtils.setPadding(layoutItem, 0, 0, DisplayUtils.dp2px(mContext, 5f), 0)
        }

    }
}
