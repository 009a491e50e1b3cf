/*
 * Builds the order list screen: it sizes a status bar placeholder, sets the title and back button,
 * then fills a ViewPager with five AllOrderListFragment pages, one per tab constant, joined to a
 * TabLayout. The presenter is created first in initView, and OrderListPresenter's constructor also
 * assigns itself to the presenter property. Data never passes through this class; the presenter
 * posts lists over EventBus, and each page keeps only the list whose tab matches its own.
 */
package com.evtavex.jinglelife.core.order

import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.ContentPagerAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.RelationshipSelectBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.toast.DisplayUtils
import java.util.LinkedList

class OrderListActivity : BaseActivity(), OrderListContract.View {
    override fun showErr() {

    }

    /**
     * Set at the start of initView, before the pages are created, because each page calls
     * presenter.refleshList() when its view is built.
     */
    override lateinit var presenter: OrderListContract.Presenter

    private lateinit var fragments: MutableList<android.support.v4.app.Fragment>

    private lateinit var contentPagerAdapter: ContentPagerAdapter


    override fun initView() {
        presenter = OrderListPresenter(this)


        // Size the status bar placeholder to the system status bar height
        findViewById<RelativeLayout>(R.id.layoutStatusBar).apply {
            // The cast assumes the placeholder's parent is a RelativeLayout; any other parent
            // throws ClassCastException here.
            val params: RelativeLayout.LayoutParams = this.layoutParams as RelativeLayout.LayoutParams
            params.height = DisplayUtils.getStatusBarHeight(this@OrderListActivity)
            this.layoutParams = params
        }
        findViewById<TextView>(R.id.textViewTitle).text = "我的订单"

        findViewById<ImageView>(R.id.imageViewAdd).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.imageViewBack).setOnClickListener {
            finish()
        }

        setupFragment()
    }

    private fun setupFragment() {
        findViewById<ViewPager>(R.id.viewPagerOrder).let {
            // Keeps three pages on each side of the current one alive, so on page 0 pages 1 to 3
            // are built, and page 4 waits until the user moves to page 1 or further.
            it.offscreenPageLimit = 3
        }
        // Tab labels pair with the fragments by index, so the order of these five strings must
        // match the order of the five add calls below.
        val statusList = ArrayList<String>()
        statusList.add("全部")
        statusList.add("待付款")
        statusList.add("待发货")
        statusList.add("待收货")
        statusList.add("待评价")

        fragments = LinkedList<android.support.v4.app.Fragment>().apply {
            val fragmentAll = AllOrderListFragment(Constants.TAB_ALL)
            val fragmentWaitingPay = AllOrderListFragment(Constants.TAB_WAITING_PAY)
            val fragmentWaitingSend = AllOrderListFragment(Constants.TAB_WAITING_SEND)
            val fragmentWaitingReceive = AllOrderListFragment(Constants.TAB_WAITING_RECEIVE)
            val fragmentWaitingEvaluated = AllOrderListFragment(Constants.TAB_WAITING_EVALUATED)
            add(fragmentAll)
            add(fragmentWaitingPay)
            add(fragmentWaitingSend)
            add(fragmentWaitingReceive)
            add(fragmentWaitingEvaluated)
        }
        contentPagerAdapter = ContentPagerAdapter(supportFragmentManager, fragments, statusList)
        findViewById<ViewPager>(R.id.viewPagerOrder).adapter = contentPagerAdapter

        findViewById<TabLayout>(R.id.tabLayout_sliding_tabs).setTabTextColors(ContextCompat.getColor(this, R.color.colorTextTitle2), ContextCompat.getColor(this, R.color.colorTextSelect))
        findViewById<TabLayout>(R.id.tabLayout_sliding_tabs).setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorTextSelect))
        ViewCompat.setElevation(findViewById<TabLayout>(R.id.tabLayout_sliding_tabs), 10f)
        findViewById<TabLayout>(R.id.tabLayout_sliding_tabs).setupWithViewPager(findViewById<ViewPager>(R.id.viewPagerOrder))
        // A post reaches only pages that are already registered, since a plain EventBus post is
        // not kept for later subscribers; pages built afterwards request their own lists through
        // refleshList.
        presenter.start()
    }

    override fun setRecyclerViewSelectAdapter(relationshipSelectBeanList: ArrayList<RelationshipSelectBean>) {

    }


    override fun initContentView(): Int = R.layout.activity_oeder_list

    override fun viewName() = "我的订单"


}
