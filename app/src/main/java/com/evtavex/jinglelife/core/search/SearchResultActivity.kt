/*
 * Hosts the search results screen for the keywords and search type read from the starting intent.
 * initView sizes a status-bar spacer, wires the back button and hides the add button, then calls
 * setupFragment. Type 0 builds a two-tab pager, goods first and content second, each tab a
 * SearchListFragment. Any other type hides the tabs and pager and places one SearchListFragment
 * for that type in a frame.
 */
package com.evtavex.jinglelife.core.search

import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.ContentPagerAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import kotlinx.android.synthetic.main.activity_search_result.*
import java.util.LinkedList

class SearchResultActivity : BaseActivity() {
    private var fragments: MutableList<Fragment?>? = null
    private var contentPagerAdapter: ContentPagerAdapter? = null
    var keywords: String = ""
    var searchType: Int = 0
    override fun initContentView(): Int {
        return R.layout.activity_search_result
    }


    override fun initView() {
        val params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        // Sets the spacer's height to the system status bar height so the title bar starts below
        // it.
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        imageViewBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        imageViewAdd.visibility = View.GONE

        // The intent must carry a "keywords" string extra. A missing "searchType" falls back to 0,
        // the two-tab layout.
        keywords = intent.getStringExtra("keywords")
        searchType = intent.getIntExtra("searchType", 0)
        textViewTitle.text = "搜索结果"
        setupFragment()
    }

    // searchType 0 shows goods and content tabs; any other value shows a single list
    private fun setupFragment() {
        if (searchType == 0) {
            fragments = LinkedList<Fragment?>()
            // Titles are added in step with the fragments, so tab i is labelled mTitleList[i].
            val mTitleList: MutableList<String> = ArrayList<String>()
            mTitleList.add("商品")
            fragments!!.add(SearchListFragment().newInstance(keywords, 2))
            mTitleList.add("内容")
            fragments!!.add(SearchListFragment().newInstance(keywords, 1))
            // A limit of 2 keeps both tab fragments alive while swiping, so neither list is
            // rebuilt or searched again.
            viewPager.offscreenPageLimit = 2
            contentPagerAdapter = ContentPagerAdapter(supportFragmentManager, fragments!!, mTitleList)
            viewPager.adapter = contentPagerAdapter
            tabLayout_sliding_tabs.setTabTextColors(ContextCompat.getColor(this, R.color.colorTextTitle2),
                    ContextCompat.getColor(this, R.color.colorTextSelect))
            tabLayout_sliding_tabs.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorTextSelect))
            ViewCompat.setElevation(tabLayout_sliding_tabs, 10F)
            tabLayout_sliding_tabs.setupWithViewPager(viewPager)
        } else {
            layoutTab.visibility = View.GONE
            viewPager.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
            val transaction = this.supportFragmentManager.beginTransaction()
            // searchType is passed straight through as the fragment's type, which
            // SearchListFragment handles only for 1 and 2.
            transaction.add(R.id.frameLayout, SearchListFragment().newInstance(keywords, searchType))
            transaction.commit()
        }

    }

    override fun viewName(): String {
        return "搜索结果"
    }
}
