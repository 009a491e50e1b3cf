/*
 * Requests a guardian's sleep data asynchronously through the Retrofit API service and passes the
 * outcome to the view. Data is delivered only when both the HTTP status and the body's own code
 * equal Constants.REQUEST_SUCCESS_CODE. Any other result is sent to showErr with a message.
 */
package com.evtavex.jinglelife.core.sleepanalysis

import com.evtavex.jinglelife.bean.SleepBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SleepAnalysisPresenter(var sleepAnalysisContract: SleepAnalysisContract.View) : SleepAnalysisContract.Presenter {

    init {
        // Registers this presenter on the view as soon as it is constructed.
        sleepAnalysisContract.presenter = this
    }

    override fun getSleepData(guardianId: Int) {
        getSleep(guardianId)
    }


    private fun getSleep(guardianId: Int){
        RetrofitFactory.getInstance().apiService.getSleep(guardianId)
                .enqueue(object : Callback<SleepBackBean>{
                    override fun onFailure(call: Call<SleepBackBean>, t: Throwable) {
                        // A failure whose Throwable has a null message reaches neither view
                        // callback, so the screen keeps its current text.
                        if (t.message != null) {
                            sleepAnalysisContract.showErr(t.message!!)
                        }
                    }



                    override fun onResponse(call: Call<SleepBackBean>, response: Response<SleepBackBean>) {
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            // A successful status with an empty body makes !! throw a
                            // NullPointerException.
                            val bean = response.body()!!
                            if (bean.code == Constants.REQUEST_SUCCESS_CODE) {
                                val data = bean.data
                                sleepAnalysisContract.setSleepData(data)
                            } else {
                                sleepAnalysisContract.showErr(bean.message)
                            }
                        } else {
                            // The HTTP status did not match, so the response's status message is
                            // shown instead.
                            sleepAnalysisContract.showErr(response.message())
                        }
                    }

                })
    }

    override fun start() {

    }
}
