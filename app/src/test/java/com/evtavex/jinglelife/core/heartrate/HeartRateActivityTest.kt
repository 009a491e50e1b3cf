package com.evtavex.jinglelife.core.heartrate

import android.os.SystemClock
import android.view.View
import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.activity_heart_rate.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HeartRateActivityTest {
    @get:Rule
    val backend = Backend()

    /** A logged-in user whose member wears a watch with two readings; the watch's DeviceId. */
    private fun watch(): Int {
        val deviceId = Watch.bound(backend).deviceId
        backend.api().addHeartRate(deviceId, "2024-05-01 08:00:00", 66)
        backend.api().addHeartRate(deviceId, "2024-05-01 09:30:00", 70)
        return deviceId
    }

    private fun start(deviceId: Int): HeartRateActivity {
        val activity = open(HeartRateActivity::class.java, "deviceId" to deviceId)
        // the chart view shows from the start; the history has come once its axis is set
        Backend.waitFor { activity.line_chart.lineChartData.axisXBottom != null && backend.api().measureStarted(deviceId) }
        assertEquals("50", activity.textViewLowRate.text.toString())
        assertEquals("120", activity.textViewHighRate.text.toString())
        assertEquals(listOf("08:00", "09:30"),
            activity.line_chart.lineChartData.axisXBottom.values.map { it.label })
        return activity
    }

    @Test
    fun theWatchMeasuresAndItsReadingIsShown() {
        val deviceId = watch()
        val activity = start(deviceId)

        backend.api().addHeartRate(deviceId, "2024-05-01 10:00:00", 75)
        Backend.waitFor(Duration.ofSeconds(1)) { activity.textViewValue.text.toString() == "75" }
        assertEquals(View.VISIBLE, activity.layoutValue.visibility)
        assertEquals(View.GONE, activity.textViewFailed.visibility)
    }

    /**
     * No reading 11 s after the start nor in the five polls a second apart: the measurement failed;
     * a tap measures again and reloads the history.
     */
    @Test
    fun noReadingAfterTheLastPollFails() {
        val deviceId = watch()
        val activity = start(deviceId)

        Backend.waitFor(Duration.ofSeconds(1)) { activity.textViewFailed.visibility == View.VISIBLE }
        assertEquals("测量失败", activity.textViewLastDate.text.toString())
        assertEquals(View.GONE, activity.layoutValue.visibility)

        backend.api().addHeartRate(deviceId, "2024-05-01 10:00:00", 80)
        activity.layoutTop.performClick()
        Backend.waitFor { activity.line_chart.lineChartData.axisXBottom.values.size == 3 }
        Backend.waitFor(Duration.ofSeconds(1)) { activity.textViewFailed.visibility == View.VISIBLE }
        assertEquals(listOf("08:00", "09:30", "10:00"), activity.line_chart.lineChartData.axisXBottom.values.map { it.label })
    }

    /** A measurement after a failed one gets its own five polls: a reading 2 s after its first poll is shown. */
    @Test
    fun aSecondMeasurementPollsAsOftenAsTheFirst() {
        val deviceId = watch()
        val activity = start(deviceId)
        Backend.waitFor(Duration.ofSeconds(1)) { activity.textViewFailed.visibility == View.VISIBLE }

        activity.layoutTop.performClick()
        val readingAt = SystemClock.uptimeMillis() + 13000
        var sent = false
        Backend.waitFor(Duration.ofMillis(100)) {
            if (!sent && SystemClock.uptimeMillis() >= readingAt) {
                backend.api().addHeartRate(deviceId, "2024-05-01 10:00:00", 78)
                sent = true
            }
            activity.textViewFailed.visibility == View.VISIBLE || activity.layoutValue.visibility == View.VISIBLE
        }
        assertEquals("78", activity.textViewValue.text.toString())
        assertEquals(View.GONE, activity.textViewFailed.visibility)
    }
}
