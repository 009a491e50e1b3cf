/*
 * Shows the result of a payment from the launching intent's "title", "amount" and "url" extras,
 * with a two-column grid of goods below it that loads page by page. initView builds a
 * PayResultPresenter, whose init block registers itself as this view's presenter, then calls start
 * to fetch the first page. The presenter reports back through setGoodsRecycleListViewAdapter for
 * page 1, setMoreGoodsRecycleListViewAdapter for later pages and showErr on failure. The adapter's
 * load-more callback asks the presenter for the next page.
 */
package com.evtavex.jinglelife.core.payresult

import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.GoodsAdapter
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.adapter.base.loadmore.SimpleLoadMoreView
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.GoodsBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.view.ObservableScrollView
import kotlinx.android.synthetic.main.activity_pay_result.*

class PayResultActivity: BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, PayResultContract.View, ObservableScrollView.OnObservableScrollViewListener {

    // Set twice in initView: once by the presenter's init block and once by the assignment of the
    // constructed presenter, both to the same object.
    override lateinit var presenter: PayResultContract.Presenter
    private var goodsAdapter =
            GoodsAdapter()

    override fun initContentView(): Int = R.layout.activity_pay_result

    override fun viewName(): String = "支付结果"

    override fun initView() {
        presenter = PayResultPresenter(this)
        // Gives the status bar view the device's status bar height, so the content below it starts
        // under the system bar.
        val layoutParam = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layoutParam.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutParam

        val result = intent.getStringExtra("title")
        textViewTitle.text = "支付结果"
        imageViewAdd.visibility = View.INVISIBLE
        imageViewBack.setOnClickListener {
            finish()
        }
        textViewResult.text = result
        // Any title other than the exact success text switches the icon, text colour and detail
        // button to the failure style, including a missing extra, which reads as null. Otherwise
        // the layout's own look stays.
        if ("支付成功" != result) {
            imageViewResult.setImageResource(R.drawable.pay_faild)
            textViewResult.setTextColor(resources.getColor(R.color.colorRed))
            buttonToDetail.setBackgroundResource(R.drawable.shape_button_red)
        }
        textViewAmount.text = intent.getStringExtra("amount")

        val manager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        goodsAdapter.openLoadAnimation()

        recyclerView.layoutManager = manager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = goodsAdapter
        // Reaching the list's end calls onLoadMoreRequested, which asks the presenter for the next
        // page.
        goodsAdapter.setOnLoadMoreListener(this, recyclerView)
        goodsAdapter.setLoadMoreView(SimpleLoadMoreView())
        goodsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The cast holds because the adapter is only filled from GoodsBean lists by the
                // methods below.
                var item = adapter.getItem(position) as GoodsBean
                DisplayUtils.openUrl(this@PayResultActivity, item.url)
            }
        })
        buttonToHome.setOnClickListener {
            DisplayUtils.openUrl(this, "jinglelife://home")
            finish()
        }
        // The detail link is read from the intent at click time. Both buttons finish this screen
        // after opening their link.
        buttonToDetail.setOnClickListener {
            DisplayUtils.openUrl(this, intent.getStringExtra("url"))
            finish()
        }
        // Called last so the adapter and its listeners are ready before the first page arrives.
        presenter.start()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMoreGoods()
    }

    override fun setGoodsRecycleListViewAdapter(goodsList: List<GoodsBean>) {
        goodsAdapter.setNewData(goodsList)
    }

    override fun setMoreGoodsRecycleListViewAdapter(goodsList: List<GoodsBean>) {
        // A full page means more may follow, so loading stays open. For example, if MAX_COUNT were
        // 10, a page of 10 keeps loading enabled and a page of 7 ends it.
        if (goodsList.size == Constants.MAX_COUNT)
            goodsAdapter.loadMoreComplete()
        else
            goodsAdapter.loadMoreEnd()
        goodsAdapter.addData(goodsList)
    }

    // Reached for failures on any page, including the first.
    override fun showErr(message: String) {
        goodsAdapter.loadMoreFail()
        ToastUtils.showFailureToast(message)
    }

    override fun onObservableScrollViewListener(l: Int, t: Int, oldl: Int, oldt: Int) {
    }

}
