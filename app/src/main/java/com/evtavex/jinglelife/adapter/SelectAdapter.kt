/*
 * Lists dictionary entries for picking one and marks the entry whose dicValue equals the code
 * given at construction. The code never changes, so the mark stays fixed for the adapter's life.
 */
package com.evtavex.jinglelife.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.DicBean

class SelectAdapter(selectCode: String): BaseQuickAdapter<DicBean, BaseViewHolder>(R.layout.adapter_select) {

    private val selectCode = selectCode

    override fun convert(helper: BaseViewHolder, item: DicBean) {
        helper.setText(R.id.textViewName, item.displayName)

        if (selectCode == item.dicValue){
            helper.getView<ImageView>(R.id.imageViewSelected).visibility = View.VISIBLE
        }else{
            helper.getView<ImageView>(R.id.imageViewSelected).visibility = View.INVISIBLE
        }

        // The last row hides its divider. INVISIBLE rather than GONE still reserves the divider's
        // space in the layout.
        if (data.size-1 == helper.adapterPosition){
            helper.getView<RelativeLayout>(R.id.layoutBottomLine).visibility = View.INVISIBLE
        }else{
            helper.getView<RelativeLayout>(R.id.layoutBottomLine).visibility = View.VISIBLE
        }
    }
}
