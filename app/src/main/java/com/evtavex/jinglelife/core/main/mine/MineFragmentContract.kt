package com.evtavex.jinglelife.core.main.mine

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.MineBackBean
import com.evtavex.jinglelife.bean.UserBean

/**
 * 我: the logged-in user (or none) and the list of the page's entries.
 */
interface MineFragmentContract {

    interface View : BaseView<Presenter> {

        fun showMineItems(mineBackBean: MineBackBean)

        /**
         * null: nobody is logged in
         */
        fun showUser(userBean: UserBean?)

        /**
         * The token is no longer known to the backend.
         */
        fun showForbidden()

        fun showError(errMessage: String)
    }

    interface Presenter : BasePresenter {

        fun reGetMineItems()

        fun getLocUserBean()

        fun refreshLoginBean()
    }
}
