/*
 * Renders the left-hand department list, where only the row whose position matches the stored
 * index looks selected. That row gets the white background, a visible arrow and the select text
 * colour. Every other row gets the default background, a hidden arrow and the title text colour.
 */
package com.evtavex.jinglelife.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.DepartmentsBean

/**
 * 科室
 */
class HospitalDepartmentsLeftAdapter :
    BaseQuickAdapter<DepartmentsBean, BaseViewHolder>(R.layout.adapter_hospital_departments_left) {

    /**
     * Index of the highlighted row. It starts at 0, so the first department shows as selected
     * before setSelectPosition is ever called.
     */
    private var selectPosition:Int = 0

    override fun convert(helper: BaseViewHolder, item: DepartmentsBean) {
        helper.setText(R.id.textViewName,item.name)
        // Both branches set all three views, so a recycled holder never keeps the selected look of
        // the row it showed before.
        if(helper.adapterPosition==selectPosition){
            helper.getView<RelativeLayout>(R.id.layoutItem).setBackgroundColor(mContext.resources.getColor(R.color.colorBackgroundWhite))
            helper.getView<ImageView>(R.id.imageViewArrow).visibility=View.VISIBLE
            helper.getView<TextView>(R.id.textViewName).setTextColor(mContext.resources.getColor(R.color.colorTextSelect))
        }
        else{
            helper.getView<RelativeLayout>(R.id.layoutItem).setBackgroundColor(mContext.resources.getColor(R.color.colorBackGround))
            helper.getView<ImageView>(R.id.imageViewArrow).visibility=View.GONE
            helper.getView<TextView>(R.id.textViewName).setTextColor(mContext.resources.getColor(R.color.colorTextTitle2))
        }
    }

    /**
     * Only stores the index. Rows already on screen keep their old look until they are bound
     * again.
     */
    fun setSelectPosition(selectPosition:Int){
        this.selectPosition = selectPosition
    }
}
