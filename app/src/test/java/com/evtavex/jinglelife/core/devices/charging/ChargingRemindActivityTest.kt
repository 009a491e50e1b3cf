/*
 * Sets a watch's low-battery reminder by tapping rows of a list filled from the dictionaries that
 * Watch.dictionary() saves, then reads the result back from the backend's device row.
 */
package com.evtavex.jinglelife.core.devices.charging

import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.tapRow
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.activity_charging_remind.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChargingRemindActivityTest {
    @get:Rule
    val backend = Backend()

    /** Taps the row of the list that shows this text; the reminder as the backend keeps it then. */
    private fun choose(deviceId: Int, text: String): List<Int> {
        // Each call opens a new screen with the device as the backend holds it now, so the second
        // choice starts from the state the first one saved.
        val screen = open(ChargingRemindActivity::class.java, "deviceBean" to Watch.device(backend, deviceId))
        tapRow(screen.recyclerView, text)
        Backend.waitFor { screen.isFinishing }
        val charging = Watch.device(backend, deviceId).charging
        return listOf(charging.isDisable, charging.powerPercent)
    }

    @Test
    fun aLowBatteryReminderIsSetThenTurnedOff() {
        val watch = Watch.bound(backend)
        Watch.dictionary()
        // Tapping "30%" gives isDisable 1 with powerPercent 30; the off row then sets isDisable to
        // 0.
        assertEquals(listOf(1, 30), choose(watch.deviceId, "30%"))
        assertEquals(0, choose(watch.deviceId, "不开启")[0])
    }
}
