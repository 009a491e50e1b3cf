/*
 * Binds one article per row: title, category name and click count as text, a cover image loaded
 * through Glide, and a row tap that opens the article's url.
 */
package com.evtavex.jinglelife.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.ArticlesBean
import com.evtavex.jinglelife.toast.DisplayUtils

class ArticleListAdapter : BaseQuickAdapter<ArticlesBean, BaseViewHolder>(R.layout.adapter_home_fragment_project_selection){
    override fun convert(helper: BaseViewHolder, item: ArticlesBean) {
        helper.setText(R.id.textTitile,item.title)
        helper.setText(R.id.textViewCatName,item.catName)
        helper.setText(R.id.textViewClicks,"${item.clicks}")
        // A null or empty cover skips Glide entirely, and the image view is left as it is.
        if (item.coverImage != null && item.coverImage != "") {
            Glide.with(mContext).load("${item.coverImage}").placeholder(R.drawable.placeholder_item).into(helper.getView<ImageView>(R.id.imageViewTitle))
        }
        // The listener captures this item, so rebinding a recycled row replaces the url it opens.
        helper.itemView.setOnClickListener{
            DisplayUtils.openUrl(mContext,item.url)
        }
    }
}
