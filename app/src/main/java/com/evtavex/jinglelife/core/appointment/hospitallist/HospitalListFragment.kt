/*
 * Shows hospitals in a pull-to-refresh list that loads more pages as the user scrolls. initView
 * creates the presenter, wires the adapter and listeners, then calls start to load the first list.
 * A pull calls reflesh, and reaching the end calls loadMore. The presenter answers through
 * addHospitalList, which replaces the rows, or setHospitalListAdapter, which appends them. The
 * isSelectedDepartment flag decides whether rows show a button and which screen a tap opens.
 */
package com.evtavex.jinglelife.core.appointment.hospitallist

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.HospitalListAdapter
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.bean.HospitalListBean
import com.evtavex.jinglelife.core.appointment.doctor.DoctorListActivity
import com.evtavex.jinglelife.core.appointment.hospitaldetail.HospitalDetailActivity
import kotlinx.android.synthetic.main.fragment_hospital_list.*

/**
 * 医院列表界面
 */
@SuppressLint("ValidFragment")
class HospitalListFragment() : BaseFragment(), HospitalListContract.View, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    // Kept in the arguments, so a fragment that the system re-creates through the no-argument
    // constructor (rotation, a restored process) has it too.
    constructor(isSelectedDepartment: Boolean) : this() {
        arguments = Bundle().apply { putBoolean("isSelectedDepartment", isSelectedDepartment) }
    }

    // Needs the arguments bundle, so the fragment must first be built through the one-argument
    // constructor. A missing key reads as false.
    val isSelectedDepartment: Boolean get() = arguments!!.getBoolean("isSelectedDepartment")

    override lateinit var presenter: HospitalListContract.Presenter


    private var hospitalListAdapter = HospitalListAdapter()


    override fun viewName(): String {
        return ""
    }

    override fun initView() {
        // Building the presenter also assigns it to this property from the presenter's init block.
        presenter = HospitalListPresenter(this)
        val layoutManager = LinearLayoutManager(activity, LinearLayout.VERTICAL, false)
        hospitalListAdapter.openLoadAnimation()

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = hospitalListAdapter
        swipeRefreshLayout.setColorSchemeColors(0xff00ff00.toInt(), 0xff0000ff.toInt(), 0xffffff00.toInt())
        // The user must pull 300 pixels before a refresh starts.
        swipeRefreshLayout.setDistanceToTriggerSync(300)
        hospitalListAdapter.isShowButton(isSelectedDepartment)

        // The adapter calls onLoadMoreRequested when the recyclerView scrolls to its last row.
        hospitalListAdapter.setOnLoadMoreListener(this, recyclerView)
        swipeRefreshLayout.setOnRefreshListener(this)
        // The detail intent is built for every tap, but it is started only when no department was
        // selected. Otherwise the doctor list opens, and the tapped position is not passed on.
        hospitalListAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, HospitalDetailActivity::class.java)
            if (isSelectedDepartment) {
                val intent2 = Intent(activity, DoctorListActivity::class.java)
                startActivity(intent2)
            } else {
                startActivity(intent)
            }
        }
        presenter.start()
    }

    // Stops the refresh spinner and hides the loading view, then swaps in the whole list. This
    // ends both the first load and a pull-to-refresh.
    override fun addHospitalList(hospitalList: ArrayList<HospitalListBean>) {
        swipeRefreshLayout.isRefreshing = false
        loadingView.visibility = View.GONE
        hospitalListAdapter.setNewData(hospitalList)
    }

    override fun initContentView(): Int {
        return R.layout.fragment_hospital_list
    }


    override fun onRefresh() {
        presenter.reflesh()
    }

    override fun onLoadMoreRequested() {
        presenter.loadMore()
    }

    override fun setHospitalListAdapter(hospitalList: ArrayList<HospitalListBean>) {
        // The Handler posts to the looper of the thread that creates it. After one second it ends
        // the load-more state and appends the page. Five new rows, for example, follow the seven
        // from the first load, giving twelve.
        Handler().postDelayed({
            hospitalListAdapter.loadMoreComplete()

            hospitalListAdapter.addData(hospitalList)
        }, 1000)
    }

    override fun showErr() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
