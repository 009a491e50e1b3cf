package com.evtavex.jinglelife.core.order

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.config.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** My orders: a page per status, each listing the orders of its status. */
@RunWith(RobolectricTestRunner::class)
class OrderListTest {

    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun eachStatusPageListsItsOrders() {
        val activity = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout_sliding_tabs)
        assertEquals(listOf("全部", "待付款", "待发货", "待收货", "待评价"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(4)!!.select()
        ShadowLooper.idleMainLooper()

        val pages = activity.supportFragmentManager.fragments.filterIsInstance<AllOrderListFragment>()
                .associate { it.tab to rows(it.view!!.findViewById(R.id.recyclerViewOrder)) }
        assertEquals(5, pages.size)
        val order = pages.getValue(Constants.TAB_ALL).single()
        val total = order.findViewById<View>(R.id.textViewTotalCount).parent as View
        assertEquals("5600.0", text(total, R.id.textViewPrice))
        assertEquals("取消订单", text(order, R.id.buttonOrder2))
        assertEquals(View.GONE, order.findViewById<View>(R.id.buttonOrder1).visibility)
        val item = rows(order.findViewById(R.id.recyclerViewCommodity)).single()
        assertEquals("贝因美脱脂婴儿奶粉", text(item, R.id.textViewName))
        assertEquals("×2", text(item, R.id.textViewCount))
        assertEquals(1, pages.getValue(Constants.TAB_WAITING_PAY).size)
        for (tab in arrayOf(Constants.TAB_WAITING_SEND, Constants.TAB_WAITING_RECEIVE, Constants.TAB_WAITING_EVALUATED)) {
            assertEquals(tab, 0, pages.getValue(tab).size)
        }
    }
}
