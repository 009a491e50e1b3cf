/*
 * Binds each DoctorBean to a row with a Glide-loaded photo, text fields and an order button whose
 * label and background show whether tickets remain. The divider under the last row is hidden.
 */
package com.evtavex.jinglelife.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.DoctorBean

class DoctorListAdapter : BaseQuickAdapter<DoctorBean, BaseViewHolder>(R.layout.adapter_doctor_list) {

    override fun convert(helper: BaseViewHolder, item: DoctorBean) {
        // The placeholder drawable is shown until the head image loads.
        Glide.with(mContext)
                .load(item.headUrl)
                .placeholder(R.drawable.placeholder_item)
                .into(helper.getView<ImageView>(R.id.imageViewDoctor))
        // Exactly 0 tickets shows the gray "full" button. Any other count shows the blue button
        // with the count, so 3 tickets gives "剩余3".
        if (item.tickets == 0) {
            helper.setText(R.id.buttonOrder, "已约满")
            helper.setBackgroundRes(R.id.buttonOrder, R.drawable.shape_illnesses_gray_button)
        } else {
            helper.setText(R.id.buttonOrder, "剩余${item.tickets}")
            helper.setBackgroundRes(R.id.buttonOrder, R.drawable.shape_illnesses_blue_button)
        }
        helper.setText(R.id.textViewName, item.name)
        helper.setText(R.id.textViewLevel, item.level)
        helper.setText(R.id.textViewAddress, item.address)
        helper.setText(R.id.textViewDepartment, item.department)
        helper.setText(R.id.textViewTicketType, item.ticketType)
        helper.setText(R.id.textViewPrice, item.price.toString())

        // With 4 items, only position 3 hides its divider. Both branches set visibility because
        // rows are recycled.
        if (data.size - 1 == helper.adapterPosition) {
            helper.getView<RelativeLayout>(R.id.layouLine).visibility = View.INVISIBLE
        } else {
            helper.getView<RelativeLayout>(R.id.layouLine).visibility = View.VISIBLE
        }
    }
}
