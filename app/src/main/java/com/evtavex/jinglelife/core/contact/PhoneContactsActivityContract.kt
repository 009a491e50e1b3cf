/*
 * Declares how the contacts page loads a device's contacts into two lists, emergency and ordinary,
 * and saves a new order for the emergency ones, with the view told of success or given an error
 * message.
 */
package com.evtavex.jinglelife.core.contact

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.ContactBean

/**
 * 通讯录：紧急联系人（可排序）和普通联系人
 */
interface PhoneContactsActivityContract {

    interface View : BaseView<Presenter> {
        //紧急联系人列表
        fun setPhoneEmergencyContactsListViewAdapter(contactBeanList: List<ContactBean>)
        //普通联系人列表
        fun setPhoneContactsListViewAdapter(contactBeanList: List<ContactBean>)
        fun changeSequenceSuccess()
        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun getContactList(deviceId: Int)
        //按列表顺序保存紧急联系人的排序
        fun changeSequence(contactBeanList: List<ContactBean>)
    }
}
