/*
 * Sports screen contract. The presenter loads a member's sports data by guardianId and pages of
 * related articles by id. The view shows the data, shows or appends article pages, or shows an
 * error.
 */
package com.evtavex.jinglelife.core.sports

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.ArticlesBean
import com.evtavex.jinglelife.bean.SportsBackBean

interface SportsContract {

    interface View : BaseView<Presenter> {
        fun showSports(sportsData: SportsBackBean.DataBean)

        /**
         * The first page of the related articles.
         */
        fun showArticles(articleBeanList: List<ArticlesBean>)

        /**
         * Pages after the first, added below those already shown.
         */
        fun appendArticles(articleBeanList: List<ArticlesBean>)

        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun getSportsData(guardianId: Int)

        fun refreshArticles(id: Int)

        fun loadMoreArticles(id: Int)
    }
}
