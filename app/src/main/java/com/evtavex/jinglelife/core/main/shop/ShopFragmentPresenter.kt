/*
 * The page field links the two paths: loadShopIndex resets it to 1 and loadMore adds one. The
 * callback in loadGoods reads page to choose between replacing and appending the goods. A failed
 * later page steps page back, so the next loadMore asks for the same page again. The index, user
 * and cart-count calls are independent of paging, and only cart-count errors reach the view.
 */
package com.evtavex.jinglelife.core.main.shop

import com.evtavex.jinglelife.bean.CartsCountBackBean
import com.evtavex.jinglelife.bean.GoodsBackBean
import com.evtavex.jinglelife.bean.ShopIndexBackBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.orhanobut.logger.Logger
import org.litepal.LitePal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 商城：首页数据（banner、广告、品牌、包邮商品、购物车），分页的商品列表（每页 PAGE_SIZE 个），购物车数量
 */
class ShopFragmentPresenter(private val shopFragmentContract: ShopFragmentContract.View) : ShopFragmentContract.Presenter {

    /**
     * The goods page last asked for, from 1.
     */
    var page = 1

    init {
        shopFragmentContract.presenter = this
    }

    override fun start() {
        loadShopIndex()
    }

    override fun refresh() {
        loadShopIndex()
    }

    //首页数据，然后商品第一页
    override fun loadShopIndex() {
        // Enqueued without waiting: the goods request at the end of this method starts at once, so
        // either response may arrive first.
        RetrofitFactory.getInstance().apiService.getShopIndex().enqueue(object : Callback<ShopIndexBackBean> {
            override fun onResponse(call: Call<ShopIndexBackBean>, response: Response<ShopIndexBackBean>) {
                val body = response.body()
                // Anything but a non-null body carrying the success code is only logged; the view
                // is not told.
                if (body != null && body.code == Constants.REQUEST_SUCCESS_CODE) {
                    shopFragmentContract.getShopIndex(body.data)
                } else {
                    Logger.d(body?.message ?: response.message())
                }
            }

            override fun onFailure(call: Call<ShopIndexBackBean>, t: Throwable) {
                t.message?.let { Logger.d(it) }
            }
        })
        page = 1
        loadGoods()
    }

    override fun loadMore() {
        // Example: after page 1, loadMore asks for page 2; if that fails, page drops back to 1, so
        // the next loadMore asks for page 2 again.
        page++
        loadGoods()
    }

    private fun loadGoods() {
        RetrofitFactory.getInstance().apiService.getGoods(page, Constants.PAGE_SIZE).enqueue(object : Callback<GoodsBackBean> {
            override fun onResponse(call: Call<GoodsBackBean>, response: Response<GoodsBackBean>) {
                val body = response.body()
                if (body != null && body.code == Constants.REQUEST_SUCCESS_CODE) {
                    // Page 1 hands over the whole page bean to replace the list; later pages hand
                    // over only their goods list to append.
                    if (page == 1) {
                        shopFragmentContract.setGoodsRecycleListViewAdapter(body.data)
                    } else {
                        shopFragmentContract.setMoreGoodsRecycleListViewAdapter(body.data.goodsList)
                    }
                } else {
                    Logger.d(body?.message ?: response.message())
                    // the same page is asked for again next time
                    if (page > 1) page--
                }
            }

            override fun onFailure(call: Call<GoodsBackBean>, t: Throwable) {
                if (page > 1) page--
            }
        })
    }

    //本地保存的登录用户（未登录为 null）
    override fun loadUser() {
        shopFragmentContract.getLoginBean(LitePal.findFirst(UserBean::class.java))
    }

    //购物车数量，未登录时不请求
    override fun loadCartCount() {
        // With no stored user, neither a request nor a view call happens.
        if (LitePal.findFirst(UserBean::class.java) == null) return
        RetrofitFactory.getInstance().apiService.getCartsCount().enqueue(object : Callback<CartsCountBackBean> {
            override fun onResponse(call: Call<CartsCountBackBean>, response: Response<CartsCountBackBean>) {
                val body = response.body()
                if (body != null && body.code == Constants.REQUEST_SUCCESS_CODE) {
                    shopFragmentContract.setCartCount(body.data.cartsCount)
                } else {
                    // An error body or a failed HTTP status passes its message to loginErr.
                    shopFragmentContract.loginErr(body?.message ?: response.message())
                }
            }

            override fun onFailure(call: Call<CartsCountBackBean>, t: Throwable) {
                t.message?.let { shopFragmentContract.loginErr(it) }
            }
        })
    }
}
