package com.evtavex.jinglelife.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.MineItemBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.view.magicdot.MagicRedDotView

class MineItemAdapter : BaseQuickAdapter<MineItemBean, BaseViewHolder>(R.layout.adapter_mine_item) {

    /**
     * Right padding of the red dot in dp, converted to pixels at bind time.
     */
    private var marginRight = 10

    override fun convert(helper: BaseViewHolder, item: MineItemBean) {
        helper.setText(R.id.textView, item.name)
        if (item.icon != null && item.icon != "")
            Glide.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.imageViewIcon))

        val magicRedDotView = helper.getView<MagicRedDotView>(R.id.magicRedDotView)
        magicRedDotView.setUnreadCount(item.value)
        // 3dp top padding; with the default marginRight the right padding is 10dp.
        DisplayUtils.setPadding(magicRedDotView, 0, DisplayUtils.dp2px(mContext, 3.0f), DisplayUtils.dp2px(mContext, marginRight.toFloat()), 0)
    }

    /**
     * A full rebind is needed because marginRight is applied only in convert.
     */
    fun setMarginRight(marginRight: Int) {
        this.marginRight = marginRight
        notifyDataSetChanged()
    }
}
