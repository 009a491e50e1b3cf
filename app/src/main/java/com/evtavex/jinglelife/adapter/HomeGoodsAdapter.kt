/*
 * Binds one GoodsBean to a row of the home goods list. convert loads the cover with Glide, sets
 * the name limited to two lines, and splits the formatted price into integer and fraction views.
 * It then shows or hides the bonus-points label and sets row padding by adapter position. Only the
 * item and the holder's position decide what is written.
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

/**
 * 首页商品
 */
class HomeGoodsAdapter : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.adapter_home_goods) {
    /**
     * Views are recycled, so every field below is set on each bind, in both branches.
     */
    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        //加载图片
        val imagePath = item.cover
        // A null or empty cover skips the Glide request entirely.
        if (imagePath != null && imagePath != "") {
            Glide.with(mContext)
                .load(imagePath)
                .into(helper.getView<ImageView>(R.id.imageViewGood))
        }
        //加载名字
        val textViewName =
            helper.getView<AlignTextView>(R.id.textViewName)
        textViewName.text =item.name
        textViewName.setMaxLine(2)
        //加载价格
        try {
            // The pattern gives at least one integer digit and exactly two fraction digits, so
            // 12.5 formats to "12.50" and the split yields "12" and "50".
            val df = DecimalFormat("0.00")
            val price = df.format(item.price)
            val priceMsges: List<String> =
                price.split(".")
            helper.setText(R.id.textViewPrice1, priceMsges[0])
            val priceMsg2: String = priceMsges[1]
            if (priceMsg2.length == 2) {
                // The fraction keeps its leading dot, so the two views read 12 and .50 side by
                // side.
                helper.setText(R.id.textViewPrice2, "." + priceMsg2)
            } else if (priceMsg2.length == 1) {
                helper.setText(R.id.textViewPrice2, "." + priceMsg2 + "0")
            } else {
                helper.setText(R.id.textViewPrice2, "." + priceMsg2.substring(0, 1))
            }
        } catch (e: Exception) {
            // If the formatted text has no '.', for example under a locale with another decimal
            // separator, indexing [1] throws and the unformatted price goes into the integer view.
            helper.setText(R.id.textViewPrice1, item.price.toString())
        }
        //加载赠送积分
        if (item.inregral > 0) {
            // For inregral 30 the label reads 赠送30积分.
            helper.setText(R.id.textViewScore, "赠送" + item.inregral + "积分")
            helper.getView<TextView>(R.id.textViewScore).visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            helper.getView<TextView>(R.id.textViewScore).visibility = View.INVISIBLE
        }
        // Padding is set in both branches because the holder may be reused at another position.
        // Only position 0 gets the extra 9dp.
        if (helper.adapterPosition == 0) {
            DisplayUtils.setPadding(
                helper.getView<LinearLayout>(R.id.layoutItem),
                DisplayUtils.dp2px(mContext, 9.0f),
                0,
                DisplayUtils.dp2px(mContext, 5.0f), 0
            )
        } else {
            DisplayUtils.setPadding(
                helper.getView<LinearLayout>(R.id.layoutItem),
                0,
                0,
                DisplayUtils.dp2px(mContext, 5.0f), 0
            )
        }
    }
}
