/*
 * Pairs a view that receives search data per result type, or an error message, with a presenter
 * that searches by keyword and type.
 */
package com.evtavex.jinglelife.core.search

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.SearchBackBean

class SearchResultContract {
    public interface View : BaseView<Presenter> {

        fun searchData(type: Int, searchData: SearchBackBean.DataBean)

        fun showErr(message: String)
    }

    public interface Presenter : BasePresenter {
        fun search(keywords: String, type: Int)
    }
}
