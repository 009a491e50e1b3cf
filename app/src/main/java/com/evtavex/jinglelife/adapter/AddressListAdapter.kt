package com.evtavex.jinglelife.adapter

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.AddressBean
import com.evtavex.jinglelife.core.address.EditAddressActivity
import com.evtavex.jinglelife.util.EventCenter
import org.greenrobot.eventbus.EventBus

/**
 * 地址列表: each row sets its address as the default, opens it for editing or asks to delete it.
 */
class AddressListAdapter : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.adapter_address_list) {

    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        helper.setText(R.id.textViewName, item.linker)
        helper.setText(R.id.textViewPhone, item.mobile)
        // A null areaName becomes "" so the address doesn't read "null", as on the edit screen.
        helper.setText(R.id.textViewAddress, String.format("%s%s%s%s", item.provName, item.cityName, item.areaName ?: "", item.address))
        val checkBoxDefault = helper.getView<CheckBox>(R.id.checkBoxDefault)
        checkBoxDefault.isChecked = item.isDefault == 1
        // The box only asks; it shows the new default when the list is loaded again.
        checkBoxDefault.setOnClickListener {
            checkBoxDefault.isChecked = item.isDefault == 1
            if (item.isDefault != 1) {
                EventBus.getDefault().post(EventCenter.SetAddressDefault(item.id))
            }
        }
        helper.getView<View>(R.id.textViewEdit).setOnClickListener {
            val intent = Intent(mContext, EditAddressActivity::class.java)
            intent.putExtra("title", "编辑地址")
            intent.putExtra("addressBean", item)
            mContext.startActivity(intent)
        }
        // The screen asks for confirmation before it deletes.
        helper.getView<View>(R.id.textViewDelete).setOnClickListener {
            EventBus.getDefault().post(EventCenter.DeleteAddress(item.id))
        }
    }
}
