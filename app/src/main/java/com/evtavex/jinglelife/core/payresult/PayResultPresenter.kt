/*
 * Fetches pages of goods and hands them to its view, keeping the requested page in page. start and
 * refreshGoods reset page to 1 and loadMoreGoods advances it. All three go through getNewGoods,
 * whose asynchronous callback picks the view method by whether page is 1. After a failed load the
 * counter is stepped back, so the next loadMoreGoods asks for the same page again.
 */
package com.evtavex.jinglelife.core.payresult

import com.evtavex.jinglelife.bean.GoodsBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayResultPresenter(val payResultContract: PayResultContract.View) : PayResultContract.Presenter {

    /**
     * The callback reads this again when the response arrives. Changing it while a request is
     * pending changes which view method receives that response.
     */
    var page = 1

    init {
        // Constructing the presenter is enough to connect it with its view.
        payResultContract.presenter = this
    }

    override fun start() {
        page = 1
        getNewGoods()
    }

    override fun loadMoreGoods() {
        page++
        getNewGoods()
    }

    override fun refreshGoods() {
        page = 1
        getNewGoods()
    }

    private fun getNewGoods() {
        RetrofitFactory.getInstance()
                .apiService
                .getGoods(page, Constants.MAX_COUNT)
                .enqueue(object : Callback<GoodsBackBean> {

                    override fun onResponse(call: Call<GoodsBackBean>, response: Response<GoodsBackBean>) {
                        // Success needs both the HTTP status and the body's own code to equal
                        // Constants.REQUEST_SUCCESS_CODE.
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val body = response.body()!!
                            if (body.code == Constants.REQUEST_SUCCESS_CODE) {
                                // Page 1 replaces the list and later pages are appended. For
                                // example, after start and one loadMoreGoods, page is 2 and the
                                // goods go to setMoreGoodsRecycleListViewAdapter.
                                if (page == 1){
                                    payResultContract.setGoodsRecycleListViewAdapter(body.data.goodsList)
                                }else{
                                    payResultContract.setMoreGoodsRecycleListViewAdapter(body.data.goodsList)
                                }
                            } else {
                                Logger.d(body.message)
                                // roll back the page that failed to load
                                if (page > 1)
                                    page -= 1
                                payResultContract.showErr(body.message)
                            }
                        } else {
                            Logger.d(response.message())
                            page -= 1
                            payResultContract.showErr(response.message())
                        }
                    }

                    override fun onFailure(call: Call<GoodsBackBean>, t: Throwable) {
                        if (page > 1)
                            page -= 1
                        // When the throwable has no message, its string form is shown instead.
                        payResultContract.showErr(t.message ?: t.toString())
                    }

                })
    }

}
