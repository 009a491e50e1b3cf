/*
 * Maps each jinglelife link, and a bare http link, to the screen that SchemaActivity starts and to
 * the extras it passes on. Every link is opened as a browser would open it, and SchemaActivity
 * must finish after forwarding.
 */
package com.evtavex.jinglelife.schema

import android.content.Intent
import android.net.Uri
import com.evtavex.jinglelife.core.address.AddressListActivity
import com.evtavex.jinglelife.core.appointment.OnlineAppointmentMainActivity
import com.evtavex.jinglelife.core.authentication.RealNameAuthenticationActivity
import com.evtavex.jinglelife.core.authentication.result.RealNameAuthenticationResultActivity
import com.evtavex.jinglelife.core.devices.list.MyDevicesActivity
import com.evtavex.jinglelife.core.family.MyFamilyActivity
import com.evtavex.jinglelife.core.feedback.FeedbackActivity
import com.evtavex.jinglelife.core.heartrate.HeartRateActivity
import com.evtavex.jinglelife.core.main.MainActivity
import com.evtavex.jinglelife.core.search.HomeSearchActivity
import com.evtavex.jinglelife.core.setting.about.AboutActivity
import com.evtavex.jinglelife.core.sleepanalysis.SleepAnalysisActivity
import com.evtavex.jinglelife.core.web.WebActivity
import com.evtavex.jinglelife.core.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SchemaActivityTest {

    /** The screen that a link opens, through SchemaActivity started as a browser or another app starts it. */
    private fun open(link: String): Intent {
        // An ACTION_VIEW intent with the parsed Uri is what a browser sends; the link is the
        // assertion message, so a failing link is named in the report.
        val schema = Robolectric.buildActivity(SchemaActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        assertTrue(link, schema.isFinishing)
        return shadowOf(schema).nextStartedActivity
    }

    @Test
    fun eachLinkOpensItsScreen() {
        // Each host maps to one screen class; the host doubles as the assertion message.
        mapOf("home" to MainActivity::class.java, "appointment" to OnlineAppointmentMainActivity::class.java,
            "myfamily" to MyFamilyActivity::class.java, "mydevices" to MyDevicesActivity::class.java,
            "addresslist" to AddressListActivity::class.java, "feedback" to FeedbackActivity::class.java,
            "about" to AboutActivity::class.java, "heartrate" to HeartRateActivity::class.java,
            "sleepanalysis" to SleepAnalysisActivity::class.java).forEach { (host, screen) ->
            assertEquals(host, screen.name, open("jinglelife://$host").component!!.className)
        }
        // The home link must also clear the task, tested by masking the flag out of the intent's
        // flags.
        assertTrue(open("jinglelife://home").flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // Query values arrive URL-decoded in the extras of the same names, as the realname check
        // shows.
        val realName = open("jinglelife://realname?realname=%E5%BC%A0%E4%B8%89&idcard=330102195001011234")
        assertEquals(RealNameAuthenticationActivity::class.java.name, realName.component!!.className)
        assertEquals("张三", realName.getStringExtra("realname"))
        assertEquals("330102195001011234", realName.getStringExtra("idcard"))
        // biz_content carries encoded JSON, and its biz_no field is passed on as the extra bizNo.
        val result = open("jinglelife://realnameresult?biz_content=" + Uri.encode("{\"biz_no\":\"b42\"}"))
        assertEquals(RealNameAuthenticationResultActivity::class.java.name, result.component!!.className)
        assertEquals("b42", result.getStringExtra("bizNo"))
        // type is parsed into the int extra searchType; the check's default of 0 makes a missing
        // extra fail.
        val search = open("jinglelife://search?type=2")
        assertEquals(HomeSearchActivity::class.java.name, search.component!!.className)
        assertEquals(2, search.getIntExtra("searchType", 0))
        // An encoded url parameter and a bare http link must both open WebActivity with the same
        // plain url.
        for (link in listOf("jinglelife://web?url=" + Uri.encode("http://127.0.0.1:8765/pages/shop"), "http://127.0.0.1:8765/pages/shop")) {
            val web = open(link)
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals("http://127.0.0.1:8765/pages/shop", web.getStringExtra("url"))
        }
    }

    @Test
    fun anUnknownLinkOpensTheWelcomeScreen() {
        // A host with no mapping falls back to the welcome screen instead of failing.
        assertEquals(WelcomeActivity::class.java.name, open("jinglelife://nosuchpage").component!!.className)
    }
}
