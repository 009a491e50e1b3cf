/*
 * Builds one sample order and posts it over EventBus as SetOrderListAdapter events, one for each
 * tab, to the main-thread subscribers on the pages. start and refleshList both rebuild and repost
 * the list.
 */
package com.evtavex.jinglelife.core.order

import com.evtavex.jinglelife.bean.CommodityBean
import com.evtavex.jinglelife.bean.OrderBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.util.EventCenter
import org.greenrobot.eventbus.EventBus

class OrderListPresenter(val orderListContract: OrderListContract.View) : OrderListContract.Presenter {

    init {
        // Assigning itself here means creating the presenter is enough to connect it to the view.
        this.orderListContract.presenter = this
    }

    override fun start() {
        setList()
    }

    override fun refleshList() {
        super.refleshList()
        setList()
    }

    // Builds a sample order list
    private fun setList() {
        OrderBean().apply {
            this.status = Constants.ORDER_WAITING_PAY
            this.total_price = 5600f
            this.count = 2
            this.no = "DD201804170001"
            this.commodityBeanList = ArrayList<CommodityBean>().apply {
                val bean = CommodityBean()
                bean.count = 2
                bean.specification = "套餐一"
                bean.price = 1800f
                bean.name = "贝因美脱脂婴儿奶粉"
                add(bean)
            }
            val orderBeanList = ArrayList<OrderBean>()
            orderBeanList.add(this)
            // Every order under "all", and each status tab its own orders.
            EventBus.getDefault().post(EventCenter.SetOrderListAdapter(Constants.TAB_ALL, orderBeanList))
            for (tab in arrayOf(Constants.TAB_WAITING_PAY, Constants.TAB_WAITING_SEND, Constants.TAB_WAITING_RECEIVE, Constants.TAB_WAITING_EVALUATED)) {
                // filterTo puts only orders whose status equals this tab value into a fresh list;
                // with the one sample order a tab gets it or an empty list, and the empty list is
                // still posted.
                EventBus.getDefault().post(EventCenter.SetOrderListAdapter(tab, orderBeanList.filterTo(ArrayList()) { it.status == tab }))
            }
        }
    }
}
