/*
 * Defines the search screen's contract: a view that receives index data, a history-deletion
 * confirmation or an error message, and a presenter that deletes search history.
 */
package com.evtavex.jinglelife.core.search

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.SearchIndexBackBean

class HomeSearchContract {
    interface View : BaseView<Presenter> {
        fun setIndex(searchIndexData: SearchIndexBackBean.DataBean)
        fun deleteHistorySuccess()
        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun deleteHistory()
    }
}
