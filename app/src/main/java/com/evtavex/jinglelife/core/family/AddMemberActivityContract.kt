package com.evtavex.jinglelife.core.family

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.FamilyBean

interface AddMemberActivityContract {

    interface View : BaseView<Presenter> {
        fun saveMemberSuccess()

        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {

        /**
         * Adds the member when its id is 0, otherwise saves the member with that id.
         */
        fun saveMember(familyBean: FamilyBean)
    }
}
