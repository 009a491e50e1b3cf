/*
 * Declares the welcome screen's presenter and view pair: the presenter exposes initBanner, and the
 * view receives banner data, startup init data, or an error signal.
 */
package com.evtavex.jinglelife.core.welcome

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.AppIndexBackBean
import com.evtavex.jinglelife.bean.WelcomeInitBean

interface WelcomeContract {
    interface Presenter : BasePresenter {
        fun initBanner()
    }

    interface View : BaseView<Presenter> {
        fun setBanner(appIndexBean: AppIndexBackBean.AppIndexBean)
        fun initSuccess(welcomeInitBean: WelcomeInitBean)
        fun initErr()
    }
}
