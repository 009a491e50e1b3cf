/*
 * Loads the search landing data and clears search history for a search screen, passing each server
 * reply to the view. The constructor stores the view and makes itself the view's presenter; start
 * then fetches the index, and deleteHistory can be called at any time. Each request is sent
 * asynchronously through the shared Retrofit service and handled in a callback. A success code
 * sends the result to the view; any other code is logged and shown to the view as an error.
 */
package com.evtavex.jinglelife.core.search

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.SearchIndexBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeSearchPresenter(homeSearchContract: HomeSearchContract.View) : HomeSearchContract.Presenter {

    override fun start() {
        getIndex()
    }

    var homeSearchContract: HomeSearchContract.View

    /**
     * Wiring happens at construction, so the view holds this presenter at once; no request runs
     * until start or deleteHistory is called.
     */
    init {
        this.homeSearchContract = homeSearchContract
        this.homeSearchContract.presenter = this
    }

    private fun getIndex() {
        RetrofitFactory.getInstance().apiService.index().enqueue(object : Callback<SearchIndexBackBean> {
            override fun onResponse(call: Call<SearchIndexBackBean>, response: Response<SearchIndexBackBean>) {
                val backBean = response.body()
                backBean?.let {
                    if (it.code == Constants.REQUEST_SUCCESS_CODE) {
                        val data = it.data
                        homeSearchContract.setIndex(data)
                    } else {
                        Logger.d(it.message)
                        homeSearchContract.showErr(it.message)
                    }

                }
                // A missing body, as Retrofit returns for a non-2xx reply, is only logged; the
                // view receives no callback in that case.
                if (backBean == null) {
                    Logger.d("数据为null")
                }
            }

            override fun onFailure(call: Call<SearchIndexBackBean>, t: Throwable) {
                t.message?.let { homeSearchContract.showErr(it) }
            }
        })
    }

    /**
     * On success the view only gets deleteHistorySuccess, with no data, so updating the shown
     * history is left to the view.
     */
    override fun deleteHistory() {
        RetrofitFactory.getInstance().apiService.deleteHistory().enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                val backBean = response.body()
                backBean?.let {
                    if (it.code == Constants.REQUEST_SUCCESS_CODE) {
                        homeSearchContract.deleteHistorySuccess()
                    } else {
                        Logger.d(it.message)
                        homeSearchContract.showErr(it.message)
                    }
                }
                if (backBean == null) {
                    Logger.d("数据为null")
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                t.message?.let { homeSearchContract.showErr(it) }
            }
        })
    }

}
