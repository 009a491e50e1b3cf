/*
 * Supplies fixed in-memory department lists to the view at once, with no background work. start
 * sends seven parent entries through setDepartmentsAdapter, and the view then calls getItems.
 * getItems sends five child entries through setItemDepartmentsAdapter. Each call builds new bean
 * objects.
 */
package com.evtavex.jinglelife.core.appointment.departments

import com.evtavex.jinglelife.bean.DepartmentsBean

class HospitalDepartmentsPresenter(private val hospitalDepartmentsContract: HospitalDepartmentsContract.View) : HospitalDepartmentsContract.Presenter {
    init {
        // Registering on the view here means that constructing the presenter is enough to link the
        // two.
        hospitalDepartmentsContract.presenter = this
    }
    /**
     * Every call builds the same five entries, whatever name is passed in.
     */
    override fun getItems(father:String) {
        val departmentsItemsList = arrayListOf<DepartmentsBean>()
        val departmentsItemo = DepartmentsBean()
        departmentsItemo.setName("普外科")
        val departmentsItem1 = DepartmentsBean()
        departmentsItem1.setName("神经外科")
        val departmentsItem2 = DepartmentsBean()
        departmentsItem2.setName("心胸外科")
        val departmentsItem3 = DepartmentsBean()
        departmentsItem3.setName("血管外科")
        val departmentsItem4 = DepartmentsBean()
        departmentsItem4.setName("骨科")
        departmentsItemsList.add(departmentsItemo)
        departmentsItemsList.add(departmentsItem1)
        departmentsItemsList.add(departmentsItem2)
        departmentsItemsList.add(departmentsItem3)
        departmentsItemsList.add(departmentsItem4)
        hospitalDepartmentsContract.setItemDepartmentsAdapter(departmentsItemsList)

    }

    override fun start() {
        getHospitalDepartmentsList()
  }


    /**
     * The order of the adds sets the display order. The first entry's name is what the fragment
     * requests children for first.
     */
    private fun getHospitalDepartmentsList() {
        val departmentsList = arrayListOf<DepartmentsBean>()
        val departmentso = DepartmentsBean()
        departmentso.setName("内科")
        val departments1 = DepartmentsBean()
        departments1.setName("外科")
        val departments2 = DepartmentsBean()
        departments2.setName("妇产科")
        val departments3 = DepartmentsBean()
        departments3.setName("儿科")
        val departments4 = DepartmentsBean()
        departments4.setName("耳鼻喉科")
        val departments5 = DepartmentsBean()
        departments5.setName("口腔科")
        val departments6 = DepartmentsBean()
        departments6.setName("皮肤科")
        departmentsList.add(departmentso)
        departmentsList.add(departments1)
        departmentsList.add(departments2)
        departmentsList.add(departments3)
        departmentsList.add(departments4)
        departmentsList.add(departments5)
        departmentsList.add(departments6)
        hospitalDepartmentsContract.setDepartmentsAdapter(departmentsList)
    }
}
