package com.evtavex.jinglelife.core.main

import android.app.Activity
import android.content.Intent
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.welcome.WelcomeActivity
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

private val started = ArrayList<ActivityController<out Activity>>()

/** Starts the activity that an intent names, as the system does; closeAll() ends it. */
fun <T : Activity> start(intent: Intent): T {
    @Suppress("UNCHECKED_CAST")
    val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    started.add(controller)
    return controller.get()
}

/** Ends the activities that start() started, as leaving the app does (they leave its event bus). */
fun closeAll() {
    started.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    started.clear()
}

/** The next activity that the app starts (its intent), the main looper and its clock running meanwhile. */
fun nextStarted(): Intent {
    var next: Intent? = null
    Backend.waitFor(Duration.ofMillis(50)) {
        next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        next != null
    }
    started.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    return next!!
}

/** Starts the app as one who has seen the guide: WelcomeActivity, then the MainActivity that it starts. */
fun startMain(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    SharedPrefsHelper(app, Constants.PREFS_NAME).putValue(Constants.KEY_IS_FIRST_IN, false)
    start<WelcomeActivity>(Intent(app, WelcomeActivity::class.java))
    return start(nextStarted())
}
