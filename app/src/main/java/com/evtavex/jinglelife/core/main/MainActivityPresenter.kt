/*
 * Loads the main screen's shared data and uploads phone info, each through an asynchronous
 * Retrofit call whose callback checks both the HTTP code and the body's code against
 * Constants.REQUEST_SUCCESS_CODE. start() fires the dictionary, region, guardian and about
 * requests together, with no ordering between them. reGetDic, reGetRogion and getGuardians let the
 * view repeat a single load. Dictionary, region and about results replace their LitePal tables,
 * while guardians go to subscribers as an EventBus event. Failures reach the view through showErr
 * tagged with the request's name, except getAbout, which retries first and then passes a message.
 */
package com.evtavex.jinglelife.core.main

import com.evtavex.jinglelife.bean.AboutBackBean
import com.evtavex.jinglelife.bean.AboutBean
import com.evtavex.jinglelife.bean.AreaBean
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.DicBackBean
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.bean.HomeFamilyListBackBean
import com.evtavex.jinglelife.bean.PhoneInfoBean
import com.evtavex.jinglelife.bean.RegionBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.util.EventCenter
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivityPresenter(var mainActivityContract: MainActivityContract.View) :
    MainActivityContract.Presenter {

    init {
        // Registers this presenter with the view at construction, before any request runs, so the
        // view can call start() and the reload methods.
        mainActivityContract.presenter = this

    }

    /**
     * Counts getAbout retries across its chained attempts; start() resets it to 0 so each start
     * allows five fresh retries.
     */
    var errorCount = 0

    /**
     * Serializes the bean to a JSON object and posts it; success stores nothing, and only errors
     * are reported, as type "updatePhoneInfo".
     */
    override fun updatePhoneInfo(phoneInfoBean: PhoneInfoBean) {
        RetrofitFactory.getInstance().apiService.postPhoneInfo(Gson().toJsonTree(phoneInfoBean).asJsonObject).enqueue(object :
            Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    // Relies on a successful HTTP response carrying a body.
                    val bean = response.body()!!
                    if (bean.code != Constants.REQUEST_SUCCESS_CODE) {
                        Logger.d("updatePhoneInfo:" + bean.message)
                        mainActivityContract.showErr("updatePhoneInfo")
                    }
                } else {
                    Logger.d("updatePhoneInfo:" + response.message())
                    mainActivityContract.showErr("updatePhoneInfo")
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                // A failure whose Throwable has no message is dropped without telling the view.
                if (t.message != null) {
                    mainActivityContract.showErr("updatePhoneInfo")
                }
            }
        })
    }

    override fun reGetRogion() {
        getRogion()
    }

    override fun reGetDic() {
        getDic()
    }

    override fun getGuardians() {
        getGuardianList()
    }

    /**
     * Resets the retry budget before getAbout runs; the four loads then proceed concurrently and
     * may finish in any order.
     */
    override fun start() {
        errorCount = 0
        getDic()
        getRogion()
        getGuardianList()
        getAbout()

    }

    /**
     * Asks for all six dictionary groups in one call; the request body is a JSON object whose
     * "tag" key holds the list.
     */
    private fun getDic() {
        val tags: MutableList<String> = ArrayList()
        tags.add(Constants.KEY_RELATIONS)
        tags.add(Constants.KEY_SEX)
        tags.add(Constants.KEY_POWER_PERCENT_TYPE)
        tags.add(Constants.KEY_SEDENTARY_REMIND_TIME)
        tags.add(Constants.KEY_ID_TYPE)
        tags.add(Constants.KEY_REMIND_REPEAT_TYPE)
        val postInfo: MutableMap<String, Any> = HashMap()
        postInfo["tag"] = tags

        RetrofitFactory.getInstance().apiService.getDicList(Gson().toJsonTree(postInfo).asJsonObject).enqueue(object :
            Callback<DicBackBean> {
            override fun onResponse(call: Call<DicBackBean>, response: Response<DicBackBean>) {
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val bean = response.body()!!
                    if (bean.code == Constants.REQUEST_SUCCESS_CODE) {
                        // The table is touched only when data and its dics list are present;
                        // otherwise the old rows stay and no error is shown.
                        if (bean.data != null && bean.data.dics != null) {
                            // Clears every stored DicBean before saving, so the table holds just
                            // the latest server set, not duplicates; this runs in the callback
                            // itself, unlike the region and guardian handlers.
                            LitePal.deleteAll(DicBean::class.java)
                            LitePal.saveAll(bean.data.dics)
                        }
                    } else {
                        Logger.d("getDic:" + bean.message)
                        mainActivityContract.showErr("getDic")
                    }
                } else {
                    Logger.d("getDic:" + response.message())
                    mainActivityContract.showErr("getDic")
                }
            }

            override fun onFailure(call: Call<DicBackBean>, t: Throwable) {
                mainActivityContract.showErr("getDic")
            }
        })
    }

    fun getRogion() {
        RetrofitFactory.getInstance().apiService.getRegion()
            .enqueue(object : Callback<RegionBackBean> {
                override fun onResponse(call: Call<RegionBackBean>, response: Response<RegionBackBean>) {
                    if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                        val regionBackBean = response.body()!!
                        if (regionBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                            // Moves the database replacement to a new thread so the callback
                            // returns at once; the view is not told when saving finishes.
                            Thread(object : Runnable {
                                override fun run() {
                                    val findAll = LitePal.findAll(AreaBean::class.java)
                                    // Clears old AreaBean rows when any exist, then saves the
                                    // whole downloaded list, so repeated loads do not pile up
                                    // duplicates.
                                    if (findAll.size > 0) {
                                        LitePal.deleteAll(AreaBean::class.java)
                                    }

                                    LitePal.saveAll(regionBackBean.data)

                                }

                            }).start()
                        } else {
                            Logger.d("getRogion:" + regionBackBean.message)
                            mainActivityContract.showErr("getRogion")
                        }
                    } else {
                        Logger.d("getRogion:" + response.message())
                        mainActivityContract.showErr("getRogion")
                    }
                }

                override fun onFailure(call: Call<RegionBackBean>, t: Throwable) {
                    mainActivityContract.showErr("getRogion")
                }
            })
    }

    /**
     * Fetches the family list, normalizes each guardian's device, and publishes the list through
     * EventBus rather than storing it.
     */
    fun getGuardianList() {
        RetrofitFactory.getInstance().apiService.getHomeFamilyList()
            .enqueue(object : Callback<HomeFamilyListBackBean> {
                override fun onResponse(call: Call<HomeFamilyListBackBean>, response: Response<HomeFamilyListBackBean>) {
                    if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                        val homeFamilyListBackBean = response.body()!!
                        if (homeFamilyListBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                            Thread(object : Runnable {
                                override fun run() {
                                    //将nexusName赋值给device内的字段，取出来，直接用就行了；
                                    for (guardian in homeFamilyListBackBean.data.guardians) {
                                        if (guardian.device == null) {
                                            val bean = DeviceBean()
                                            bean.deviceType = 0
                                            guardian.device = bean
                                        } else {
                                            guardian.device.nexusName = guardian.nexusName

                                        }
                                    }

                                    // Copies the guardians into a new ArrayList for the
                                    // SetGuardians event; the post happens on this worker thread,
                                    // so subscribers receive it on whatever thread their EventBus
                                    // thread mode selects.
                                    val familyBeanList = ArrayList<FamilyBean>()
                                    familyBeanList.addAll(homeFamilyListBackBean.data.guardians)
                                    EventBus.getDefault().post(EventCenter.SetGuardians(familyBeanList))

                                }

                            }).start()
                        } else {
                            Logger.d("getGuardianList:" + homeFamilyListBackBean.message)
                            mainActivityContract.showErr("getGuardianList")
                        }
                    } else {
                        Logger.d("getGuardianList:" + response.message())
                        mainActivityContract.showErr("getGuardianList")
                    }
                }

                override fun onFailure(
                    call: Call<HomeFamilyListBackBean>,
                    t: Throwable
                ) {
                    // As in updatePhoneInfo, a failure without a message is not reported.
                    if (t.message != null) {
                        mainActivityContract.showErr("getGuardianList")
                    }
                }
            })
    }

    /**
     * 获取关于信息
     */
    private fun getAbout() {
        // Unlike the other loads, reports the server or exception message to showErr instead of a
        // tag, and only after retrying.
        RetrofitFactory.getInstance().apiService.about
            .enqueue(object : Callback<AboutBackBean> {
                override fun onResponse(call: Call<AboutBackBean>, response: Response<AboutBackBean>) {
                    if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                        val bean = response.body()!!
                        if (bean.code == Constants.REQUEST_SUCCESS_CODE) {
                            // Clears the AboutBean table, then saves the single returned record,
                            // so only the latest about info is kept.
                            LitePal.deleteAll(AboutBean::class.java)
                            bean.data.saveOrUpdate()
                        } else {
                            Logger.d(bean.message)
                            // Retry rule shared by all three failure paths: while errorCount is 0
                            // to 4 another request is sent and the count rises. For example, with
                            // the initial call and every retry failing, the count reaches 5 after
                            // the fifth retry, and the sixth failure shows the message, so at most
                            // six requests are made per start(). Mixed failure kinds share one
                            // count.
                            if (errorCount < 5) {
                                // The new request is asynchronous, so its callback already sees
                                // the count incremented on the next line.
                                getAbout()
                                errorCount++
                            } else {
                                mainActivityContract.showErr(bean.message)
                            }
                        }
                    } else {
                        Logger.d(response.message())
                        if (errorCount < 5) {
                            getAbout()
                            errorCount++
                        } else {
                            // The message of the final HTTP failure goes to the view as the error
                            // type.
                            mainActivityContract.showErr(response.message())
                        }
                    }
                }

                override fun onFailure(
                    call: Call<AboutBackBean>,
                    t: Throwable
                ) {
                    // A Throwable without a message ends the chain silently: no retry and no error
                    // shown.
                    if (t.message != null) {
                        if (errorCount < 5) {
                            getAbout()
                            errorCount++
                        } else {
                            mainActivityContract.showErr(t.message!!)
                        }

                    }
                }
            })
    }

}
