/*
 * Drives the app's start-up path under Robolectric against the local test backend, which the
 * Backend rule resets before each test. The path runs from the welcome screen, through the guide
 * on a first start, to the main screen, whose bottom tab bar is built from start data the welcome
 * screen stores in preferences under "WelcomeInitBean". Each test starts a screen from the intent
 * the previous screen launched, so start and nextStarted alternate in the app's own navigation
 * order. Offline cases stop the backend, which stays down until the next test's rule starts it
 * again.
 */
package com.evtavex.jinglelife.core.welcome

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.telephony.TelephonyManager
import com.evtavex.jinglelife.bean.WelcomeBannerBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.main.MainActivity
import com.evtavex.jinglelife.core.main.closeAll
import com.evtavex.jinglelife.core.main.guardian.GuardianFragment
import com.evtavex.jinglelife.core.main.home.HomeFragment
import com.evtavex.jinglelife.core.main.mine.MineFragment
import com.evtavex.jinglelife.core.main.service.ServiceFragment
import com.evtavex.jinglelife.core.main.shop.ShopFragment
import com.evtavex.jinglelife.core.main.nextStarted
import com.evtavex.jinglelife.core.main.start
import com.evtavex.jinglelife.core.texts
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import kotlinx.android.synthetic.main.activity_guide.*
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_main.view.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    /**
     * Starts the backend once per JVM and resets it to an empty state before each test, so
     * server-side data never carries over between tests.
     */
    @get:Rule
    val backend = Backend()

    @After
    fun leave() = closeAll()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the preference file the app itself reads, so tests can seed start data or check the
     * first-start flag directly, without going through screens.
     */
    private val prefs = SharedPrefsHelper(app, Constants.PREFS_NAME)

    @Test
    fun aFirstStartShowsTheGuideThenTheTabsThatTheBackendLists() {
        val welcome = start<WelcomeActivity>(Intent(app, WelcomeActivity::class.java))
        // On a first start the welcome screen forwards to the guide and passes the banner images
        // under "imagelist"; the test expects three from the freshly reset backend.
        val toGuide = nextStarted()
        assertEquals(GuideActivity::class.java.name, toGuide.component!!.className)
        assertEquals(3, toGuide.getParcelableArrayListExtra<WelcomeBannerBean>("imagelist")!!.size)
        assertTrue(welcome.isFinishing)

        val guide = start<GuideActivity>(toGuide)
        guide.buttonIn.performClick()
        // Tapping the guide's enter button must clear the first-start flag; the default true makes
        // a missing key count as still a first start.
        assertFalse(prefs.getValue(Constants.KEY_IS_FIRST_IN, true) as Boolean)
        val main = start<MainActivity>(nextStarted())
        // Lets 100 ms of main-looper time pass, so that posted work filling the tab bar runs
        // before the labels are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("首页", "守护", "商城", "服务", "我的"), texts(main.includeBottom.recyclerView))
        val tabs = listOf(HomeFragment::class.java, GuardianFragment::class.java, ShopFragment::class.java,
            ServiceFragment::class.java, MineFragment::class.java)
        // Clicks the tabs from last to first; after each click, exactly one fragment must be
        // visible, and it must be of that tab's class.
        for (tab in tabs.indices.reversed()) {
            main.includeBottom.recyclerView.getChildAt(tab).performClick()
            ShadowLooper.idleMainLooper()
            // Fragments are tagged by index, "0" to "4", and the !! demands that all five exist by
            // now, not only the visible one.
            val shown = tabs.indices.map { main.supportFragmentManager.findFragmentByTag("$it")!! }.filter { it.isVisible }
            assertEquals(listOf(tabs[tab]), shown.map { it.javaClass })
        }
    }

    @Test
    fun aFirstStartOfflineGoesOnToTheMainScreenWithoutTabs() {
        // With the backend down the start call fails, yet the welcome screen still moves on; the
        // main screen then gets no adapter because no tab list was ever stored.
        backend.stop()
        start<WelcomeActivity>(Intent(app, WelcomeActivity::class.java))
        val main = start<MainActivity>(nextStarted())
        assertEquals(null, main.includeBottom.recyclerView.adapter)
    }

    @Test
    fun startDataWithoutATabListStartsTheMainScreenWithoutTabs() {
        // Seeding stored start data skips the welcome screen; an object with no tabBars key must
        // not make the main screen finish.
        prefs.putValue("WelcomeInitBean", "{}")
        assertFalse(start<MainActivity>(Intent(app, MainActivity::class.java)).isFinishing)
    }

    @Test
    fun startDataWithAnEmptyTabListStartsTheMainScreenWithAnEmptyTabBar() {
        // An empty tabBars array is not the same as a missing one: the bar gets an adapter, but
        // with zero items.
        prefs.putValue("WelcomeInitBean", "{\"tabBars\":[]}")
        val main = start<MainActivity>(Intent(app, MainActivity::class.java))
        assertEquals(0, main.includeBottom.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun guideImagesInAfterTheFiveSecondsOpenTheGuideOnce() {
        start<WelcomeActivity>(Intent(app, WelcomeActivity::class.java))
        // Waits until the start answer is stored before moving the clock, so the only things left
        // to open the guide are the timer and the image loads.
        Backend.waitFor { prefs.getValue("WelcomeInitBean", "") != "" }
        // the five seconds pass before the guide images are in: the timer and then the images ask for the banner
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        Backend.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        // Takes the first started intent; its banner list is then watched until every image
        // reports loaded.
        val images = shadowOf(app).nextStartedActivity.getParcelableArrayListExtra<WelcomeBannerBean>("imagelist")!!
        Backend.waitFor { images.all { it.load } }
        // waitFor keeps idling the main looper through one real second, which gives any duplicate
        // start time to appear before the test checks that none did.
        val end = System.currentTimeMillis() + 1000
        Backend.waitFor { System.currentTimeMillis() > end }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun offlineTheStartIsTriedAgainThenGoesOnWithTheTabsOfTheLastStart() {
        // A first online run stores the tab list; its started intent is consumed so that the later
        // check sees only the second run's.
        start<WelcomeActivity>(Intent(app, WelcomeActivity::class.java))
        nextStarted()
        backend.stop()

        // Offline, the welcome screen goes straight to MainActivity on the stored start data, and
        // the first-start flag stays true because the guide was never passed.
        start<WelcomeActivity>(Intent(app, WelcomeActivity::class.java))
        val next = nextStarted()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(prefs.getValue(Constants.KEY_IS_FIRST_IN, true) as Boolean)
        val main = start<MainActivity>(next)
        // The five items are the tabs from the first run's stored data.
        assertEquals(5, main.includeBottom.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun oncePhoneStateIsAllowedThePhoneInfoSentHasThePhonesNumbers() {
        // Marking the first start as done sends the welcome screen directly to MainActivity.
        prefs.putValue(Constants.KEY_IS_FIRST_IN, false)
        start<WelcomeActivity>(Intent(app, WelcomeActivity::class.java))
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup()
        // Robolectric records the permission request as an activity started for result; its intent
        // is kept so the grant can be delivered as the answer to it.
        val asked = shadowOf(main.get()).nextStartedActivityForResult.intent // the system's permission dialog
        val phone = shadowOf(main.get().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        // The phone values are set before the grant, so they are in place whenever the app reads
        // them after permission is reported.
        phone.setLine1Number("13800000009")
        phone.setSubscriberId("460001234567890")
        phone.setDeviceId("861234567890123")
        // Pausing before the result is delivered and resuming afterwards follows the real order,
        // in which the activity sits paused behind the system dialog.
        main.pause()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(main.get()).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
            arrayOf(Manifest.permission.READ_PHONE_STATE)).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))
        main.resume()
        // The test expects the send that follows the grant to be the third phoneInfo row, so it
        // waits for three rows and takes the last.
        Backend.waitFor { backend.api().rows("phoneInfo").size == 3 }
        val sent = backend.api().rows("phoneInfo").last()
        main.pause().stop().destroy()
        // The keys are read as the backend stores them, "IESI" included.
        assertEquals(listOf("13800000009", "460001234567890", "861234567890123"), listOf("mobile", "IESI", "IMEI").map { sent[it].asString })
    }
}
