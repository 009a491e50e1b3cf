/*
 * Defines the view and presenter pair for saving an address: saveAddress reports its outcome back
 * through saveAddressSuccess or showErr.
 */
package com.evtavex.jinglelife.core.address

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.AddressBean

interface EditAddressActivityContract {
    interface View : BaseView<Presenter> {

        fun saveAddressSuccess()

        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun saveAddress(addressBean: AddressBean)
    }

}
