package com.evtavex.jinglelife.core.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.OrderListAdapter
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.util.EventCenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The tab is passed through a constructor, which is why the ValidFragment lint check is
 * suppressed; it is kept in the fragment's arguments, so a fragment that the system re-creates
 * (rotation, a restored process) through the no-argument constructor has it too.
 */
@SuppressLint("ValidFragment")
class AllOrderListFragment() : BaseFragment() {

    constructor(tab: String) : this() {
        arguments = Bundle().apply { putString("tab", tab) }
    }

    val tab: String get() = arguments!!.getString("tab")!!

    private val orderListAdapter: OrderListAdapter = OrderListAdapter()

    override fun initView() {
        // Registered here and unregistered in onDestroyView, so there is one subscription per view
        // lifetime. EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this)
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        orderListAdapter.openLoadAnimation()
        view!!.findViewById<RecyclerView>(R.id.recyclerViewOrder).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.recyclerViewOrder).isNestedScrollingEnabled = false
        view!!.findViewById<RecyclerView>(R.id.recyclerViewOrder).adapter = orderListAdapter
        // The pager makes its pages after the screen's presenter started, so each page asks for the lists.
        (activity as OrderListContract.View).presenter.refleshList()

    }

    override fun initContentView(): Int = R.layout.fragment_all_roderlist

    override fun viewName() = "订单"

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    // Only the fragment whose tab matches the event takes the list
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.SetOrderListAdapter) {
        val tabString = messageEvent.tab
        val orderBeanList = messageEvent.orderBeanList
        if (tabString == tab)
            orderListAdapter.setNewData(orderBeanList)
    }

    /**
     * Not filtered by tab, so every live fragment stops its refresh spinner on the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.DismissRefresh) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

    }

}
