/*
 * Robolectric tests for the guardian tab of MainActivity, run against the Backend rule, whose
 * api() seeds users, members, watches and locations. Each test seeds data first and then calls
 * guardian(pages). That helper opens the tab and waits until the fragment's pager holds the
 * expected number of pages. It also stores the started activity in main, which started() reads, so
 * it must run before any click is checked. Cells of the info list are found by their visible text.
 * Each tap is checked by taking the next intent the activity started from its Robolectric shadow.
 */
package com.evtavex.jinglelife.core.main.guardian

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.devices.add.AddDeviceActivity
import com.evtavex.jinglelife.core.devices.info.DeviceInfoActivity
import com.evtavex.jinglelife.core.contact.PhoneContactsActivity
import com.evtavex.jinglelife.core.devices.charging.ChargingRemindActivity
import com.evtavex.jinglelife.core.heartrate.HeartRateActivity
import com.evtavex.jinglelife.core.location.RealTimeLocationActivity
import com.evtavex.jinglelife.core.sleepanalysis.SleepAnalysisActivity
import com.evtavex.jinglelife.core.sports.SportsActivity
import com.evtavex.jinglelife.core.login.logincode.LoginActivity
import com.evtavex.jinglelife.core.main.MainActivity
import com.evtavex.jinglelife.core.main.closeAll
import com.evtavex.jinglelife.core.main.startMain
import com.evtavex.jinglelife.core.measuringinstrument.activity.MeasuringInstrumentActivity
import com.evtavex.jinglelife.core.tapDialogText
import com.evtavex.jinglelife.core.texts
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_main.view.*
import kotlinx.android.synthetic.main.fragment_guardian.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GuardianFragmentTest {
    /**
     * As a JUnit rule the Backend wraps every test, and the tests reach its data only through
     * backend.api() and logIn.
     */
    @get:Rule
    val backend = Backend()

    @After
    fun leave() = closeAll()

    /**
     * Set only by guardian(); any read before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    /** The guardian tab, tapped in the tab bar, once it pages members plus the "add" card. */
    private fun guardian(pages: Int): GuardianFragment {
        main = startMain()
        // Child 1 of the bottom bar's list is the second tab, and the code looks its fragment up
        // under the tag "1".
        main.includeBottom.recyclerView.getChildAt(1).performClick()
        val guardian = main.supportFragmentManager.findFragmentByTag("1") as GuardianFragment
        // Both conditions are polled, because the pager adapter exists only once the view does;
        // one member plus the add card gives pages = 2.
        Backend.waitFor { guardian.view != null && guardian.viewpager.adapter!!.count == pages }
        // Runs main-looper tasks due within 100 ms of virtual time, so the pages and the info
        // cells are laid out before anything is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return guardian
    }

    /**
     * Searches only the children currently attached to recyclerViewInfo and matches a whole text
     * exactly; first() throws if no cell holds the name, which fails the test.
     */
    private fun cell(guardian: GuardianFragment, name: String): View {
        val cells = guardian.recyclerViewInfo as RecyclerView
        return (0 until cells.childCount).map { cells.getChildAt(it) }.first { name in texts(it) }
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next one, and a
     * click that started nothing makes the later component!! throw.
     */
    private fun started(): Intent = shadowOf(main).nextStartedActivity

    @Test
    fun theGuardianTabShowsTheWatchAndItsCellsOpenTheirScreens() {
        val token = backend.logIn("13800000001", null)
        // addMember returns the member id that addDevice binds the watch to.
        backend.api().addDevice(backend.api().addMember(token, "张建国", "父亲"), "JL0001", "13900000001")
        val guardian = guardian(2)
        val shown = texts(guardian.view!!)
        // The whole text list is the failure message, so a failing run prints everything the tab
        // showed.
        assertTrue(shown.toString(), shown.containsAll(listOf("张建国", "父亲", "100%", "13900000001", "腕表通讯录")))

        // Each label maps to the screen its cell must start; "提醒" and "设置" both lead to
        // DeviceInfoActivity.
        mapOf("定位" to RealTimeLocationActivity::class.java, "心率" to HeartRateActivity::class.java,
            "运动" to SportsActivity::class.java, "睡眠分析" to SleepAnalysisActivity::class.java,
            "电量" to ChargingRemindActivity::class.java, "通讯录" to PhoneContactsActivity::class.java,
            "提醒" to DeviceInfoActivity::class.java, "设置" to DeviceInfoActivity::class.java
        ).forEach { (name, screen) ->
            cell(guardian, name).performClick()
            // The label is the assertion message, so a mismatch names the cell that opened the
            // wrong screen.
            assertEquals(name, screen.name, started().component!!.className)
        }
        guardian.layoutDetector.performClick()
        assertEquals(MeasuringInstrumentActivity::class.java.name, started().component!!.className)

        // The permission is granted before the tap, and the test then expects the dial dialog, not
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        cell(guardian, "电话").performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog groups the watch number 3-4-4, while the dial intent below carries it
        // ungrouped as a tel: URI.
        assertTrue(texts(dialog.window!!.decorView).contains("139 0000 0001"))
        tapDialogText("拨打")
        started().let { assertEquals(Intent.ACTION_DIAL, it.action); assertEquals("tel:13900000001", it.dataString) }

        backend.api().addMember(token, "王秀英", "母亲")
        guardian.refreshLayout.autoRefresh()
        // A second member makes three pages: two members plus the add card.
        Backend.waitFor { guardian.viewpager.adapter!!.count == 3 }
    }

    @Test
    fun tappingAMemberWithoutAWatchBindsOneAndTheAddCardAsksToLogInFirst() {
        backend.api().addMember(backend.logIn("13800000001", null), "王秀英", "母亲")
        val guardian = guardian(2)
        // With no watch bound, the no-data layout is shown.
        assertEquals(View.VISIBLE, guardian.layoutNoData.visibility)
        // Page 0 is the member; tapping it must start AddDeviceActivity with the member under the
        // FamilyBean extra.
        guardian.viewpager.getChildAt(0).performClick()
        started().let { assertEquals(AddDeviceActivity::class.java.name, it.component!!.className); assertTrue(it.hasExtra("FamilyBean")) }

        // An empty stored token counts as logged out, so tapping the add card on page 1 shows the
        // toast and opens LoginActivity.
        SharedPrefsHelper(main, Constants.PREFS_NAME).putValue(Constants.KEY_TOKEN, "")
        guardian.viewpager.getChildAt(1).performClick()
        assertEquals("请先登入", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun afterARefreshTheLocationCellNamesTheWatchsNewPlace() {
        // addDevice returns the watch id that addLocation needs.
        val watch = backend.api().addDevice(backend.api().addMember(backend.logIn("13800000001", null), "张建国", "父亲"), "JL0001", "13900000001")
        val guardian = guardian(2)
        backend.api().addLocation(watch, 30.2410, 120.1500, "龙井路1号", "2019-12-01 08:00:00")
        guardian.refreshLayout.autoRefresh()
        // The expected text begins with an ellipsis, so the cell shows the address shortened at
        // its start; the poll ends once the refreshed location arrives.
        Backend.waitFor { texts(cell(guardian, "定位")).contains("…湖区龙井路1号") }
    }

    @Test
    fun aRefreshWithFewerMembersWhileTheAddCardIsShownShowsTheNewList() {
        backend.api().addMember(backend.logIn("13800000001", null), "王秀英", "母亲")
        val guardian = guardian(2)
        // One page width plus the page margin is exactly one page step, so the fake drag moves
        // from the member page to the add card at index 1.
        guardian.viewpager.run { beginFakeDrag(); fakeDragBy(-(width + pageMargin).toFloat()); endFakeDrag() } // to the add card
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        backend.logIn("13800000002", null) // another user, with no members
        guardian.refreshLayout.autoRefresh()
        // The new user has no members, so only the add card is left; the refresh must shrink the
        // pager to 1 page while the current item was 1.
        Backend.waitFor { guardian.viewpager.adapter!!.count == 1 }
    }
}
