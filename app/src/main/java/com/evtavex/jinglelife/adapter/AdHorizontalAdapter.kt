/*
 * Binds each row of an outer list to a nested grid of tags, where one row's data is a whole list
 * of TagBean. Every bind builds a fresh AdAdapter, attaches it to the row's inner RecyclerView,
 * fills it with that list, and makes a tap on a tag open its link.
 */
package com.evtavex.jinglelife.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.TagBean
import com.evtavex.jinglelife.toast.DisplayUtils

class AdHorizontalAdapter : BaseQuickAdapter<List<TagBean>,BaseViewHolder>(R.layout.adapter_ad_horizontal){
    override fun convert(helper: BaseViewHolder, item: List<TagBean>) {
        val adAdapter = AdAdapter()
        // The span count equals the list size, so every tag gets its own column in a single row;
        // for example, 4 tags give 4 spans. The list must hold at least one tag, because
        // GridLayoutManager needs a positive span count.
        val gridLayoutManager = GridLayoutManager(mContext,item.size,GridLayoutManager.VERTICAL,false)
        adAdapter.openLoadAnimation()
        helper.getView<RecyclerView>(R.id.recyclerView).layoutManager = gridLayoutManager
        // Leaves scrolling to the outer list.
        helper.getView<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        helper.getView<RecyclerView>(R.id.recyclerView).adapter = adAdapter
        adAdapter.setNewData(item)
        adAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val bean = adapter.getItem(i) as TagBean
                DisplayUtils.openUrl(mContext,bean.link)
            }
        }
    }

}
