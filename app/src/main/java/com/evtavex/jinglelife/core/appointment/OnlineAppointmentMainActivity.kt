/*
 * Hosts the online appointment screen: a status-bar spacer, a back button and title, and a tabbed
 * pager of three fragments. initView sizes the spacer and wires the header, then calls
 * setupFragment. That method builds titles and fragments in matching order, hands both to
 * ContentPagerAdapter and binds the tab layout to the pager.
 */
package com.evtavex.jinglelife.core.appointment

import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.widget.RelativeLayout

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.ContentPagerAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.core.appointment.departments.HospitalDepartmentsFragment
import com.evtavex.jinglelife.core.appointment.hospitallist.HospitalListFragment
import com.evtavex.jinglelife.core.appointment.illnesses.IllnessesFragment
import com.evtavex.jinglelife.toast.DisplayUtils
import kotlinx.android.synthetic.main.activity_online_appointment_main.*

import java.util.LinkedList

class OnlineAppointmentMainActivity : BaseActivity() {

    private var fragments: MutableList<Fragment>? = null
    private var contentPagerAdapter: ContentPagerAdapter? = null
    override fun initContentView(): Int {
        return R.layout.activity_online_appointment_main
    }

    override fun initView() {
        // The spacer takes the status bar's height so the content below it clears the status bar.
        // The params are assigned back to the view so the new height is applied.
        val params: RelativeLayout.LayoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        textViewTitle.text = "预约挂号"
        imageViewBack.setOnClickListener {
            finish()
        }
        setupFragment()

    }

    private fun setupFragment() {
        val titles: MutableList<String> = ArrayList()
        titles.add("医院挂号")
        titles.add("科室挂号")
        titles.add("疾病挂号")
        // With three titles the limit is 2, so all three fragments stay alive when switching tabs.
        viewPager.offscreenPageLimit = titles.size - 1
        fragments = LinkedList()
        val hospitalListFragment = HospitalListFragment(false)
        val hospitalDepartmentsFragment = HospitalDepartmentsFragment(false)
        val illnessesFragment = IllnessesFragment()

        // This order must match titles: position 0 is the hospital list, 1 departments, 2
        // illnesses.
        fragments!!.add(hospitalListFragment)
        fragments!!.add(hospitalDepartmentsFragment)
        fragments!!.add(illnessesFragment)
        contentPagerAdapter = ContentPagerAdapter(supportFragmentManager, fragments!!, titles)
        viewPager.adapter = contentPagerAdapter
        tabLayout_sliding_tabs.setTabTextColors(ContextCompat.getColor(this, R.color.colorTextTitle2), ContextCompat.getColor(this, R.color.colorTextSelect))
        tabLayout_sliding_tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorTextSelect))
        ViewCompat.setElevation(tabLayout_sliding_tabs, 10f)
        // Binding comes after the adapter is set because the tabs are filled from the pager's
        // adapter.
        tabLayout_sliding_tabs.setupWithViewPager(viewPager)
    }

    override fun getViewName(): String {
        return "预约挂号"
    }

}
