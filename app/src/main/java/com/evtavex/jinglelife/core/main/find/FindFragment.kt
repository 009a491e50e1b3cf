/*
 * Shows one article list page per tag in the bundled index data under a tab strip, with a search
 * box that opens the search screen. initView reads the bundled data, sizes the status-bar spacer,
 * builds the pager and registers for EventBus; onDestroyView unregisters. A ChangeFindPage event
 * later switches to the tab at the given index.
 */
package com.evtavex.jinglelife.core.main.find

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.widget.LinearLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.ContentPagerAdapter
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.bean.AppIndexBackBean
import com.evtavex.jinglelife.core.search.HomeSearchActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import kotlinx.android.synthetic.main.fragment_find.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.LinkedList

@SuppressLint("ValidFragment")
class FindFragment : BaseFragment() {

    private var fragments: MutableList<Fragment?>? = null

    private var contentPagerAdapter: ContentPagerAdapter? = null

    private var selectPosition = 0

    private lateinit var appIndexBean: AppIndexBackBean.AppIndexBean

    /**
     * Stores the data under the key appIndexBean, the same key initView reads back, so it survives
     * the system recreating the fragment.
     */
    fun newInstance(appIndexBean: AppIndexBackBean.AppIndexBean) :FindFragment{
        val findFragment = FindFragment()
        val bundle = Bundle()
        bundle.putSerializable("appIndexBean", appIndexBean)
        findFragment.arguments = bundle
        return findFragment
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // The fragment must be built with these arguments, or the lateinit field stays unset and
        // setupFragment fails on its first read.
        if (arguments != null) {
            appIndexBean = arguments!!.getSerializable("appIndexBean") as AppIndexBackBean.AppIndexBean
        }
        val statusBarView = layoutStatusBar
        // The spacer gets the status bar height so the content below starts beneath the status
        // bar; the cast requires its parent to be a LinearLayout.
        val linearParams = statusBarView.layoutParams as LinearLayout.LayoutParams
        linearParams.height = DisplayUtils.getStatusBarHeight(activity!!)
        statusBarView.layoutParams = linearParams
        textViewSearch.setOnClickListener {
            startActivity(
                Intent(activity,
                HomeSearchActivity::class.java))
        }
        this.setupFragment()
    }

    override fun viewName(): String {
        return "发现"
    }

    override fun initContentView(): Int {
        return R.layout.fragment_find
    }


    private fun setupFragment() {
        fragments = LinkedList<Fragment?>()
        val titles = ArrayList<String>()
        // Pages and titles are added in the same order, so tab i, page i and tag i line up, which
        // is what the event's tab index relies on.
        appIndexBean.getArticle().forEach { tabBean ->
            val fragment = FindListFragment(tabBeanData = tabBean)
            fragments!!.add(fragment)
            titles.add(tabBean.getName())
        }
        // With three tags the limit is 2, so every other page stays alive and no list is reloaded
        // when swiping back.
        viewPager.offscreenPageLimit = titles.size - 1
        contentPagerAdapter = ContentPagerAdapter(activity!!.supportFragmentManager, fragments!!, titles)
        viewPager.adapter = contentPagerAdapter
        tabLayout_sliding_tabs.setTabTextColors(ContextCompat.getColor(activity!!, R.color.colorTextTitle2),
            ContextCompat.getColor(activity!!, R.color.colorTextSelect))
        tabLayout_sliding_tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(activity!!, R.color.colorTextSelect))
        ViewCompat.setElevation(tabLayout_sliding_tabs,10f)
        tabLayout_sliding_tabs.setupWithViewPager(viewPager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches views; if no tab exists at the index, getTabAt
     * returns null and the !! throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.ChangeFindPage) {
        selectPosition = messageEvent.tab
        tabLayout_sliding_tabs.getTabAt(selectPosition)!!.select()
        viewPager.currentItem = selectPosition
    }

}
