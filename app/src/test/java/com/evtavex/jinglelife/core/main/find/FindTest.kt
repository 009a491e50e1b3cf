/*
 * Checks the Find tab built from the home index. It covers the three category tabs, the first page
 * of articles in each list, paging in the first list when scrolled to its end, switching pages
 * through an EventBus message, and opening search. A second test stops the backend after the first
 * page is in and expects the list's load-more footer to show its failure view. The index is read
 * straight from the backend with Gson and given to the fragment at creation.
 */
package com.evtavex.jinglelife.core.main.find

import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.bean.AppIndexBackBean
import com.evtavex.jinglelife.bean.ArticlesBean
import com.evtavex.jinglelife.core.data
import com.evtavex.jinglelife.core.host
import com.evtavex.jinglelife.core.search.HomeSearchActivity
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.util.EventCenter
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FindTest {
    @get:Rule
    val backend = Backend()

    /**
     * Unwraps a list fragment's root view, which is its RecyclerView, for the shared data()
     * helper.
     */
    private fun data(list: FindListFragment) = data(list.view as RecyclerView)

    @Test
    fun theFindTabListsEachCategorysArticlesPageByPage() {
        // the home index as the welcome screen caches it
        val index = Gson().fromJson(URL("http://127.0.0.1:8765/api/appIndex").readText(), AppIndexBackBean::class.java).data
        val host = host(FindFragment().newInstance(index))
        val tabs = host.findViewById<TabLayout>(R.id.tabLayout_sliding_tabs)
        assertEquals(listOf("健康资讯", "养生保健", "医学科普"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // a frame: the pager lays out its pages
        val lists = host.supportFragmentManager.fragments.filterIsInstance<FindListFragment>()
        // Each list fills from its own request, so the wait holds until every one has items.
        Backend.waitFor { lists.size == 3 && lists.all { data(it).isNotEmpty() } }
        // A first page of 10 against 12 after the next page means the second page brings the
        // remaining 2.
        assertEquals(listOf(10, 4, 3), lists.map { data(it).size })
        assertEquals("秋冬季节老人如何预防感冒", (data(lists[0])[0] as ArticlesBean).title)

        // scrolled to the end, the first category's second and last page follows
        val first = lists[0].view as RecyclerView
        first.scrollToPosition(first.adapter!!.itemCount - 1)
        Backend.waitFor {
            // Laying out on each pass makes the RecyclerView bind its rows, so the last child
            // checked below is the current footer.
            first.layout(0, 0, 480, 4000)
            data(lists[0]).size == 12 &&
                first.getChildAt(first.childCount - 1).findViewById<View?>(R.id.load_more_load_end_view)?.visibility == View.VISIBLE
        }

        // currentItem is checked right after posting with no wait, so the page switch must happen
        // during the post itself.
        EventBus.getDefault().post(EventCenter.ChangeFindPage(2))
        assertEquals(2, host.findViewById<ViewPager>(R.id.viewPager).currentItem)
        host.findViewById<View>(R.id.textViewSearch).performClick()
        assertEquals(HomeSearchActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun offlineTheNextPageShowsThatItFailed() {
        val index = Gson().fromJson(URL("http://127.0.0.1:8765/api/appIndex").readText(), AppIndexBackBean::class.java).data
        val host = host(FindFragment().newInstance(index))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val list = host.supportFragmentManager.fragments.filterIsInstance<FindListFragment>()[0]
        Backend.waitFor { data(list).size == 10 }
        // The server stops only after the first page is in, so only the next-page request fails.
        backend.stop()
        val first = list.view as RecyclerView
        first.scrollToPosition(first.adapter!!.itemCount - 1)
        Backend.waitFor {
            first.layout(0, 0, 480, 4000)
            first.getChildAt(first.childCount - 1).findViewById<View?>(R.id.load_more_load_fail_view)?.visibility == View.VISIBLE
        }
    }
}
