/*
 * Binds each outer row to a list of tag groups by nesting a list inside the row. A fresh
 * AdHorizontalAdapter with a vertical layout manager is attached to the row's RecyclerView and
 * given the row's item.
 */
package com.evtavex.jinglelife.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.adapter.base.SpaceItemDecoration
import com.evtavex.jinglelife.bean.TagBean
import com.evtavex.jinglelife.toast.DisplayUtils

class AdGroupAdapter: BaseQuickAdapter<List<List<TagBean>>, BaseViewHolder>(R.layout.adapter_ad_group) {

    override fun convert(helper: BaseViewHolder, item: List<List<TagBean>>) {
        
        // A new adapter and layout manager are made on every bind and replace whatever a recycled
        // row held, so no inner state carries over between items.
        val adHorizontalAdapter = AdHorizontalAdapter()
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

        adHorizontalAdapter.openLoadAnimation()
        helper.getView<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        helper.getView<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        helper.getView<RecyclerView>(R.id.recyclerView).adapter = adHorizontalAdapter
        adHorizontalAdapter.setNewData(item)

        // The 5 dp gap is converted to pixels for the current screen density. A recycled row keeps
        // the decoration that it already has.
        if (helper.getView<RecyclerView>(R.id.recyclerView).itemDecorationCount == 0)
            helper.getView<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(mContext, 5f)))
    }
}
