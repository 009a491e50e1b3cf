/*
 * Sends each reading to the backend. The bean is turned into a Gson JsonObject and handed to the
 * matching API call, and save enqueues that call together with the view's success method for that
 * reading. The presenter registers itself on the view when it is built, and start loads nothing,
 * so work begins only with a save call.
 */
package com.evtavex.jinglelife.core.measuringinstrument.activity

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.BloodOxygenBean
import com.evtavex.jinglelife.bean.BloodPressureBean
import com.evtavex.jinglelife.bean.BloodSugarBean
import com.evtavex.jinglelife.bean.ECGBean
import com.evtavex.jinglelife.bean.TemperatureBean
import com.evtavex.jinglelife.config.Constants.REQUEST_SUCCESS_CODE
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MeasuringInstrumentPresenter(private val view: MeasuringInstrumentContract.View) :
    MeasuringInstrumentContract.Presenter {

    init {
        view.presenter = this
    }

    override fun start() {
    }

    override fun saveTemperature(temperatureBean: TemperatureBean) {
        save(RetrofitFactory.getInstance().apiService.saveTemperature(json(temperatureBean))) {
            view.showTemperatureSuccess()
        }
    }

    override fun saveBloodOxygen(bloodOxygenBean: BloodOxygenBean) {
        save(RetrofitFactory.getInstance().apiService.saveBloodOxygen(json(bloodOxygenBean))) {
            view.showBloodOxygenSuccess()
        }
    }

    override fun saveBloodSugar(bloodSugarBean: BloodSugarBean) {
        save(RetrofitFactory.getInstance().apiService.saveBloodSugar(json(bloodSugarBean))) {
            view.showBloodSugarSuccess()
        }
    }

    override fun saveEcg(ecgBean: ECGBean) {
        save(RetrofitFactory.getInstance().apiService.saveEcg(json(ecgBean))) {
            view.showEcgSuccess()
        }
    }

    override fun saveBloodPressure(bloodPressureBean: BloodPressureBean) {
        save(RetrofitFactory.getInstance().apiService.saveBloodPressure(json(bloodPressureBean))) {
            view.showBloodPressureSuccess()
        }
    }

    private fun json(bean: Any): JsonObject {
        // A new Gson instance is made on each call; asJsonObject throws if the bean does not
        // serialize to a JSON object.
        return Gson().toJsonTree(bean).asJsonObject
    }

    private fun save(call: Call<BaseBackBean>, success: () -> Unit) {
        call.enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                val backBean = response.body()
                // Both the HTTP status and the body's own code must equal REQUEST_SUCCESS_CODE. A
                // matching status with any other body code goes to showError with the body's
                // message.
                if (response.code() == REQUEST_SUCCESS_CODE && backBean != null && backBean.code == REQUEST_SUCCESS_CODE) {
                    success()
                } else {
                    view.showError(backBean?.message ?: response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                // A throwable without a message gives showError an empty string.
                view.showError(t.message ?: "")
            }
        })
    }
}
