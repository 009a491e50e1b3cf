/*
 * Checks that My devices shows a load-failed notice when opened without a log-in. Once a watch is
 * bound, tapping the notice loads the list and hides the notice.
 */
package com.evtavex.jinglelife.core.devices.list

import android.view.View
import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.rows
import com.evtavex.jinglelife.core.texts
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.activity_my_devices.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyDevicesActivityTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun aFailedLoadIsRetriedAndTheListShown() {
        val devices = open(MyDevicesActivity::class.java) // not logged in: the load fails
        Backend.waitFor { devices.layoutLoadFailed.visibility == View.VISIBLE }
        // Logging in and binding a watch happen between the failure and the retry, so only the
        // retry can show the watch.
        Watch.bound(backend)
        devices.layoutLoadFailed.performClick()
        Backend.waitFor { devices.layoutLoadFailed.visibility == View.GONE }
        assertEquals(View.VISIBLE, devices.recyclerViewMyDevices.visibility)
        assertEquals(true, rows(devices.recyclerViewMyDevices).any { texts(it).contains("SN0001") })
    }
}
