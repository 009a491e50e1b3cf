/*
 * Checks the order list screen under Robolectric without the Backend rule. OrderListActivity hosts
 * one AllOrderListFragment per status tab. The tests find those fragments in the support fragment
 * manager and key them by their tab constant to read the rows each list has bound. Pending
 * main-thread work is run with ShadowLooper.idleMainLooper before any rows are read. One test
 * pushes its own orders to the all-orders list through an EventBus event, and another recreates
 * the activity to see the pages come back.
 */
package com.evtavex.jinglelife.core.order

import android.support.design.widget.TabLayout
import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.bean.OrderBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.rows
import com.evtavex.jinglelife.core.text
import com.evtavex.jinglelife.core.texts
import com.evtavex.jinglelife.util.EventCenter
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** My orders: a page per status, each listing the orders of its status. */
@RunWith(RobolectricTestRunner::class)
class OrderListTest {

    @Test
    fun eachStatusPageListsItsOrders() {
        val activity = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout_sliding_tabs)
        // Five tabs in a fixed order, the all-orders tab first and then four statuses; these
        // indexes are what getTabAt takes below.
        assertEquals(listOf("全部", "待付款", "待发货", "待收货", "待评价"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Selecting the last tab and idling runs the queued work, so all five pages exist with
        // their rows when they are collected.
        tabs.getTabAt(4)!!.select()
        ShadowLooper.idleMainLooper()

        val pages = activity.supportFragmentManager.fragments.filterIsInstance<AllOrderListFragment>()
                .associate { it.tab to rows(it.view!!.findViewById(R.id.recyclerViewOrder)) }
        assertEquals(5, pages.size)
        val order = pages.getValue(Constants.TAB_ALL).single()
        // The total price view is reached through its sibling's parent; the single order totals
        // 5600.0.
        val total = order.findViewById<View>(R.id.textViewTotalCount).parent as View
        assertEquals("5600.0", total.text(R.id.textViewPrice))
        assertEquals("取消订单", order.text(R.id.buttonOrder2))
        // An order in this status shows only the second button, with the first hidden.
        assertEquals(View.GONE, order.findViewById<View>(R.id.buttonOrder1).visibility)
        val item = rows(order.findViewById(R.id.recyclerViewCommodity)).single()
        assertEquals("贝因美脱脂婴儿奶粉", item.text(R.id.textViewName))
        assertEquals("×2", item.text(R.id.textViewCount))
        assertEquals(1, pages.getValue(Constants.TAB_WAITING_PAY).size)
        // The other three statuses have no orders, so their lists are empty; the tab constant
        // serves as the assertion message.
        for (tab in arrayOf(Constants.TAB_WAITING_SEND, Constants.TAB_WAITING_RECEIVE, Constants.TAB_WAITING_EVALUATED)) {
            assertEquals(tab, 0, pages.getValue(tab).size)
        }
    }

    /** Each status's own buttons, in a row that showed another status before. */
    @Test
    fun anOrderShowsTheButtonsOfItsStatus() {
        val activity = Robolectric.buildActivity(OrderListActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<AllOrderListFragment>()
                .first { it.tab == Constants.TAB_ALL }.view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerViewOrder)
        fun buttons(status: String): List<String> {
            // Replaces the all-orders list with a single order of the given status, then reads
            // every text in the row's button bar; a second call rebinds the row used for the
            // previous status.
            EventBus.getDefault().post(EventCenter.SetOrderListAdapter(Constants.TAB_ALL, arrayListOf(OrderBean().apply { this.status = status })))
            return texts(rows(list).single().findViewById<View>(R.id.buttonOrder1).parent as View)
        }
        assertEquals(listOf("提醒发货"), buttons(Constants.ORDER_WAITING_SEND))
        // Waiting-to-receive shows three buttons where waiting-to-send showed one, so buttons left
        // from the earlier binding would fail this check.
        assertEquals(listOf("查看物流", "延迟收货", "确认收货"), buttons(Constants.ORDER_WAITING_RECEIVE))
    }

    @Test
    fun aRecreatedScreenKeepsEachPagesStatus() {
        val controller = Robolectric.buildActivity(OrderListActivity::class.java).setup()
        // After recreation the new fragments must still be tied to their statuses, and the
        // all-orders page again lists its single order.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<AllOrderListFragment>().single { it.tab == Constants.TAB_ALL }
        assertEquals(1, rows(page.view!!.findViewById(R.id.recyclerViewOrder)).size)
    }
}
