/*
 * Binds one phone contact per row, showing the name and the mobile number. Numbers of eleven or
 * more characters are split into groups with spaces, and the divider is hidden on the last row.
 */
package com.evtavex.jinglelife.adapter

import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.ContactBean

class PhoneContactsAdapter : BaseQuickAdapter<ContactBean, BaseViewHolder>(R.layout.adapter_phone_contacts) {

    override fun convert(helper: BaseViewHolder, item: ContactBean) {
        helper.setText(R.id.textViewName,item.linkerName)
        var mobile = item.mobile
        // Shorter numbers are shown unchanged. Inserting at 3 and then at 8 turns "12345678901"
        // into "123 4567 8901"; the second index counts the first space already inserted.
        if (mobile.length >= 11) {
            val sb = StringBuffer(mobile)
            sb.insert(3, " ")
            sb.insert(8, " ")
            mobile = sb.toString()
        }
        helper.setText(R.id.textViewPhoneNumber,mobile)
        // INVISIBLE hides the last row's divider but keeps its height. The else branch restores
        // the divider on recycled rows.
        if (data.size - 1 == helper.adapterPosition) {
            helper.getView<RelativeLayout>(R.id.layoutSplitLine).visibility = View.INVISIBLE
        } else {
            helper.getView<RelativeLayout>(R.id.layoutSplitLine).visibility = View.VISIBLE
        }
    }

}
