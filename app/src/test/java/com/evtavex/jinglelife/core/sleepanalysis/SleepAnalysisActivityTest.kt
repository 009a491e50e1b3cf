/*
 * Checks the sleep screen for a member wearing a watch, under Robolectric with the Backend rule.
 * member creates the member and binds a watch, keeping the watch's device id in deviceId. The
 * tests then add sleep records for that device and open the screen with the member's id as
 * guardianId. The screen loads asynchronously, so the tests poll for either the totals block or
 * the failure text.
 */
package com.evtavex.jinglelife.core.sleepanalysis

import android.view.View
import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.activity_sleep_analysis.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SleepAnalysisActivityTest {
    @get:Rule
    val backend = Backend()

    /**
     * Set by member, which must run before any records are added.
     */
    private var deviceId = 0

    /** A logged-in user's member wearing a watch; the member's Id. */
    private fun member(): Int {
        val memberId = Watch.grandma(backend)
        deviceId = Watch.bound(backend, memberId).deviceId
        return memberId
    }

    private fun start(memberId: Int) = open(SleepAnalysisActivity::class.java, "guardianId" to memberId)

    @Test
    fun lastNightsSleepIsShown() {
        val memberId = member()
        backend.api().addSleep(deviceId, "2024-04-30 23:00:00", "2024-05-01 07:00:00", 0)
        backend.api().addSleep(deviceId, "2024-05-01 22:30:00", "2024-05-02 00:30:00", 1)
        backend.api().addSleep(deviceId, "2024-05-02 00:30:00", "2024-05-02 03:15:00", 0)
        backend.api().addSleep(deviceId, "2024-05-02 03:15:00", "2024-05-02 03:40:00", 2)
        // Segments carry type 0, 1 or 2; the first record belongs to the night before and is left
        // out of what is shown.
        backend.api().addSleep(deviceId, "2024-05-02 03:40:00", "2024-05-02 06:45:00", 1)

        val activity = start(memberId)
        Backend.waitFor { activity.layoutTotalTime.visibility == View.VISIBLE }
        assertEquals("最后一次测量 2024-05-02", activity.textViewLastDate.text.toString())
        // The range runs from the first segment's start on the last night to the last segment's
        // end.
        assertEquals("22:30—06:45", activity.textViewTime.text.toString())
        // The span 22:30 to 06:45 is 8:15. Type 0 gives 2:45, type 1 gives 2:00 plus 3:05, and
        // type 2 gives 0:25. The total counts types 0 and 1, and minutes are expected unpadded.
        val shown = listOf(activity.textViewTotalHour, activity.textViewTotalMinute, activity.textViewHour1,
            activity.textViewMinute1, activity.textViewHour2, activity.textViewMinute2, activity.textViewHour3,
            activity.textViewMinute3).map { it.text.toString() }
        // asleep 7:50 of it: deep 2:45, light 5:05, awake 0:25
        assertEquals(listOf("7", "50", "2", "45", "5", "5", "0", "25"), shown)
    }

    @Test
    fun aWatchWithoutSleepShowsTheFailure() {
        val activity = start(member())
        // Without records, the failure text shows and the totals stay hidden.
        Backend.waitFor { activity.textViewLastDate.text.toString() == "获取数据失败" }
        assertEquals(View.GONE, activity.layoutTotalTime.visibility)
    }
}
