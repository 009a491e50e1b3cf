/*
 * Presents clock data for a clock view: deleting, updating and listing clocks each enqueue an
 * asynchronous request on the shared Retrofit API service and report the outcome back to the view.
 * Every callback applies the same two-step check, HTTP status first and then the body's own code,
 * both against one success constant; any mismatch is logged and its message shown. Listed clocks
 * get a display name for their repeat setting from the local dictionary before they reach the
 * view.
 */
package com.evtavex.jinglelife.core.clock

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.ClockBackBean
import com.evtavex.jinglelife.bean.ClockBean
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.litepal.LitePal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClockPresenter(
        val clockContract: ClockContract.View) : ClockContract.Presenter {
    /**
     * Runs during construction, so the view holds its presenter as soon as this object exists; the
     * view reference is a val and is never replaced.
     */
    init {
        this.clockContract.presenter = this
    }

    override fun deleteClock(id: Int) {
        // Only the id is sent, and success carries no data back to the view.
        RetrofitFactory.getInstance().apiService.deleteClock(id).enqueue(object : Callback<BaseBackBean> {

            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                // A successful HTTP status is not enough: the server's body code must also match,
                // so a failing body inside a good response still ends in showErr.
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val bean = response.body()
                    if (bean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                        clockContract.deleteClockSuccess()
                    } else {
                        Logger.d(bean.message)
                        clockContract.showErr(bean.message)
                    }
                } else {
                    Logger.d(response.message())
                    clockContract.showErr(response.message())
                }
            }

            // Transport failures such as no connection land here; a throwable without a message is
            // not reported to the view.
            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                if (t.message != null) {
                    clockContract.showErr(t.message!!)
                }
            }

        })
    }

    /**
     * Gson turns the whole bean into a JSON object, so every serialized field of the clock is
     * sent, not just the changed ones.
     */
    override fun updateClock(clockBean: ClockBean, type: Int) {
        // the request used depends on the clock type; unknown types fall back to the first one
        var updateCall :Call<BaseBackBean> = when (type){
            0 -> RetrofitFactory.getInstance().apiService.updateFirstTypeClock(Gson().toJsonTree(clockBean).asJsonObject)
            1 -> RetrofitFactory.getInstance().apiService.updateSecondTypeClock(Gson().toJsonTree(clockBean).asJsonObject)
            2 -> RetrofitFactory.getInstance().apiService.updateThirdTypeClock(Gson().toJsonTree(clockBean).asJsonObject)
            else -> RetrofitFactory.getInstance().apiService.updateFirstTypeClock(Gson().toJsonTree(clockBean).asJsonObject)
        }



        updateCall.enqueue(object : Callback<BaseBackBean> {

            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val bean = response.body()
                    if (bean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                        clockContract.updateClockSuccess()
                    } else {
                        Logger.d(bean.message)
                        clockContract.showErr(bean.message)
                    }
                } else {
                    Logger.d(response.message())
                    clockContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                if (t.message != null) {
                    clockContract.showErr(t.message!!)
                }
            }

        })
    }

    /**
     * Nothing is cached here; each call hits the server and the result goes straight to
     * showClockList.
     */
    override fun getClockList(id: Int, type: Int) {
        // the request used depends on the clock type; unknown types fall back to the first one
        var clockListCall : Call<ClockBackBean> = when (type){
            0 -> RetrofitFactory.getInstance().apiService.getFirstTypeClockList(id)
            1 -> RetrofitFactory.getInstance().apiService.getSecondTypeClockList(id)
            2 -> RetrofitFactory.getInstance().apiService.getThirdTypeClockList(id)
            else -> RetrofitFactory.getInstance().apiService.getFirstTypeClockList(id)
        }


        clockListCall.enqueue(object : Callback<ClockBackBean> {
            override fun onResponse(call: Call<ClockBackBean>, response: Response<ClockBackBean>) {
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val bean = response.body()
                    if (bean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                        // A missing data block or a missing clock list counts as success with no
                        // clocks, so the view gets an empty list rather than an error.
                        if (bean.data != null && bean.data!!.alarmClock!= null){
                            for (clockBean in bean.data!!.alarmClock!!){
                                // Finds the dictionary rows whose Type is the repeat-type key and
                                // whose DicValue is the week number as text, e.g. week 3 matches
                                // DicValue "3", and takes the first one; this local query runs
                                // once per clock inside the callback.
                                val dicBean = LitePal.where("Type = ? AND DicValue = ?", Constants.KEY_REMIND_REPEAT_TYPE,clockBean.week.toString()).find(DicBean::class.java)[0]
                                clockBean.weekName = dicBean.displayName
                            }
                            // The same beans, now carrying weekName, are passed on after being
                            // changed in place.
                            clockContract.showClockList(bean.data!!.alarmClock!!)
                        }else{
                            clockContract.showClockList(ArrayList())
                        }
                    } else {
                        Logger.d(bean.message)
                        clockContract.showErr(bean.message)
                    }
                } else {
                    Logger.d(response.message())
                    clockContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<ClockBackBean>, t: Throwable) {
                if (t.message != null) {
                    clockContract.showErr(t.message!!)
                }
            }
        })
    }

    /**
     * Nothing is loaded on start; clocks reach the view only through getClockList.
     */
    override fun start() {

    }
}
