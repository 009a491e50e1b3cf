/*
 * Shows one paged list of search results, either articles or goods, chosen by the integer type
 * passed in its arguments. initView reads the keywords and type, wires the matching adapter to the
 * RecyclerView and asks the presenter for the first page. The presenter answers through searchData
 * or showErr. Scrolling to the end calls onLoadMoreRequested, which repeats the same search. Both
 * adapters are kept as fields, but only the one matching type is attached and fed.
 */
package com.evtavex.jinglelife.core.search

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.ArticleListAdapter
import com.evtavex.jinglelife.adapter.GoodsAdapter
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.loadmore.SimpleLoadMoreView
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.bean.ArticlesBean
import com.evtavex.jinglelife.bean.GoodsBean
import com.evtavex.jinglelife.bean.SearchBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_search_list.*

class SearchListFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, SearchResultContract.View {
    // Assigned in initView before the first search, so no other member may touch it earlier.
    override lateinit var presenter: SearchResultContract.Presenter
    // 1 selects the article list and 2 the goods grid; every when block in this class branches on
    // it.
    private var type: Int = 0
    private var keywords: String = ""
    private val articleListAdapter: ArticleListAdapter = ArticleListAdapter()
    private val goodsAdapter: GoodsAdapter = GoodsAdapter()
    // An instance method, so callers create a throwaway fragment just to call it. The fragment it
    // returns carries keywords and type in its arguments bundle, which initView reads back.
    fun newInstance(keywords: String, type: Int): SearchListFragment {
        val fragment = SearchListFragment()
        val bundle = Bundle()
        bundle.putString("keywords", keywords)
        bundle.putInt("type", type)
        fragment.arguments = bundle
        return fragment
    }


    override fun viewName(): String {
        return "gone"
    }

    override fun initContentView(): Int {
        return R.layout.fragment_search_list
    }


    override fun initView() {
        presenter = SearchResultPrecenter(this)
        if (arguments != null) {
            // The "" and 0 defaults apply only when a key is missing from the bundle.
            keywords = arguments?.getString("keywords", "") as String
            type = arguments?.getInt("type", 0) as Int
        }
        when (type) {
            1 -> {
                val mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                articleListAdapter.openLoadAnimation()
                recyclerView.layoutManager = mLayoutManager
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.adapter = articleListAdapter
                articleListAdapter.loadMoreEnd()
                articleListAdapter.setOnLoadMoreListener(this, recyclerView)
                articleListAdapter.setLoadMoreView(SimpleLoadMoreView())
                articleListAdapter.setNewData(ArrayList())
                articleListAdapter.setEmptyView(R.layout.layout_search_no_data)
                articleListAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // Takes the tapped item from the adapter's own data list by position and
                        // hands its url to DisplayUtils.openUrl.
                        DisplayUtils.openUrl(activity!!, (adapter.data[position] as ArticlesBean).url)
                    }
                })
            }
            2 -> {
                // Two columns, so goods appear in a vertical grid rather than a single list.
                val mLayoutManager = GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false)
                goodsAdapter.openLoadAnimation()
                recyclerView.layoutManager = mLayoutManager
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.adapter = goodsAdapter
                goodsAdapter.setOnLoadMoreListener(this, recyclerView)
                goodsAdapter.setLoadMoreView(SimpleLoadMoreView())
                // Starting from an empty list makes the no-data empty view appear until results
                // arrive. addData in searchData then appends pages to this list.
                goodsAdapter.setNewData(ArrayList())
                goodsAdapter.setEmptyView(R.layout.layout_search_no_data)
                goodsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        DisplayUtils.openUrl(activity!!,(adapter.data[position] as GoodsBean).url)
                    }
                })
            }
        }

        // The first page is requested only after the adapter is wired, so the results land in an
        // attached list.
        presenter.search(keywords, type)
    }

    // Receives one page of results and appends it to the adapter for the given type. A page
    // smaller than Constants.MAX_COUNT is taken as the last page, so loadMoreEnd stops further
    // requests. A full page calls loadMoreComplete, which lets the next scroll to the bottom
    // trigger onLoadMoreRequested again. A null list also ends paging.
    override fun searchData(type: Int, searchData: SearchBackBean.DataBean) {
        when (type) {
            1 -> {
                if (searchData.articles != null) {
                    articleListAdapter.addData(searchData.articles)
                    if (searchData.articles.size < Constants.MAX_COUNT) {
                        articleListAdapter.loadMoreEnd()
                    } else {
                        articleListAdapter.loadMoreComplete()
                    }
                } else {
                    articleListAdapter.loadMoreEnd()
                }
            }
            2 -> {
                if (searchData.goodsList != null) {
                    goodsAdapter.addData(searchData.goodsList)
                    if (searchData.goodsList.size < Constants.MAX_COUNT) {
                        goodsAdapter.loadMoreEnd()
                    } else {
                        goodsAdapter.loadMoreComplete()
                    }
                } else {
                    goodsAdapter.loadMoreEnd()
                }
            }
        }

    }


    // The failure toast is shown for any type. Only the active adapter is told the load failed,
    // which lets its load-more footer show the failed state.
    override fun showErr(message: String) {
        ToastUtils.showFailureToast(message)
        when (type) {
            1 -> {
                articleListAdapter.loadMoreFail()
            }
            2 -> {
                goodsAdapter.loadMoreFail()
            }
        }

    }


    // Passes no page number: the same keywords and type are sent again, so which page comes back
    // is up to the presenter.
    override fun onLoadMoreRequested() {
        presenter.search(keywords, type)
    }
}
