/*
 * Binds each TagBean's name and, when it has one, its icon loaded through Glide into a recycled
 * row.
 */
package com.evtavex.jinglelife.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.TagBean

/**
 * 首页分类入口: icon and name of each tag.
 */
class HomeFragmentTagsAdapter : BaseQuickAdapter<TagBean, BaseViewHolder>(R.layout.adapter_home_fragment_tags) {

    override fun convert(helper: BaseViewHolder, item: TagBean) {
        // Null and empty icon strings both skip the Glide load; the name is set either way.
        if (item.icon != null && item.icon != "")
            Glide.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.imageViewIcon))
        helper.setText(R.id.textViewName, item.name)
    }
}
