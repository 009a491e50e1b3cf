/*
 * Shows a department's hospital list by placing a hospital list fragment into the activityMain
 * container, below a title bar that shows the department name passed in the intent. The status bar
 * spacer is sized to the real status bar height, the search icon is hidden, and the back arrow
 * finishes the activity.
 */
package com.evtavex.jinglelife.core.appointment.hospitallist

import android.widget.RelativeLayout
import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import kotlinx.android.synthetic.main.activity_hospital_list.*



class HospitalListActivity : BaseActivity() {


    private var department: String=""

    override fun viewName(): String {
        return localClassName
    }


    override fun initView() {

        department = intent.getStringExtra("department")
        // Stretches the spacer view to the status bar height so the title bar sits below it.
        val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutParams

        imageViewSearch.visibility = View.GONE
        textViewTitle.text = department
        imageViewBack.setOnClickListener {
            finish()
        }
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Passing true makes the list show its button and send row taps to the doctor list.
        fragmentTransaction.add(R.id.activityMain, HospitalListFragment(true))
        fragmentTransaction.commit() // ！千万别忘了提交事务


    }

    override fun initContentView(): Int {
        return R.layout.activity_hospital_list
    }
}
