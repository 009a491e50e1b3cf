/*
 * Links the shop screen and its presenter. The presenter loads the index, pages of goods, the
 * stored user and the cart count, and the view takes each one. The first goods page arrives as the
 * whole page bean and later pages as their goods list only; cart-count failures arrive as text.
 */
package com.evtavex.jinglelife.core.main.shop

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.GoodsBackBean
import com.evtavex.jinglelife.bean.GoodsBean
import com.evtavex.jinglelife.bean.ShopIndexBackBean
import com.evtavex.jinglelife.bean.UserBean

interface ShopFragmentContract {

    interface View : BaseView<Presenter> {
        fun getShopIndex(shopIndexBackBeanData: ShopIndexBackBean.DataBean)
        fun setGoodsRecycleListViewAdapter(goodsList: GoodsBackBean.GoodsListBean)
        fun setMoreGoodsRecycleListViewAdapter(goodsList: List<GoodsBean>)
        fun getLoginBean(bean: UserBean?)
        fun setCartCount(count: Int)
        fun loginErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun loadShopIndex()
        fun refresh()
        fun loadMore()
        fun loadUser()
        fun loadCartCount()
    }
}
