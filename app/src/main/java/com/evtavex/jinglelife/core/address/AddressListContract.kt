/*
 * The presenter sets an address as default or deletes it by id; the view shows the list and then
 * hears success or an error message.
 */
package com.evtavex.jinglelife.core.address

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.AddressBean

interface AddressListContract {
    interface View : BaseView<Presenter> {
        fun showAddressList(addressBeanList: List<AddressBean>)

        fun deleteAddressSuccess()

        fun setDefaultSuccess()

        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun setDefault(id: Int)

        fun deleteAddress(id: Int)
    }
}
