/*
 * Checks the heart-rate alarm screen. Switching the alarm on with bounds saves them to the device,
 * while missing or inverted bounds are refused with a toast and the screen stays open.
 */
package com.evtavex.jinglelife.core.devices.heartrate

import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.toastText
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.activity_heart_rate_setting.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HeartRateSettingActivityTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun theAlarmIsSwitchedOnWithItsBounds() {
        val watch = Watch.bound(backend)
        val screen = open(HeartRateSettingActivity::class.java, "deviceBean" to watch)
        screen.switchButton.isChecked = true
        screen.editTextLow.setText("55")
        screen.editTextHigh.setText("110")
        screen.textViewSave.performClick()
        Backend.waitFor { screen.isFinishing }
        val saved = Watch.device(backend, watch.deviceId).heartRate
        // The values are read as [isDisable, thresholdDown, thresholdUp], so switching on with 55
        // and 110 gives [1, 55, 110].
        assertEquals(listOf(1, 55, 110), listOf(saved.isDisable, saved.thresholdDown, saved.thresholdUp))
    }

    @Test
    fun boundsAreNeededAndTheLowerOneBelowTheUpper() {
        val screen = open(HeartRateSettingActivity::class.java, "deviceBean" to Watch.bound(backend))
        screen.editTextLow.setText("")
        // An empty lower bound is refused before the two bounds are compared.
        screen.textViewSave.performClick()
        assertEquals("请输入心率上下限", toastText())
        screen.editTextLow.setText("120")
        screen.editTextHigh.setText("100")
        screen.textViewSave.performClick()
        // 120 over 100 passes the empty check but fails the check that the lower bound is below
        // the upper one.
        assertEquals("下限必须小于上限", toastText())
        assertFalse(screen.isFinishing)
    }
}
