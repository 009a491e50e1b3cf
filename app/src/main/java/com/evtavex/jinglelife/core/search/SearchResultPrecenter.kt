/*
 * Runs paged keyword searches for the search result screen and hands each page to the view tagged
 * with its type. Types 1 and 2 each keep their own page counter. search advances that counter
 * before getIndex builds the request, and error replies, empty bodies and failures carrying a
 * message step it back, so the same page is requested on the next call. Any other type has no
 * counter and always requests page 0.
 */
package com.evtavex.jinglelife.core.search

import com.evtavex.jinglelife.bean.SearchBackBean
import com.evtavex.jinglelife.bean.SearchBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchResultPrecenter(searchResultContract: SearchResultContract.View) : SearchResultContract.Presenter {

    override fun start() {

    }

    var searchResultContract: SearchResultContract.View

    init {
        this.searchResultContract = searchResultContract
        this.searchResultContract.presenter = this
    }

    /**
     * Both counters start at 0, so the first search of a type requests page 1. Example: two type-1
     * searches ask for pages 1 and 2. If the second one fails, the counter returns to 1, and the
     * next call asks for page 2 again.
     */
    private var pageindexType1: Int = 0
    private var pageindexType2: Int = 0

    override fun search(keywords: String, type: Int) {
        when (type) {
            1 -> {
                pageindexType1++
            }
            2 -> {
                pageindexType2++
            }
        }
        getIndex(keywords, type)
    }

    private fun getIndex(keywords: String, type: Int) {
        // The request body is this SearchBean serialized to a JSON object with Gson, holding the
        // keyword, the page size from Constants.MAX_COUNT, the type and the page index.
        val searchBean = SearchBean()
        searchBean.keyword = keywords
        searchBean.pagesize = Constants.MAX_COUNT
        searchBean.type = type
        when (type) {
            1 -> {
                searchBean.pageindex = pageindexType1
            }
            2 -> {
                searchBean.pageindex = pageindexType2
            }
            else -> searchBean.pageindex = 0
        }
        RetrofitFactory.getInstance().apiService.search(Gson().toJsonTree(searchBean).asJsonObject)
                .enqueue(object : Callback<SearchBackBean> {
                    override fun onResponse(call: Call<SearchBackBean>, response: Response<SearchBackBean>) {
                        val body = response.body()
                        if (body != null) {
                            if (body.code == Constants.REQUEST_SUCCESS_CODE) {
                                // The type goes back to the view with the data, since both types
                                // share this single callback.
                                searchResultContract.searchData(type, body.data)
                            } else {
                                Logger.d(body.message)
                                searchResultContract.showErr(body.message)
                                // Rolling back keeps the counter on the last page that loaded, so
                                // a retry requests the failed page.
                                when (type) {
                                    1 -> {
                                        pageindexType1--
                                    }
                                    2 -> {
                                        pageindexType2--
                                    }
                                }
                            }
                        } else {
                            Logger.d("数据为null")
                            when (type) {
                                1 -> {
                                    pageindexType1--
                                }
                                2 -> {
                                    pageindexType2--
                                }
                            }
                        }
                    }

                    // The rollback sits inside the message check, so it only happens when the
                    // throwable has a non-null message.
                    override fun onFailure(call: Call<SearchBackBean>, t: Throwable) {
                        t.message?.let {
                            searchResultContract.showErr(it)
                            when (type) {
                                1 -> {
                                    pageindexType1--
                                }
                                2 -> {
                                    pageindexType2--
                                }
                                else -> {}
                            }

                        }
                    }
                })
    }
}
