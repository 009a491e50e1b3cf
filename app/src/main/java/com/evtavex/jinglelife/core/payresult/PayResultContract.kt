package com.evtavex.jinglelife.core.payresult

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.GoodsBean

interface PayResultContract {

    interface View : BaseView<Presenter> {
        fun setGoodsRecycleListViewAdapter(goodsList: List<GoodsBean>)
        fun setMoreGoodsRecycleListViewAdapter(goodsList: List<GoodsBean>)
        fun showErr(function: String)
    }

    interface Presenter : BasePresenter {
        fun loadMoreGoods()
        fun refreshGoods()
    }
}
