package com.evtavex.jinglelife.core.main.home

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.AppIndexBackBean
import com.evtavex.jinglelife.bean.ArticlesBean
import com.evtavex.jinglelife.bean.TagBean
import com.evtavex.jinglelife.bean.UserBean

interface HomeFragmentContract {

    interface View : BaseView<Presenter> {
        var isActive: Boolean
        /** The stored user (null when logged out), for the message count. */
        fun getLoginBean(userBean: UserBean?)
        fun setTagRecycleListViewAdapter(tagBeanList: List<TagBean>)
        /** Page 1 of a tab's articles, replacing the list. */
        fun setArticles(articleBeanList: List<ArticlesBean>)
        /** A later page, appended. */
        fun appendArticles(articleBeanList: List<ArticlesBean>)
        fun initHome(appIndexBean: AppIndexBackBean.AppIndexBean)
        fun showError(function: String)
    }

    interface Presenter : BasePresenter {
        /** Fetches the home index again. */
        fun appInit()
        fun getLocUserBean()
        /** Page 1 of the articles of tag id. */
        fun loadArticles(id: Int)
        fun loadMoreArticles(id: Int)
    }
}
