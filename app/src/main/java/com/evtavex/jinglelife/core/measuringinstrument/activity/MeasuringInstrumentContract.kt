/*
 * Each save call in Presenter pairs with one show…Success call in View, five readings in all.
 * Every failure, whatever the reading, goes to the single showError, so the error call itself does
 * not say which reading it belongs to.
 */
package com.evtavex.jinglelife.core.measuringinstrument.activity

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.BloodOxygenBean
import com.evtavex.jinglelife.bean.BloodPressureBean
import com.evtavex.jinglelife.bean.BloodSugarBean
import com.evtavex.jinglelife.bean.ECGBean
import com.evtavex.jinglelife.bean.TemperatureBean

/**
 * Contract between the monitor screen and the presenter that saves each reading for the member.
 */
interface MeasuringInstrumentContract {

    interface Presenter : BasePresenter {
        fun saveTemperature(temperatureBean: TemperatureBean)
        fun saveBloodOxygen(bloodOxygenBean: BloodOxygenBean)
        fun saveBloodSugar(bloodSugarBean: BloodSugarBean)
        fun saveEcg(ecgBean: ECGBean)
        fun saveBloodPressure(bloodPressureBean: BloodPressureBean)
    }

    interface View : BaseView<Presenter> {
        fun showTemperatureSuccess()
        fun showEcgSuccess()
        fun showBloodSugarSuccess()
        fun showBloodOxygenSuccess()
        fun showBloodPressureSuccess()
        fun showError(err: String)
    }
}
