/*
 * Serves the clock setting screen: start fills the view with the locally stored repeat-cycle
 * dictionary rows, and updateClock sends an edited clock through the update request for its type,
 * then reports success or an error message. Construction registers this object as the view's
 * presenter. Errors come from three places: a non-success HTTP status, a non-success body code, or
 * a transport failure that carries a message.
 */
package com.evtavex.jinglelife.core.clock

import com.evtavex.jinglelife.bean.BaseBackBean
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

class ClockSettingActivityPresenter(
        var clockSettingActivityContract: ClockSettingActivityContract.View) : ClockSettingActivityContract.Presenter {

    init {
        this.clockSettingActivityContract.presenter = this
    }

    /**
     * The full bean goes out as a Gson JSON object, and success is reported only when both the
     * HTTP status and the body code match the success constant.
     */
    override fun updateClock(clockBean: ClockBean, type: Int) {
        // the request used depends on the clock type; unknown types fall back to the first one
        val updateCall :Call<BaseBackBean> = when (type){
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
                        clockSettingActivityContract.updateClockSuccess()
                    } else {
                        Logger.d(bean.message)
                        clockSettingActivityContract.showErr(bean.message)
                    }
                } else {
                    Logger.d(response.message())
                    clockSettingActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                if (t.message != null) {
                    clockSettingActivityContract.showErr(t.message!!)
                }
            }

        })
    }

    /**
     * This query filters only by Type, so every repeat-type dictionary row is passed with no
     * ordering applied, and it runs synchronously on whatever thread calls start.
     */
    override fun start() {
        //获取重复频率列表
        clockSettingActivityContract.getClockCyclicList(LitePal.where("Type = ?" , Constants.KEY_REMIND_REPEAT_TYPE).find(DicBean::class.java))
    }
}
