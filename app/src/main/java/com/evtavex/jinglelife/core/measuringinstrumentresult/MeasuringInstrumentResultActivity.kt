/*
 * Shows a guardian's health records as five swipeable tabs, with one fragment per measurement
 * label. initView reads the guardian id from the launching intent, sizes the status bar spacer,
 * sets up the title bar and back button, then calls setupFragment. setupFragment builds matching
 * lists of titles and fragments and gives both to a ContentPagerAdapter on the ViewPager. It then
 * links the TabLayout to the pager, so tapping a tab and swiping move together. guardianId must be
 * set before setupFragment runs, because each fragment receives it when it is created.
 */
package com.evtavex.jinglelife.core.measuringinstrumentresult

import android.annotation.SuppressLint
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.ContentPagerAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.DisplayUtils

import java.util.ArrayList
import java.util.LinkedList

class MeasuringInstrumentResultActivity : BaseActivity() {
    private var fragments: MutableList<Fragment?>? = null

    private var contentPagerAdapter: ContentPagerAdapter? = null

    private var selectPosition: Int = 0

    private var guardianId: Int = 0

    @SuppressLint("SetTextI18n")
    override fun initView() {

        // Falls back to 0 when the intent carries no "guardianId" extra, and that 0 is then passed
        // to every fragment.
        guardianId = intent.getIntExtra("guardianId", 0)

        val paramsTitle = (this.findViewById(R.id.layoutStatusBar) as RelativeLayout).layoutParams as RelativeLayout.LayoutParams
        // Makes the spacer exactly as tall as the system status bar, so the title bar sits just
        // below it.
        paramsTitle.height = DisplayUtils.getStatusBarHeight(this@MeasuringInstrumentResultActivity)
        (this.findViewById(R.id.layoutStatusBar) as RelativeLayout).layoutParams = paramsTitle

        (this.findViewById(R.id.textViewTitle) as TextView).text = "健康记录"
        (this.findViewById(R.id.imageViewAdd) as ImageView).visibility = View.INVISIBLE

        (this.findViewById(R.id.imageViewBack) as ImageView).setOnClickListener {
            finish()
        }

        setupFragment()
    }

    private fun setupFragment() {

        fragments = LinkedList()

        val titleList = ArrayList<String>()

        titleList.add("血压")
        titleList.add("血糖")
        titleList.add("体温")
        titleList.add("心电")
        titleList.add("血氧")

        // Fragments are added in the same order as titleList, so the adapter pairs each fragment
        // with the tab title at the same index; keep the two lists aligned when adding or removing
        // a category.
        fragments!!.add(MeasuringInstrumentResultFragment().newInstance("血压", guardianId))
        fragments!!.add(MeasuringInstrumentResultFragment().newInstance("血糖", guardianId))
        fragments!!.add(MeasuringInstrumentResultFragment().newInstance("体温", guardianId))
        fragments!!.add(MeasuringInstrumentResultFragment().newInstance("心电", guardianId))
        fragments!!.add(MeasuringInstrumentResultFragment().newInstance("血氧", guardianId))

        (this.findViewById(R.id.viewPager) as ViewPager).offscreenPageLimit = titleList.size - 1

        contentPagerAdapter = ContentPagerAdapter(supportFragmentManager, fragments!!, titleList)
        (this.findViewById(R.id.viewPager) as ViewPager).adapter = contentPagerAdapter
        (this.findViewById(R.id.tabLayout_sliding_tabs) as TabLayout).setTabTextColors(ContextCompat.getColor(this, R.color.colorTextTitle1), ContextCompat.getColor(this, R.color.colorTextSelect))
        (this.findViewById(R.id.tabLayout_sliding_tabs) as TabLayout).setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorTextSelect))

        // Lifts the tab strip 10 units above the pager content so it casts a shadow, including on
        // API levels where ViewCompat handles the missing elevation support.
        ViewCompat.setElevation(this.findViewById(R.id.tabLayout_sliding_tabs) as TabLayout, 10f)

        (this.findViewById(R.id.tabLayout_sliding_tabs) as TabLayout).setupWithViewPager(this.findViewById(R.id.viewPager) as ViewPager)
    }

    override fun initContentView(): Int {
        return R.layout.activity_measuring_instrument_result
    }

    override fun viewName(): String {
        return "健康记录"
    }
}
