/*
 * Pairs the article-list view with its presenter: the presenter fetches pages, and the view shows
 * the first page, appends later ones, or shows an error.
 */
package com.evtavex.jinglelife.core.main.find

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.ArticlesBean

interface FindListFragmentContract {

    interface View : BaseView<Presenter> {
        fun setArticleRecycleListViewAdapter(articleBeanList : List<ArticlesBean>)
        fun setMoreArticleRecycleListViewAdapter(articleBeanList : List<ArticlesBean>)
        fun showErr()
    }

    interface Presenter : BasePresenter {
        fun loadMoreArticles()
    }


}
