package com.evtavex.jinglelife

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.evtavex.jinglelife.core.texts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as a phone's launcher would, with Robolectric as the phone, against the backend
 * stand-in that is already running (README, "Start the app"), and prints each screen that it reaches:
 * the activity and its visible texts. It does the host's part only: it starts the launcher activity
 * and each activity that the app asks for, destroys those that finish, and lets the clock run; it taps
 * nothing. Not a test (its name keeps it out of `mvn test`); run it with
 * `mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0).activityInfo.name
            val controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup()
            intent = nextStart()
            printScreen(controller.get())
            if (controller.get().isFinishing) controller.pause().stop().destroy() else controller.pause().stop()
        }
    }

    /** The next activity that the app starts, the clock running meanwhile; null after 10 s without one. */
    private fun nextStart(): Intent? {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun printScreen(activity: Activity) {
        println("== " + activity.javaClass.simpleName)
        texts(activity.window.decorView).map { it.trim() }.filter { it.isNotEmpty() }.forEach { println("   $it") }
    }
}
