/*
 * Robolectric tests open the health info pages and check their visible title and opening text, and
 * that back finishes each page. On the blood pressure and blood glucose pages, the tests also
 * drive the scroll callback and check how the title bar's background alpha follows the scroll
 * offset relative to the header height.
 */
package com.evtavex.jinglelife.core.bloodpressure

import android.app.Activity
import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.core.bloodglucose.BloodGlucoseActivity
import com.evtavex.jinglelife.core.heartrate.HeartRateInfoActivity
import com.evtavex.jinglelife.core.texts
import com.evtavex.jinglelife.view.ObservableScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * No Backend rule is needed; these pages are checked only for their texts and scroll behavior.
 */
@RunWith(RobolectricTestRunner::class)
class InfoPagesTest {

    /**
     * visible() attaches the window so that isShown is true for the text views and the header gets
     * a real height. The finished activity is returned so its views can still be read.
     */
    private fun read(page: Class<out Activity>, title: String, about: String): Activity {
        val activity = Robolectric.buildActivity(page).setup().visible().get()
        val shown = texts(activity.window.decorView)
        assertTrue(shown.contains(title))
        assertTrue(shown.any { it.startsWith(about) })
        activity.findViewById<View>(R.id.imageButton_back).performClick()
        assertTrue(activity.isFinishing)
        return activity
    }

    @Test
    fun theHealthInfoPagesAreRead() {
        // The heart rate page is checked only for its text and back button, not for scrolling.
        read(HeartRateInfoActivity::class.java, "心率常识", "正常成年人安静时的心率")
        for (page in listOf(read(BloodPressureActivity::class.java, "血压", "血压是血液在血管内流动"),
                read(BloodGlucoseActivity::class.java, "血糖", "血糖是指血液中葡萄糖"))) {
            val bar = page.findViewById<View>(R.id.layoutTitle).background
            val header = page.findViewById<View>(R.id.layoutTop).height
            // The page activity itself implements the scroll listener, so the test calls it
            // directly instead of scrolling a view.
            val listener = page as ObservableScrollView.OnObservableScrollViewListener
            // the title bar is clear at the top, about half opaque a quarter down the header, opaque from half of it
            assertEquals(0, bar.alpha)
            // The second argument is the new y; a quarter of the header should give roughly half
            // of 255, hence the range around 127 that follows.
            listener.onObservableScrollViewListener(0, header / 4, 0, 0)
            assertTrue(bar.alpha in 100..154)
            // At half the header the bar is fully opaque; the last argument is the previous y, a
            // quarter of the header.
            listener.onObservableScrollViewListener(0, header / 2, 0, header / 4)
            assertEquals(255, bar.alpha)
        }
    }
}
