/*
 * Pairs the result screen with its presenter, which takes a bizNo and answers through isCertify or
 * through showErr with a reason.
 */
package com.evtavex.jinglelife.core.authentication.result

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView

class RealNameAuthenticationResultContract {

    interface View : BaseView<Presenter> {
        fun isCertify(isCertify: Boolean)
        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun checkResult(bizNo: String)
    }
}
