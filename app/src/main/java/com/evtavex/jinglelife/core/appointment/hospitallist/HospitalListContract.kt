/*
 * Pairs the hospital list screen with its presenter: the presenter pushes a fresh list or an extra
 * page to the view, and the view asks for refresh or more.
 */
package com.evtavex.jinglelife.core.appointment.hospitallist

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.HospitalListBean

interface HospitalListContract{
    interface View:BaseView<Presenter>{
        /**
         * Replaces the shown list, while setHospitalListAdapter appends a page.
         */
        fun addHospitalList(hospitalList:ArrayList<HospitalListBean>)
        fun setHospitalListAdapter(hospitalList:ArrayList<HospitalListBean>)
        fun showErr()
    }
    interface Presenter:BasePresenter{
        fun loadMore()
        fun reflesh()
    }
}
