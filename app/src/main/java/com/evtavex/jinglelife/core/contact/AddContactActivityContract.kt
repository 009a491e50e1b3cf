/*
 * Pairs a view that receives success or error callbacks for adding and deleting a contact with a
 * presenter that accepts those two requests.
 */
package com.evtavex.jinglelife.core.contact

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.AddContactBean

interface AddContactActivityContract {
        interface View : BaseView<Presenter> {
        fun deleteContactSuccess()
        fun addContactSuccess()
        fun showErr(message: String)
    }

        interface Presenter : BasePresenter {
        fun deleteContact(id: Int)
        fun addContact(addContactBean: AddContactBean)
    }
    }
