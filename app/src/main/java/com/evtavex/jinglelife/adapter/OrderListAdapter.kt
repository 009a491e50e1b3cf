/*
 * Binds one order card per row. Each card gets its total count and price, a nested vertical list
 * of its commodities, and up to three action buttons whose labels and visibility depend on the
 * order status. Only labels and visibility are set here; no click handling is attached.
 */
package com.evtavex.jinglelife.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.OrderBean
import com.evtavex.jinglelife.config.Constants

class OrderListAdapter : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.adapter_order_list){

    override fun convert(helper: BaseViewHolder, item: OrderBean) {
        helper.setText(R.id.textViewTotalCount,item.count.toString())
        // toFloat then toString always shows a decimal point; for example, a total of 12 displays
        // as "12.0".
        helper.setText(R.id.textViewPrice,item.total_price.toFloat().toString())

        // A new inner adapter and layout manager are built on every bind. The inner list has
        // nested scrolling turned off, so it moves with the outer list instead of scrolling on its
        // own.
        val commodityAdapter: OrderListCommodityItemAdapter = OrderListCommodityItemAdapter()
        val rcy = helper.getView<RecyclerView>(R.id.recyclerViewCommodity)
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        commodityAdapter.openLoadAnimation()
        rcy.layoutManager = layoutManager
        rcy.isNestedScrollingEnabled = false
        rcy.adapter = commodityAdapter
        commodityAdapter.setNewData(item.commodityBeanList)


        val button1 = helper.getView<Button>(R.id.buttonOrder1)
        val button2 = helper.getView<Button>(R.id.buttonOrder2)
        val button3 = helper.getView<Button>(R.id.buttonOrder3)
        // A recycled row may have hidden a button for the order that it showed before.
        button1.visibility = View.VISIBLE
        button2.visibility = View.VISIBLE
        button3.visibility = View.VISIBLE

        // Waiting for payment shows cancel and pay. Waiting for receipt shows logistics, delay
        // receipt and confirm receipt. Waiting to ship shows only the shipping reminder. Waiting
        // for review shows view order and review. Any other status shows no buttons.
        if (item.status == Constants.ORDER_WAITING_PAY){
            button1.visibility = View.GONE
            button2.text = "取消订单"
            button3.text = "付款"
        }else if (item.status == Constants.STATUS_WAITING_RECEIVE){
            button1.text = "查看物流"
            button2.text = "延迟收货"
            button3.text = "确认收货"
        }else if (item.status == Constants.STATUS_WAITING_SEND){
            button1.visibility = View.GONE
            button2.text = "提醒发货"
            button3.visibility = View.GONE
        }else if (item.status == Constants.STATUS_WAITING_EVALUATED){
            button1.visibility = View.GONE
            button2.text = "查看订单"
            button3.text = "评价"
        }else{
            button1.visibility = View.GONE
            button2.visibility = View.GONE
            button3.visibility = View.GONE
        }
    }

}
