/*
 * Declares the two halves of the departments screen: the view shows a parent list and a child
 * list, and the presenter loads the children for a named parent.
 */
package com.evtavex.jinglelife.core.appointment.departments

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.DepartmentsBean

interface HospitalDepartmentsContract {

    interface View : BaseView<Presenter> {
        fun setDepartmentsAdapter(departmentsBean:ArrayList<DepartmentsBean>)
        fun setItemDepartmentsAdapter(departmentsBean:ArrayList<DepartmentsBean>)
        fun showErr()
    }

    interface Presenter : BasePresenter {
        fun getItems(father:String)

    }
}
