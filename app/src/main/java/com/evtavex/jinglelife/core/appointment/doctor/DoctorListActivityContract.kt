/*
 * Pairs a doctor-list view, which either shows a list of DoctorBean items or reports an error,
 * with a presenter that adds nothing beyond BasePresenter.
 */
package com.evtavex.jinglelife.core.appointment.doctor

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.DoctorBean

interface DoctorListActivityContract {
    interface  View: BaseView<Presenter>{
        fun setRecyclerViewAdapter(doctorBeanList: ArrayList<DoctorBean>)
        fun showErr()
    }
    interface Presenter: BasePresenter{

    }
}
