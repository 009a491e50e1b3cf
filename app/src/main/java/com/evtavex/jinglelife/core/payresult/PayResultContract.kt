/*
 * Payment-result screen contract: the presenter refreshes goods or loads more, and the view
 * receives one of two goods lists or an error message.
 */
package com.evtavex.jinglelife.core.payresult

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.GoodsBean

interface PayResultContract {

    interface View : BaseView<Presenter> {
        fun setGoodsRecycleListViewAdapter(goodsList: List<GoodsBean>)
        fun setMoreGoodsRecycleListViewAdapter(goodsList: List<GoodsBean>)
        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun loadMoreGoods()
        fun refreshGoods()
    }
}
