package com.evtavex.jinglelife.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.TagBean
import com.evtavex.jinglelife.toast.DisplayUtils

class AdAdapter : BaseQuickAdapter<TagBean, BaseViewHolder>(R.layout.adapter_ad) {

    override fun convert(helper: BaseViewHolder, item: TagBean) {
        // A null or empty icon skips the load and leaves the image view as it is.
        if (item.icon != null && item.icon != "")
            Glide.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.imageViewAd))
        // Outer items get spacing only on their inner side, middle items on both sides
        if (data.size > 1) {
            if (helper.adapterPosition == 0)
                // 2.5dp on each inner side gives 5dp between neighbouring ads, and none at the
                // outer edges.
                DisplayUtils.setPadding(helper.getView<RelativeLayout>(R.id.layoutItem), 0, 0, DisplayUtils.dp2px(mContext, 2.5f), 0)
            else if (helper.adapterPosition == data.size - 1)
                DisplayUtils.setPadding(helper.getView<RelativeLayout>(R.id.layoutItem), DisplayUtils.dp2px(mContext, 2.5f), 0, 0, 0)
            else
                DisplayUtils.setPadding(helper.getView<RelativeLayout>(R.id.layoutItem), DisplayUtils.dp2px(mContext, 2.5f), 0, DisplayUtils.dp2px(mContext, 2.5f), 0)
        }
    }
}
