/*
 * Sets a watch's sedentary reminder by tapping a row of the list filled from the saved
 * dictionaries, then reads the device back from the backend.
 */
package com.evtavex.jinglelife.core.devices.sedentary

import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.tapRow
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.activity_sedentary_remind.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SedentaryRemindActivityTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun aSedentaryReminderIsSet() {
        val watch = Watch.bound(backend)
        Watch.dictionary()
        val screen = open(SedentaryRemindActivity::class.java, "deviceBean" to watch)
        tapRow(screen.recyclerView, "90分钟")
        Backend.waitFor { screen.isFinishing }
        val sedentary = Watch.device(backend, watch.deviceId).sedentary
        // The "90分钟" row saves isDisable 1 and minute 90.
        assertEquals(listOf(1, 90), listOf(sedentary.isDisable, sedentary.minute))
    }
}
