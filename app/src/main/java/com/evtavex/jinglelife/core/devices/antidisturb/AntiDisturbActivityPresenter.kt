/*
 * Loads and saves do-not-disturb entries over the network and passes each outcome back to the
 * view. Both requests run asynchronously through Retrofit's enqueue, so the view is called later
 * from the response callbacks. A response counts as success only when the HTTP status and the
 * body's own code both equal Constants.REQUEST_SUCCESS_CODE. Otherwise the server or transport
 * message is logged and sent to showErr. The constructor sets itself as the view's presenter, so
 * the view exists before the presenter does.
 */
package com.evtavex.jinglelife.core.devices.antidisturb

import com.evtavex.jinglelife.bean.AvoidDisturbBean
import com.evtavex.jinglelife.bean.AvoidDisturbListBackBean
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AntiDisturbActivityPresenter(var antiDisturbActivityContract: AntiDisturbActivityContract.View) : AntiDisturbActivityContract.Presenter {
    init {
        // Constructing the presenter is all the view has to do to get its presenter property set.
        antiDisturbActivityContract.presenter = this
    }

    override fun getAntiDisturbList(id: Int) {
        RetrofitFactory.getInstance().apiService.getAntiDisturbList(id).enqueue(object : Callback<AvoidDisturbListBackBean> {
            override fun onResponse(call: Call<AvoidDisturbListBackBean>, response: Response<AvoidDisturbListBackBean>) {
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val avoidDisturbListBackBean = response.body()
                    if (avoidDisturbListBackBean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                        // A missing data object or missing avoidDisturb list is treated as an
                        // empty result, so a successful response always gives the view a list
                        // rather than an error.
                        if (avoidDisturbListBackBean.data != null && avoidDisturbListBackBean.data.avoidDisturb != null) {
                            antiDisturbActivityContract.setAntiDisturbList(avoidDisturbListBackBean.data.avoidDisturb)
                        } else {
                            antiDisturbActivityContract.setAntiDisturbList(arrayListOf())
                        }

                    } else {
                        Logger.d(avoidDisturbListBackBean.message)
                        antiDisturbActivityContract.showErr(avoidDisturbListBackBean.message)
                    }

                } else {
                    // For a non-success HTTP status, the response's reason phrase, not anything
                    // from the body, is what the user sees.
                    Logger.d(response.message())
                    antiDisturbActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<AvoidDisturbListBackBean>, t: Throwable) {
                t.message?.let { antiDisturbActivityContract.showErr(it) }
            }
        })
    }

    override fun saveAntiDisturb(avoidDisturbBean: AvoidDisturbBean) {
        // The bean is converted to a Gson JsonObject before sending, so the request fields follow
        // Gson's serialization of AvoidDisturbBean.
        RetrofitFactory.getInstance().apiService.saveAntiDisturb(Gson().toJsonTree(avoidDisturbBean).asJsonObject).enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val backBean = response.body()
                    // A successful HTTP response whose body carries a different code still ends in
                    // showErr.
                    if (backBean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                        antiDisturbActivityContract.saveAntiDisturbSuccess()
                    } else {
                        Logger.d(backBean.message)
                        antiDisturbActivityContract.showErr(backBean.message)
                    }

                } else {
                    Logger.d(response.message())
                    antiDisturbActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                t.message?.let { antiDisturbActivityContract.showErr(it) }
            }
        })
    }

    /**
     * Nothing loads on start; the view calls getAntiDisturbList itself with the id it wants.
     */
    override fun start() {
    }


}
