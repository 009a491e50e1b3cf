/*
 * Shows two vertical lists side by side: parent departments on the left and their sub-departments
 * on the right. initView attaches both adapters and then calls presenter.start(). The presenter
 * answers at once through setDepartmentsAdapter, which loads the first parent's children. A tap on
 * a different left row highlights it and requests that row's children. A tap on a right row opens
 * the next screen with the department name. selectPosition records which left row's children are
 * currently shown.
 */
package com.evtavex.jinglelife.core.appointment.departments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.HospitalDepartmentsLeftAdapter
import com.evtavex.jinglelife.adapter.HospitalDepartmentsRightAdapter
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.bean.DepartmentsBean
import com.evtavex.jinglelife.core.appointment.doctor.DoctorListActivity
import com.evtavex.jinglelife.core.appointment.hospitallist.HospitalListActivity
import kotlinx.android.synthetic.main.fragment_hospital_departments.*

@SuppressLint("ValidFragment")
class HospitalDepartmentsFragment() : BaseFragment(), HospitalDepartmentsContract.View {

    // Kept in the arguments, so a fragment that the system re-creates through the no-argument
    // constructor (rotation, a restored process) has it too.
    constructor(isSelectedHospital: Boolean) : this() {
        arguments = Bundle().apply { putBoolean("isSelectedHospital", isSelectedHospital) }
    }

    // This needs the arguments bundle set by the Boolean constructor. With no bundle, the !!
    // throws.
    val isSelectedHospital: Boolean get() = arguments!!.getBoolean("isSelectedHospital")

    override fun viewName(): String {
        return ""
    }

    override lateinit var presenter: HospitalDepartmentsContract.Presenter
    // This starts at 0 because setDepartmentsAdapter loads row 0's children itself, so a tap on
    // row 0 right away reloads nothing.
    private var selectPosition = 0
    private var hospitalDepartmentsLeftAdapter = HospitalDepartmentsLeftAdapter()
    private var hospitalDepartmentsRightAdapter = HospitalDepartmentsRightAdapter()

    override fun initView() {
        // The presenter's init also assigns itself to presenter, so this line writes the same
        // object a second time. It must run before presenter.start().
        presenter = HospitalDepartmentsPresenter(this)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        hospitalDepartmentsLeftAdapter.openLoadAnimation()
        recyclerViewLeft.layoutManager = manager
        recyclerViewLeft.adapter = hospitalDepartmentsLeftAdapter
        val manager1 = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        hospitalDepartmentsRightAdapter.openLoadAnimation()
        recyclerViewRight.layoutManager = manager1
        recyclerViewRight.adapter = hospitalDepartmentsRightAdapter

        hospitalDepartmentsLeftAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->

            if (selectPosition != position) {
                hospitalDepartmentsLeftAdapter.setSelectPosition(position)
                hospitalDepartmentsLeftAdapter.notifyDataSetChanged()
                val bean = adapter.data[position] as DepartmentsBean
               val father= bean.name
                    presenter.getItems(father)
                // This is updated after getItems. The presenter replies at once, so the right list
                // has already been replaced by this point.
                selectPosition = position
            }
        }
        // A tap opens HospitalListActivity by default, or DoctorListActivity when
        // isSelectedHospital is true. Either way, the tapped name goes in as the "department"
        // extra.
        hospitalDepartmentsRightAdapter.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(activity, HospitalListActivity::class.java)
            if (isSelectedHospital) {
                intent = Intent(activity, DoctorListActivity::class.java)
            }
            intent.putExtra("department", (adapter.getItem(position) as DepartmentsBean).name)
            startActivity(intent)
        }
        // This must come after both adapters are attached, because the presenter pushes data into
        // them during this call.
        presenter.start()
    }

    override fun setDepartmentsAdapter(departmentsBean: ArrayList<DepartmentsBean>) {
        hospitalDepartmentsLeftAdapter.setNewData(departmentsBean)
        // On an empty list the right side keeps its old contents. Otherwise the first entry's
        // children are loaded to match selectPosition 0.
        if(departmentsBean.size>0){
            val father= departmentsBean[0].name
            presenter.getItems(father)
        }

    }

    override fun setItemDepartmentsAdapter(departmentsBean: ArrayList<DepartmentsBean>) {
        hospitalDepartmentsRightAdapter.setNewData(departmentsBean)
    }


    override fun showErr() {
    }

    override fun initContentView() = R.layout.fragment_hospital_departments

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
