/*
 * Loads sports data and a paged list of recommended articles for a tag, and passes each result or
 * error to the view it was built with. Both requests run asynchronously through Retrofit's
 * enqueue, and their callbacks report back to that view. The page counter is shared state.
 * refreshArticles resets it to 1 and loadMoreArticles raises it before sending the request. The
 * article callback then reads it to decide whether to replace or append the list, and to roll back
 * a later page that failed.
 */
package com.evtavex.jinglelife.core.sports

import com.evtavex.jinglelife.bean.FindListBackBean
import com.evtavex.jinglelife.bean.GetArticleListBean
import com.evtavex.jinglelife.bean.SportsBackBean
import com.evtavex.jinglelife.config.Constants.MAX_COUNT
import com.evtavex.jinglelife.config.Constants.REQUEST_SUCCESS_CODE
import com.evtavex.jinglelife.net.ApiService
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SportsPresenter(sportsContract: SportsContract.View) : SportsContract.Presenter {

    /**
     * The view that receives every result; the same object has this presenter attached to it in
     * init.
     */
    var sportsContract = sportsContract

    /**
     * One-based index of the last requested article page, sent as pageindex.
     */
    var page = 1

    /**
     * The presenter attaches itself to the view here, so the view can call it with no further
     * wiring.
     */
    init {
        sportsContract.presenter = this
    }

    override fun loadMoreArticles(id: Int) {
        // The page number goes up before the request. The callback lowers it again on failure, so
        // it keeps pointing at the last loaded page: page 2 loaded, load more asks for 3, 3 fails,
        // page is 2 again, and the next load more asks for 3 again.
        page++
        getArticleBeanList(id)

    }

    override fun refreshArticles(id: Int) {
        // Resetting to 1 sends the reply down the showArticles branch, which replaces the list
        // instead of appending.
        page = 1
        getArticleBeanList(id)
    }

    override fun start() {
    }

    override fun getSportsData(guardianId: Int) {
        getSports(guardianId)
    }

    fun getSports(guardianId: Int) {
        val apiService: ApiService = RetrofitFactory.getInstance().apiService
        val call = apiService.getSportsList(guardianId)
        call.enqueue(object : Callback<SportsBackBean> {

            override fun onResponse(
                call: Call<SportsBackBean>,
                response: Response<SportsBackBean>
            ) {
                // A reply counts only if both the HTTP status and the body's own code equal
                // REQUEST_SUCCESS_CODE. Otherwise the error text comes from the body message or
                // from the HTTP reason.
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    val backBean = response.body()!!
                    if (backBean.code == REQUEST_SUCCESS_CODE) {
                        sportsContract.showSports(backBean.data)
                    } else {
                        sportsContract.showErr(backBean.message)
                    }
                } else {
                    sportsContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<SportsBackBean>, t: Throwable) {
                // A failure without a message sends nothing to the view.
                if (t.message != null) {
                    sportsContract.showErr(t.message!!)
                }
            }
        })
    }

    private fun getArticleBeanList(id: Int) {
        val getArticleListBean = GetArticleListBean()
        getArticleListBean.pageindex = page
        // Each page holds MAX_COUNT articles; pageindex uses the same one-based numbering as page.
        getArticleListBean.pagesize = MAX_COUNT
        getArticleListBean.tagsid = id
        getArticleListBean.keywords = ""
        getArticleListBean.isrecommend = 1


        val apiService: ApiService = RetrofitFactory.getInstance().apiService
        // Gson turns the request bean into a JSON object, which getArticles takes as its argument.
        val jsonObject = Gson().toJsonTree(getArticleListBean).asJsonObject
        val call = apiService.getArticles(jsonObject)
        call.enqueue(object : Callback<FindListBackBean> {
            override fun onResponse(call: Call<FindListBackBean>, response: Response<FindListBackBean>) {
                val findListBackBean = response.body()
                if (findListBackBean != null) {
                    if (findListBackBean.code == REQUEST_SUCCESS_CODE) {
                        if (findListBackBean.data == null || findListBackBean.data.articles == null) {
                            // A later page without articles ends the list and keeps those shown.
                            if (page > 1) sportsContract.appendArticles(ArrayList()) else sportsContract.showArticles(ArrayList())
                        } else {
                            // Any page after the first adds to the shown list; page 1 replaces it.
                            if (page > 1) {
                                sportsContract.appendArticles(findListBackBean.data.articles)
                            } else {
                                sportsContract.showArticles(findListBackBean.data.articles)
                            }
                        }
                    } else {
                        Logger.d(findListBackBean.message)
                        // An error code from the server rolls back a later page the same way a
                        // network failure does; page 1 stays as it is.
                        if (page > 1) {
                            page--
                        }
                    }
                } else {
                    Logger.d("findListBackBean = null")
                    if (page > 1) {
                        page--
                    }
                }
            }

            override fun onFailure(call: Call<FindListBackBean>, t: Throwable) {
                if (page > 1) {
                    page--
                }
            }
        })
    }
}
