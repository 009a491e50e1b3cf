/*
 * Loads the home screen's data: the stored user from the local LitePal database, the index content
 * from the API, and pages of articles for a tag id. Article paging lives in the shared page
 * counter. loadArticles resets it to 1, loadMoreArticles advances it, and failed requests step it
 * back. Each answer goes to setArticles or appendArticles according to the page number captured in
 * its own request. Results and errors go to the view, on which the presenter registers itself
 * during init.
 */
package com.evtavex.jinglelife.core.main.home

import com.evtavex.jinglelife.bean.AppIndexBackBean
import com.evtavex.jinglelife.bean.FindListBackBean
import com.evtavex.jinglelife.bean.GetArticleListBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import org.litepal.LitePal

class HomeFragmentPresenter(homeFragmentContract: HomeFragmentContract.View) :
    HomeFragmentContract.Presenter {
    val homeFragmentContract: HomeFragmentContract.View

    /**
     * One-based index of the latest page requested, read into each request when it is built. For
     * example, after page 2 has loaded, loadMoreArticles sets 3; if that request fails, page
     * returns to 2, so the next loadMoreArticles asks for 3 again.
     */
    var page = 1

    /**
     * start only loads the stored user; home data and articles wait for appInit and the load
     * calls.
     */
    override fun start() {
        getLocUserBean()
    }

    override fun appInit() {
        initHomeData()
    }

    override fun getLocUserBean() {
        // Takes the first stored UserBean row; LitePal returns null when none exists, and that
        // null is passed to the view as is.
        val userBean = LitePal.findFirst(
            UserBean::class.java
        )
        homeFragmentContract.getLoginBean(userBean)
    }

    override fun loadMoreArticles(id: Int) {
        page++
        getArticleBeanList(id)
    }

    override fun loadArticles(id: Int) {
        page = 1
        getArticleBeanList(id)
    }

    private fun getArticleBeanList(id:Int) {
        // The request copies page now, so later changes to the counter alter neither what this
        // request asked for nor how its answer is routed.
        val getArticleListBean = GetArticleListBean()
        getArticleListBean.pageindex = page
        getArticleListBean.pagesize = Constants.MAX_COUNT
        getArticleListBean.tagsid = id
        getArticleListBean.keywords = ""
        RetrofitFactory.getInstance().apiService
            .getArticleList(Gson().toJsonTree(getArticleListBean).asJsonObject).enqueue(object : Callback<FindListBackBean?> {
                override fun onResponse(
                    call: Call<FindListBackBean?>,
                    response: Response<FindListBackBean?>
                ) {
                    val findListBackBean = response.body()
                    if (findListBackBean != null) {
                        if (findListBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                            if (findListBackBean.data != null
                                && findListBackBean.data.articles != null
                            ) {
                                // The page that this request asked for, so an older answer that
                                // lands after a refresh is not taken for page 1.
                                if (getArticleListBean.pageindex > 1) {
                                    homeFragmentContract.appendArticles(
                                        findListBackBean.data.articles
                                    )
                                } else {
                                    homeFragmentContract.setArticles(findListBackBean.data.articles)
                                }
                            } else {
                                if (getArticleListBean.pageindex > 1) {
                                    homeFragmentContract.appendArticles(ArrayList())
                                } else {
                                    homeFragmentContract.setArticles(ArrayList())
                                }
                            }
                        } else {
                            // A server error code leaves the view untouched and only undoes the
                            // page advance; page never drops below 1.
                            Logger.d(findListBackBean.message)
                            if (page > 1) {
                                page--
                            }
                        }
                    } else {
                        // Retrofit also gives a null body for non-success HTTP statuses, so those
                        // land here too.
                        Logger.d("findListBackBean = null")
                        if (page > 1) {
                            page--
                        }
                    }
                }

                override fun onFailure(call: Call<FindListBackBean?>, t: Throwable) {
                    // The rollback checks the shared counter, not this request's page, so a late
                    // failure arriving after a reset to 1 leaves it at 1.
                    if (page>1){
                        page--
                    }
                }
            })
    }


    /**
     * 初始化首页的数据
     */
    private fun initHomeData() {
        // Unlike the article calls, failures here surface through showError; a network failure
        // without a message shows nothing.
        RetrofitFactory.getInstance().apiService
            .appIndex.enqueue(object : Callback<AppIndexBackBean?> {
                override fun onResponse(
                    call: Call<AppIndexBackBean?>,
                    response: Response<AppIndexBackBean?>
                ) {
                    val appIndexBackBean = response.body()
                    if (appIndexBackBean != null) {
                        if (appIndexBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                            homeFragmentContract.initHome(appIndexBackBean.data)
                        } else {
                            Logger.d(appIndexBackBean.message)
                            val message: String? = appIndexBackBean.message
                            homeFragmentContract.showError(message ?: "")
                        }
                    } else {
                        Logger.d("AppIndexBackBean is null,it can not be null")
                        homeFragmentContract.showError("AppIndexBackBean is null,it can not be null")
                    }
                }

                override fun onFailure(call: Call<AppIndexBackBean?>, t: Throwable) {
                    val message: String? = t.message
                    if (message != null) {
                        homeFragmentContract.showError(message)
                    }
                }
            })
    }

    init {
        this.homeFragmentContract = homeFragmentContract
        homeFragmentContract.presenter = this
    }
}
