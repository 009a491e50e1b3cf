package com.evtavex.jinglelife.core.heartrate

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.evtavex.jinglelife.MyApplicationLike
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.activity_heart_rate.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HeartRateActivityTest {
    @get:Rule
    val backend = Backend()

    /** A logged-in user whose member wears a watch with two readings; the watch's DeviceId. */
    private fun watch(): Int {
        val token = backend.api().logIn("13800000001", null)
        MyApplicationLike.mApplication.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(Constants.KEY_TOKEN, token).commit()
        val deviceId = backend.api().addDevice(backend.api().addMember(token, "王芳", "母亲"), "SN0001", "13900000001")
        backend.api().addHeartRate(deviceId, "2024-05-01 08:00:00", 66)
        backend.api().addHeartRate(deviceId, "2024-05-01 09:30:00", 70)
        return deviceId
    }

    private fun start(deviceId: Int): HeartRateActivity {
        val activity = Robolectric.buildActivity(HeartRateActivity::class.java,
            Intent().putExtra("deviceId", deviceId)).setup().get()
        Backend.waitFor { activity.line_chart.visibility == View.VISIBLE && backend.api().measureStarted(deviceId) }
        assertEquals("50", activity.textViewLowRate.text.toString())
        assertEquals("120", activity.textViewHighRate.text.toString())
        assertEquals(listOf("08:00", "09:30"),
            activity.line_chart.lineChartData.axisXBottom.values.map { it.label })
        return activity
    }

    /** Lets the app's clock run a second at a time (its polls are timed) until the screen shows it. */
    private fun runUntil(condition: () -> Boolean) = Backend.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        condition()
    }

    @Test
    fun theWatchMeasuresAndItsReadingIsShown() {
        val deviceId = watch()
        val activity = start(deviceId)

        backend.api().addHeartRate(deviceId, "2024-05-01 10:00:00", 75)
        runUntil { activity.textViewValue.text.toString() == "75" }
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

        runUntil { activity.textViewFailed.visibility == View.VISIBLE }
        assertEquals("测量失败", activity.textViewLastDate.text.toString())
        assertEquals(View.GONE, activity.layoutValue.visibility)

        backend.api().addHeartRate(deviceId, "2024-05-01 10:00:00", 80)
        activity.layoutTop.performClick()
        Backend.waitFor { activity.line_chart.lineChartData.axisXBottom.values.size == 3 }
        runUntil { activity.textViewFailed.visibility == View.VISIBLE }
        assertEquals(listOf("08:00", "09:30", "10:00"), activity.line_chart.lineChartData.axisXBottom.values.map { it.label })
    }
}
