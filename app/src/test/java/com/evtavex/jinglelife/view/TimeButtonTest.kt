/*
 * Runs a TimeButton inside a bare Activity under a plain Application and checks the 60-second
 * countdown label after a tap, the restored label and enabled state once the count ends, and that
 * reset ends a running count at once.
 */
package com.evtavex.jinglelife.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The "send code" button counts 60 s down after a tap, and reset() ends the count at once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeButtonTest {

    @Test
    fun countsDownAfterTapAndResets() {
        // The button is built in code and set as the content view, so a plain Activity needs no
        // layout.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = TimeButton(activity)
        button.text = "获取验证码"
        activity.setContentView(button)
        var sent = 0
        // Counts the taps, to show that the app's own click listener still runs when the countdown
        // starts.
        button.setOnClickListener { sent++ }

        button.performClick()
        assertEquals(1, sent)
        assertFalse(button.isEnabled)
        assertEquals("60秒后重新获取", button.text.toString())
        // After 59 s the label must show one second left; one more second ends the count and
        // restores the text the button had before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals("1秒后重新获取", button.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(button.isEnabled)
        assertEquals("获取验证码", button.text.toString())

        button.performClick()
        // Five seconds into a second count, reset must re-enable the button and restore the label
        // without waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        button.reset()
        assertTrue(button.isEnabled)
        assertEquals("获取验证码", button.text.toString())
    }
}
