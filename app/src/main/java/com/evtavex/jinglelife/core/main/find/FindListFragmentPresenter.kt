/*
 * Loads one tag's articles page by page and reports each result to a list view. start resets to
 * page 1, whose result replaces the list; loadMoreArticles moves to the next page, whose result is
 * appended. The shared page counter decides both which page is requested and which view method
 * receives it.
 */
package com.evtavex.jinglelife.core.main.find

import com.evtavex.jinglelife.bean.FindListBackBean
import com.evtavex.jinglelife.bean.GetArticleListBean
import com.evtavex.jinglelife.bean.TagBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FindListFragmentPresenter(private var findListFragmentContract : FindListFragmentContract.View, var tabBean: TagBean) : FindListFragmentContract.Presenter{

    var page = 1

    /**
     * Hooks itself into the view so the view can call start and loadMoreArticles.
     */
    init {
        findListFragmentContract.presenter = this
    }

    override fun start() {
        page = 1
        requestArticles()
    }

    override fun loadMoreArticles() {
        page++
        requestArticles()
    }

    private fun requestArticles() {
        // The request body is this bean turned into a JSON object by Gson, asking for MAX_COUNT
        // items of this tab's tag.
        val getArticleListBean = GetArticleListBean()
        getArticleListBean.setPageindex(page)
        getArticleListBean.setPagesize(Constants.MAX_COUNT)
        getArticleListBean.setTagsid(tabBean.getId())
        getArticleListBean.setKeywords("")
        RetrofitFactory.getInstance().getApiService().getArticleList(Gson().toJsonTree(getArticleListBean).asJsonObject).enqueue(object : Callback<FindListBackBean> {
            override fun onResponse(call: Call<FindListBackBean>, response: Response<FindListBackBean>) {
                val body = response.body()
                if (body != null) {
                    if (body.getCode() == Constants.REQUEST_SUCCESS_CODE) {
                        if (page == 1) {
                            findListFragmentContract.setArticleRecycleListViewAdapter(body.getData().getArticles())
                        } else {
                            findListFragmentContract.setMoreArticleRecycleListViewAdapter(body.getData().getArticles())
                        }
                    } else {
                        // A non-success code or a null body is only logged, so the view gets no
                        // callback and page keeps its value.
                        Logger.d(body.message)
                    }
                } else {
                    Logger.d("findListBackBean = null")
                }
            }

            // If page 3 fails, page drops to 2, so the next loadMoreArticles requests 3 again;
            // page 1 stays at 1.
            override fun onFailure(call: Call<FindListBackBean>, t: Throwable) {
                // The failed page is asked for again by the next load.
                if (page > 1) page--
                findListFragmentContract.showErr()
            }
        })

    }

}
