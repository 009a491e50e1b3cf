/*
 * Declares the family screen's view callbacks for a loaded list, a saved order and typed errors,
 * plus a presenter that also saves a reordered family list.
 */
package com.evtavex.jinglelife.core.family

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.FamilyBean

interface MyFamilyActivityContract {

    interface View : BaseView<Presenter> {
        fun getFamilyList(familyBeanList: List<FamilyBean>)

        fun changeSequenceSuccess()

        fun showErr(type: Int, message: String)
    }

    interface Presenter : BasePresenter {

        fun changeSequence(familyBeanList: List<FamilyBean>)
    }
}
