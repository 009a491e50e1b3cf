/*
 * Robolectric tests for the home tab of MainActivity, driven through the Backend rule. home()
 * starts MainActivity, takes the fragment tagged "0" and waits until the article list has items,
 * which shows that the index has loaded. idle() then runs pending main-looper work before views
 * are measured or clicked. The tests check the index sections, the paging of the article list at
 * the bottom and when the category tab changes, and the screens the member card's buttons open.
 * They also check log-in gating, the per-user message link read at click time, and the gaps
 * between ad rows after a refresh.
 */
package com.evtavex.jinglelife.core.main.home

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v4.view.ViewPager
import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.bean.AppIndexBackBean
import com.evtavex.jinglelife.core.badge
import com.evtavex.jinglelife.core.data
import com.evtavex.jinglelife.core.emptyToken
import com.evtavex.jinglelife.core.rows
import com.evtavex.jinglelife.core.devices.add.AddDeviceActivity
import com.evtavex.jinglelife.core.devices.info.DeviceInfoActivity
import com.evtavex.jinglelife.core.heartrate.HeartRateActivity
import com.evtavex.jinglelife.core.location.RealTimeLocationActivity
import com.evtavex.jinglelife.core.measuringinstrument.activity.MeasuringInstrumentActivity
import com.evtavex.jinglelife.core.sleepanalysis.SleepAnalysisActivity
import com.evtavex.jinglelife.core.sports.SportsActivity
import com.evtavex.jinglelife.core.host
import com.evtavex.jinglelife.core.logIn
import com.evtavex.jinglelife.core.login.logincode.LoginActivity
import com.evtavex.jinglelife.core.main.shop.ShopFragment
import com.evtavex.jinglelife.core.tap
import com.evtavex.jinglelife.core.type
import com.evtavex.jinglelife.core.main.closeAll
import com.evtavex.jinglelife.core.main.startMain
import com.evtavex.jinglelife.core.texts
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.fragment_home.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @get:Rule
    val backend = Backend()

    @After
    fun leave() = closeAll()

    private fun home(): HomeFragment {
        val home = startMain().supportFragmentManager.findFragmentByTag("0") as HomeFragment
        // This wait suits only an index that has articles; the test with an empty article list
        // hosts its fragment without this helper.
        Backend.waitFor { home.recyclerViewArticle.adapter!!.itemCount > 0 }
        return home
    }

    /**
     * Advances the main looper's clock by 100 ms and runs the tasks due in that span, such as
     * layout passes and posted adapter updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun homeShowsTheIndexTheFamilyAndTheNextArticlesAtTheBottom() {
        val token = backend.logIn("13800000001", null)
        val watch = backend.api().addDevice(backend.api().addMember(token, "张建国", "父亲"), "JL0001", "13900000001")
        backend.api().addHeartRate(watch, "2019-12-01 08:00:00", 72)
        // Three messages for the logged-in user are expected to show as a badge of 3 on the
        // message icon.
        backend.api().addMessages("13800000001", 3)
        val home = home()
        Backend.waitFor { home.homeMemberRecyclerView.adapter!!.itemCount == 1 }
        idle()
        // The banner's first child is its ViewPager, which must hold two pages.
        assertEquals(2, (home.banner.getChildAt(0) as ViewPager).adapter!!.count)
        Backend.waitFor { badge(home.imageViewMessage) == 3 }
        assertTrue(texts(home.view!!).containsAll(listOf("睡眠", "我的家人", "推荐商品", "智能手表 Pro", "健康资讯",
            "养生保健", "张建国", "72", "秋冬季节老人如何预防感冒")))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(home.layoutAd.visibility, home.layoutAdv1.visibility))
        // The first page of articles holds 10 items.
        assertEquals(10, home.recyclerViewArticle.adapter!!.itemCount)

        // The largest scroll offset is the content height minus the viewport height; for example,
        // 3000 - 1800 = 1200 puts the bottom edge in view.
        home.scrollView.scrollTo(0, home.scrollView.getChildAt(0).measuredHeight - home.scrollView.measuredHeight)
        // Reaching the bottom loads the next page: 12 means two more articles arrived, and
        // layoutLoadEnd then marks the end of the list.
        Backend.waitFor(Duration.ofMillis(100)) { home.recyclerViewArticle.adapter!!.itemCount == 12 }
        assertEquals(View.VISIBLE, home.layoutLoadEnd.visibility)

        // Selecting the second category tab replaces the list with that category's 4 articles.
        home.tabLayout_sliding_tabs.getTabAt(1)!!.select()
        Backend.waitFor { home.recyclerViewArticle.adapter!!.itemCount == 4 }

        val card = home.homeMemberRecyclerView.getChildAt(0)
        // Each button of the member card maps to the screen it must start; the card is the first
        // child of the member list.
        mapOf(R.id.layoutHeartRate to HeartRateActivity::class.java, R.id.layoutSleepAnalysis to SleepAnalysisActivity::class.java,
            R.id.layoutSports to SportsActivity::class.java, R.id.layoutLocation to RealTimeLocationActivity::class.java,
            R.id.layoutRemind to DeviceInfoActivity::class.java, R.id.layoutMeasuringInstrument to MeasuringInstrumentActivity::class.java
        ).forEach { (button, screen) ->
            card.findViewById<View>(button).performClick()
            assertEquals(screen.name, shadowOf(home.activity).nextStartedActivity.component!!.className)
        }
        // layoutNext switches to the guardian tab; idleMainLooper runs the fragment transaction,
        // after which home is hidden and the fragment tagged "1" is visible.
        card.findViewById<View>(R.id.layoutNext).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(home.isHidden && home.activity!!.supportFragmentManager.findFragmentByTag("1")!!.isVisible)
    }

    @Test
    fun loggedOutAddingAFamilyMemberAsksToLogInFirst() {
        // No logIn here, so the user is logged out and the add card is shown.
        val home = home()
        assertEquals(View.VISIBLE, home.layoutAdd.visibility)
        home.layoutAdd.performClick()
        assertEquals("请先登入", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(home.activity).nextStartedActivity.component!!.className)

        emptyToken() // as the prefs file gives it back
        // An empty token must be treated the same as a missing one.
        home.layoutAdd.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(home.activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun anIndexWithoutArticlesShowsTheHomeAndARefreshLoadsTheIndexAgain() {
        // newInstance is called on a throwaway instance with an index whose article list is empty,
        // and host() shows the fragment outside MainActivity.
        val home = HomeFragment().newInstance(AppIndexBackBean.AppIndexBean().apply { article = ArrayList() })
        host(home)
        home.refreshLayout.autoRefresh()
        // The wait ends only once the refresh has fetched the index again and built three category
        // tabs.
        Backend.waitFor { home.tabLayout_sliding_tabs.tabCount == 3 }
    }

    @Test
    fun aMemberWithoutAWatchIsSentToBindOne() {
        backend.api().addMember(backend.logIn("13800000001", null), "王秀英", "母亲")
        val home = home()
        Backend.waitFor { home.homeMemberRecyclerView.adapter!!.itemCount == 1 }
        idle()
        // The sleep-analysis button is one of the card's buttons; with no watch bound, it must
        // show the toast and open AddDeviceActivity.
        home.homeMemberRecyclerView.getChildAt(0).findViewById<View>(R.id.layoutSleepAnalysis).performClick()
        assertEquals("请先绑定设备", ShadowToast.getTextOfLatestToast())
        assertEquals(AddDeviceActivity::class.java.name, shadowOf(home.activity).nextStartedActivity.component!!.className)
    }

    /** The message icons of Home and Shop open the logged-in user's messages page; after another log-in, that user's. */
    @Test
    fun theMessageIconsOpenTheUsersMessages() {
        logIn(backend, "13800000001")
        val main = startMain()
        val home = main.supportFragmentManager.findFragmentByTag("0") as HomeFragment
        // The shop fragment tagged "2" shares the same activity, so its message icon is checked
        // against the same started-activity queue.
        val shop = main.supportFragmentManager.findFragmentByTag("2") as ShopFragment
        // Returns the data URI of the intent a click started, or null if it started none.
        fun opened(icon: View): String? {
            icon.performClick()
            return shadowOf(main).nextStartedActivity?.dataString
        }
        // A click made before the listener is set would start nothing, so the test waits for it.
        Backend.waitFor { home.imageViewMessage.hasOnClickListeners() }
        // Each user's own message link comes from the backend's user record.
        val first = backend.api().user("13800000001")["MessageLink"].asString
        assertEquals(first, opened(home.imageViewMessage))
        assertEquals(first, opened(shop.view!!.findViewById(R.id.imageViewMessage)))

        val login = org.robolectric.Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.editText_phoneNumber, "13800000002")
        // smsCode runs the send-code tap and returns the code sent to that number, which is then
        // typed into the code field.
        login.type(R.id.editText_checkCode, backend.smsCode("13800000002") { login.tap(R.id.button_sendCheckCode) })
        login.tap(R.id.button_login)
        // The login screen finishing means the second log-in has completed.
        Backend.waitFor { login.isFinishing }
        val second = backend.api().user("13800000002")["MessageLink"].asString
        assertTrue(second != first)
        // The same home fragment must now open the second user's link, so the link is read at
        // click time and not kept from the first load.
        assertEquals(second, opened(home.imageViewMessage))

        // With an empty token, the message icon must open LoginActivity instead of a link.
        emptyToken()
        home.imageViewMessage.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** A pull to refresh shows the ad groups again with the same gaps between their rows. */
    @Test
    fun aRefreshKeepsTheGapsBetweenTheAdRows() {
        val home = home()
        // Measures the vertical space between the first two ad rows in the inner list of the first
        // ad group.
        fun gap(): Int {
            val ads = rows(rows(home.adRecyclerView)[0].findViewById<RecyclerView>(R.id.recyclerView))
            return ads[1].top - ads[0].bottom
        }
        val gap = gap()
        val shown = data(home.adRecyclerView)
        home.refreshLayout.autoRefresh()
        // !== compares identity, so the wait ends as soon as the adapter holds a new list object,
        // even if its content is equal.
        Backend.waitFor { data(home.adRecyclerView) !== shown }
        assertEquals(gap, gap())
    }
}
