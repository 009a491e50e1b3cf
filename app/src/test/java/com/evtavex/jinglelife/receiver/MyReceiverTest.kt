/*
 * Checks the push receiver end to end. A message broadcast with the push SDK's action and extras
 * must be shown as one notification, and tapping it must go through SchemaActivity to the screen
 * named by the actionUrl in the extra JSON, or to MainActivity when there is no link.
 */
package com.evtavex.jinglelife.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.evtavex.jinglelife.core.heartrate.HeartRateActivity
import com.evtavex.jinglelife.core.main.MainActivity
import com.evtavex.jinglelife.schema.SchemaActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyReceiverTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The screen that SchemaActivity opens for the link that the app started it with. */
    private fun openedScreen(): String {
        // Idling first runs whatever the tapped notification's broadcast set off, which must be a
        // start of SchemaActivity.
        shadowOf(Looper.getMainLooper()).idle()
        val toSchema = shadowOf(app).nextStartedActivity
        assertEquals(SchemaActivity::class.java.name, toSchema.component!!.className)
        // SchemaActivity is built with that exact intent, so it resolves the link the receiver
        // passed along.
        val schema = Robolectric.buildActivity(SchemaActivity::class.java, toSchema).setup().get()
        return shadowOf(schema).nextStartedActivity.component!!.className
    }

    /** A message pushed as the push service delivers it; the receiver shows it as a notification. */
    private fun push(extra: String?): Notification {
        // setPackage makes the broadcast explicit to this app, just as JPushInterface addresses
        // its own broadcasts.
        app.sendBroadcast(Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.packageName)
            .putExtra(JPushInterface.EXTRA_TITLE, "心率提醒").putExtra(JPushInterface.EXTRA_MESSAGE, "张建国的心率偏高")
            .putExtra(JPushInterface.EXTRA_EXTRA, extra))
        // Two seconds of main-looper time let any work the receiver posts, delayed or not, run
        // before the notifications are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // single fails on zero notifications as well as on several, so each push must yield
        // exactly one.
        return shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
    }

    @Test
    fun aPushedMessageIsShownAsANotificationWhoseTapOpensItsLink() {
        val notification = push("{\"actionUrl\":\"jinglelife://heartrate\"}")
        assertEquals("心率提醒", shadowOf(notification).contentTitle)
        assertEquals("张建国的心率偏高", shadowOf(notification).contentText)

        notification.contentIntent.send()
        assertEquals(HeartRateActivity::class.java.name, openedScreen())
    }

    @Test
    fun aMessageWithoutALinkOpensHome() {
        // A null extra means the message carries no actionUrl at all.
        push(null).contentIntent.send()
        assertEquals(MainActivity::class.java.name, openedScreen())
    }
}
