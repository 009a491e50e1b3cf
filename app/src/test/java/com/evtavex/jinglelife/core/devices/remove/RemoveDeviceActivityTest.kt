/*
 * Checks that unbinding a watch needs the SMS code sent to the account. The right code removes the
 * device row and closes the screen, while a wrong one shows a toast and leaves both in place.
 */
package com.evtavex.jinglelife.core.devices.remove

import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.toastText
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.activity_remove_device.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoveDeviceActivityTest {
    @get:Rule
    val backend = Backend()

    private fun sendCode(screen: RemoveDeviceActivity) = backend.smsCode(Watch.PHONE) { screen.button_sendCheckCode.performClick() }

    @Test
    fun theWatchIsUnboundWithTheCodeSentToTheAccount() {
        val screen = open(RemoveDeviceActivity::class.java, "deviceBean" to Watch.bound(backend))
        screen.editTextCode.setText(sendCode(screen))
        screen.buttonNext.performClick()
        Backend.waitFor { screen.isFinishing }
        assertEquals(0, backend.api().rows("devices").size)
    }

    @Test
    fun aWrongCodeIsRefused() {
        val screen = open(RemoveDeviceActivity::class.java, "deviceBean" to Watch.bound(backend))
        // Any code other than the one sent will do: "000000", unless that was the code sent, in
        // which case "111111".
        screen.editTextCode.setText(if (sendCode(screen) == "000000") "111111" else "000000")
        screen.buttonNext.performClick()
        Backend.waitFor { toastText() == "验证码错误" }
        assertFalse(screen.isFinishing)
        assertEquals(1, backend.api().rows("devices").size)
    }
}
