/*
 * Doctor list screen: it builds its presenter, sizes the status-bar spacer, sets the title, back
 * button and list, and then starts the presenter. Doctors arrive through setRecyclerViewAdapter,
 * which replaces the adapter's data.
 */
package com.evtavex.jinglelife.core.appointment.doctor

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.DoctorListAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DoctorBean
import com.evtavex.jinglelife.toast.DisplayUtils
import kotlinx.android.synthetic.main.activity_doctor_list.*

/**
 * 医生列表: the doctors of the department (extra "department") or of the hospital tapped.
 */
class DoctorListActivity : BaseActivity(), DoctorListActivityContract.View {

    override lateinit var presenter: DoctorListActivityContract.Presenter

    private val doctorListAdapter = DoctorListAdapter()

    override fun initContentView(): Int = R.layout.activity_doctor_list

    override fun viewName(): String = "医生列表"

    override fun initView() {
        // Built first, because presenter is lateinit and start() at the end reads it.
        presenter = DoctorListActivityPresenter(this)
        // The spacer takes the status bar's height so the title sits below it; the cast holds only
        // while the spacer's parent is a RelativeLayout.
        val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        // Setting the params back makes the view lay itself out again at the new height.
        layoutStatusBar.layoutParams = layoutParams
        // The hospital list opens this screen without a department.
        textViewTitle.text = intent.getStringExtra("department") ?: "选择医生"
        // INVISIBLE, not GONE, so the button keeps its space and the title stays where it is.
        imageViewAdd.visibility = View.INVISIBLE
        imageViewBack.setOnClickListener { finish() }
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = doctorListAdapter
        // Runs last, once the adapter is attached, so doctors that come back land in a list
        // already on screen.
        presenter.start()
    }

    override fun setRecyclerViewAdapter(doctorBeanList: ArrayList<DoctorBean>) {
        doctorListAdapter.setNewData(doctorBeanList)
    }

    // Errors are dropped, so a failed load leaves the list as it was, which is empty on first
    // load.
    override fun showErr() {
    }
}
