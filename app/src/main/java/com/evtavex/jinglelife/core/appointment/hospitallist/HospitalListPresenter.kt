/*
 * Feeds the hospital list view with lists that are built in memory. The presenter registers itself
 * with the view when constructed. start and reflesh both hand the view a seven-entry list that
 * replaces its rows, while loadMore hands it a five-entry page to append. Each entry in a list is
 * the same bean object added again, so all rows show identical data.
 */
package com.evtavex.jinglelife.core.appointment.hospitallist

import com.evtavex.jinglelife.bean.HospitalListBean

class HospitalListPresenter(private val hospitalListContract: HospitalListContract.View) : HospitalListContract.Presenter {
    /**
     * Ties the view to this presenter, so constructing the presenter is enough to wire both ways.
     */
    init {
        hospitalListContract.presenter = this
    }

    override fun start() {
        getHospitalList()

    }

    /**
     * Builds one bean and adds it five times as a single page, then hands it to
     * setHospitalListAdapter for delayed appending.
     */
    override fun loadMore() {
        var hospitalList = ArrayList<HospitalListBean>()
        val hospitalListBean = HospitalListBean()
        hospitalListBean.name = "浙江省中医院"
        hospitalListBean.grade = "三级甲等"
        hospitalListBean.address = "浙江省杭州市邮电路54号"
        hospitalListBean.headUrl = "http://images.example/18-5-2/52966109.jpg"
        hospitalListBean.distance = "10.5km"
        hospitalList.add(hospitalListBean)
        hospitalList.add(hospitalListBean)
        hospitalList.add(hospitalListBean)
        hospitalList.add(hospitalListBean)
        hospitalList.add(hospitalListBean)
        hospitalListContract.setHospitalListAdapter(hospitalList)
    }

    override fun reflesh() {
        getHospitalList()
    }

    /**
     * Seven copies go to addHospitalList, which replaces the rows rather than appending them. A
     * refresh therefore resets the list to seven rows.
     */
    private fun getHospitalList() {
        var hospitalList = ArrayList<HospitalListBean>()
        val hospitalListBean = HospitalListBean()
        hospitalListBean.name = "浙江省中医院"
        hospitalListBean.grade = "三级甲等"
        hospitalListBean.address = "浙江省杭州市邮电路54号"
        hospitalListBean.headUrl = "http://images.example/18-5-2/52966109.jpg"
        hospitalListBean.distance = "10.5km"
        hospitalList.add(hospitalListBean)
        hospitalList.add(hospitalListBean)
        hospitalList.add(hospitalListBean)
        hospitalList.add(hospitalListBean)
        hospitalList.add(hospitalListBean)
        hospitalList.add(hospitalListBean)
        hospitalList.add(hospitalListBean)
        hospitalListContract.addHospitalList(hospitalList)
    }


}
