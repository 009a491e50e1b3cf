/*
 * Checks the sports screen under Robolectric with the Backend rule. member creates a member for a
 * logged-in user and, when asked, binds a watch whose device id goes into deviceId. Step records
 * are added for that device before the screen opens with the member's id. The screen then shows
 * today's steps, distance and calories, a daily step chart and recommended articles. The screen
 * loads asynchronously, so each test waits on the article list or on the chart's visibility before
 * asserting.
 */
package com.evtavex.jinglelife.core.sports

import android.view.View
import com.evtavex.jinglelife.adapter.ArticleListAdapter
import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.activity_sports.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SportsActivityTest {
    @get:Rule
    val backend = Backend()

    private fun start(memberId: Int) = open(SportsActivity::class.java, "guardianId" to memberId)

    /** A member of a logged-in user; with a watch, its DeviceId in deviceId. */
    private fun member(withWatch: Boolean): Int {
        val memberId = Watch.grandma(backend)
        // Only a bound watch sets deviceId; without one it stays 0.
        if (withWatch) deviceId = Watch.bound(backend, memberId).deviceId
        return memberId
    }

    private var deviceId = 0

    @Test
    fun todaysStepsDistanceCaloriesChartAndArticles() {
        val memberId = member(true)
        backend.api().addSteps(deviceId, "2024-04-30", 4000)
        backend.api().addSteps(deviceId, "2024-05-01", 5200)
        backend.api().addSteps(deviceId, "2024-05-02", 2500)
        // Two records on the same day add up: 2500 and 3500 make 6000, which both the step count
        // and the chart's last point show.
        backend.api().addSteps(deviceId, "2024-05-02", 3500)

        val activity = start(memberId)
        val articles = activity.recyclerViewArticle.adapter as ArticleListAdapter
        Backend.waitFor { articles.data.isNotEmpty() }
        // These distance and calorie values are the ones expected for today's 6000 steps.
        assertEquals(listOf("6000", "4.2", "240.0"),
            listOf(activity.textViewSteps, activity.textViewLong, activity.textViewConsume).map { it.text.toString() })
        // The chart has one point per day, oldest first.
        assertEquals(listOf("2024-04-30", "2024-05-01", "2024-05-02"),
            activity.line_chart.lineChartData.axisXBottom.values.map { it.label })
        assertEquals(listOf(4000f, 5200f, 6000f), activity.line_chart.lineChartData.lines[0].values.map { it.y })
        // the recommended articles of the sports tag, one short page: nothing more to load
        assertEquals(listOf("饭后散步的好处", "早睡早起的养生之道"), articles.data.map { it.title })
        assertEquals(View.VISIBLE, activity.layoutLoadEnd.visibility)
    }

    @Test
    fun aMemberWithoutAWatchHasNoChart() {
        val activity = start(member(false))
        // Without a watch, the chart and its title are made invisible rather than removed, and a
        // toast reports that there is no device.
        Backend.waitFor { activity.line_chart.visibility == View.INVISIBLE }
        assertEquals(View.INVISIBLE, activity.textViewSportsChart.visibility)
        assertEquals("设备不存在", ShadowToast.getTextOfLatestToast())
    }
}
