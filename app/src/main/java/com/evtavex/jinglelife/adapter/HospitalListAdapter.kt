/*
 * Binds each hospital to a row: name, grade, address and distance as text, and the head image
 * loaded by Glide from its URL. The bottom divider is hidden on the last row only. A single flag
 * set through isShowButton decides, for every row alike, whether the appointment button shows.
 */
package com.evtavex.jinglelife.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.HospitalListBean

/**
 * 医院列表
 */
class HospitalListAdapter :
    BaseQuickAdapter<HospitalListBean, BaseViewHolder>(R.layout.adapter_hospital_list) {

    /**
     * Shared by all rows. While false, the appointment button is GONE, so it takes no space.
     */
    private var isShowButton = false

    override fun convert(helper: BaseViewHolder, item: HospitalListBean) {
        helper.setText(R.id.textViewTitle,item.name)
        helper.setText(R.id.textViewIdentity,item.grade)
        helper.setText(R.id.textViewAddress,item.address)
        helper.setText(R.id.textViewDistance,item.distance)
        Glide.with(mContext).load(item.headUrl).into(helper.getView<ImageView>(R.id.imageViewHeadUrl))
        // Compares with data.size - 1, so with 3 items only position 2 hides its divider.
        // INVISIBLE keeps the divider's space, so the last row keeps the same height as the
        // others.
        if( data.size -1==helper.adapterPosition){
            helper.getView<RelativeLayout>(R.id.layoutBottomLine).visibility = View.INVISIBLE
        }
        else{
            helper.getView<RelativeLayout>(R.id.layoutBottomLine).visibility = View.VISIBLE
        }
        if(isShowButton){
            helper.getView<Button>(R.id.buttonMakeAnAppointment).visibility = View.VISIBLE
        }
        else{
            helper.getView<Button>(R.id.buttonMakeAnAppointment).visibility = View.GONE
        }

    }

    /**
     * Only stores the flag. Rows already bound change only when they are bound again.
     */
    fun isShowButton(isShowButton:Boolean){
        this.isShowButton = isShowButton
    }
}
