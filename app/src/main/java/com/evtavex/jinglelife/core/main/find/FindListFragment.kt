/*
 * Each tab gets its own instance holding one TagBean. initView builds a presenter for that tag,
 * wires the adapter's load-more to onLoadMoreRequested, then starts the presenter. The presenter
 * answers with a first page (which replaces the list), a later page (which is appended) or
 * showErr. After each page, loadMoreState decides whether the adapter may request another one.
 */
package com.evtavex.jinglelife.core.main.find

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.ArticleListAdapter
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.loadmore.SimpleLoadMoreView
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.bean.ArticlesBean
import com.evtavex.jinglelife.bean.TagBean
import com.evtavex.jinglelife.config.Constants
import kotlinx.android.synthetic.main.fragment_find_list.*

/**
 * 发现页的一个分类：该分类的文章列表，滑到底部加载下一页
 */
@SuppressLint("ValidFragment")
class FindListFragment(private val tabBeanData: TagBean) : BaseFragment(), FindListFragmentContract.View,
    BaseQuickAdapter.RequestLoadMoreListener {

    override lateinit var presenter: FindListFragmentContract.Presenter

    private val articleListAdapter = ArticleListAdapter()

    override fun initContentView(): Int {
        return R.layout.fragment_find_list
    }

    override fun viewName(): String {
        return tabBeanData.name
    }

    override fun initView() {
        // The new presenter is not stored here, so presenter must already be set when
        // presenter.start() runs; reading the unset lateinit property would throw.
        FindListFragmentPresenter(this, tabBeanData)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = articleListAdapter
        articleListAdapter.setOnLoadMoreListener(this, recyclerView)
        articleListAdapter.setLoadMoreView(SimpleLoadMoreView())
        presenter.start()
    }

    //第一页
    override fun setArticleRecycleListViewAdapter(articleBeanList: List<ArticlesBean>) {
        articleListAdapter.setNewData(articleBeanList)
        loadMoreState(articleBeanList)
    }

    //下一页
    override fun setMoreArticleRecycleListViewAdapter(articleBeanList: List<ArticlesBean>) {
        articleListAdapter.addData(articleBeanList)
        loadMoreState(articleBeanList)
    }

    // A page shorter than MAX_COUNT is the last one.
    private fun loadMoreState(articleBeanList: List<ArticlesBean>) {
        // Example: a full page of MAX_COUNT items keeps loading armed; if the next page comes back
        // empty, 0 < MAX_COUNT ends it.
        if (articleBeanList.size < Constants.MAX_COUNT) {
            articleListAdapter.loadMoreEnd()
        } else {
            articleListAdapter.loadMoreComplete()
        }
    }

    override fun showErr() {
        // Only the load-more state changes; the items already in the list stay in place.
        articleListAdapter.loadMoreFail()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreArticles()
    }
}
