/*
 * Declares the guardian screen's MVP pair: the presenter refreshes the family list, and the view
 * receives that list or an error string.
 */
package com.evtavex.jinglelife.core.main.guardian

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.FamilyBean

class GuardianContract {
    interface Presenter : BasePresenter {
        fun reFreshFamilyList()
    }

    interface View : BaseView<Presenter> {
        fun showErr(type: String)
        fun setGuardianList(items: ArrayList<FamilyBean>)
    }
}
