/*
 * Checks that the real-time location screen shows the watch's latest reported location as an
 * address, a time and a single map marker, and that the refresh button reloads it. A watch that
 * never reported shows the no-location text instead. Each test hands the screen a FamilyBean built
 * in memory whose device is a watch freshly bound on the backend.
 */
package com.evtavex.jinglelife.core.location

import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.activity_real_time_location.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealTimeLocationActivityTest {
    @get:Rule
    val backend = Backend()

    /**
     * Only the device ties this bean to backend data; the locations added below are keyed by its
     * device ID.
     */
    private fun grandma(): FamilyBean = FamilyBean().apply { name = "王芳"; device = Watch.bound(backend) }

    @Test
    fun theWatchsLastPlaceIsShownAndRefreshed() {
        val member = grandma()
        backend.api().addLocation(member.device.deviceId, 30.2741, 120.1551, "浙江省杭州市拱墅区武林广场", "2024-05-01 08:00:00")
        val screen = open(RealTimeLocationActivity::class.java, "GuardiansBean" to member)
        Backend.waitFor { screen.textViewAddress.text.toString() == "浙江省杭州市拱墅区武林广场" }
        // A delta of 0.0 demands that the marker carry the stored latitude exactly.
        assertEquals(30.2741, screen.mMapView.map.mapScreenMarkers.single().position.latitude, 0.0)

        backend.api().addLocation(member.device.deviceId, 30.2906, 120.2127, "浙江省杭州市上城区杭州东站", "2024-05-01 09:00:00")
        screen.buttonRefresh.performClick()
        // Waiting on the newer time shows that the refresh fetched the second report; the single()
        // below also proves the old marker was replaced, not joined.
        Backend.waitFor { screen.textViewTime.text.toString() == "2024-05-01 09:00:00" }
        assertEquals("浙江省杭州市上城区杭州东站", screen.textViewAddress.text.toString())
        assertEquals(120.2127, screen.mMapView.map.mapScreenMarkers.single().position.longitude, 0.0)
    }

    @Test
    fun aWatchThatNeverReportedHasNoPlace() {
        val screen = open(RealTimeLocationActivity::class.java, "GuardiansBean" to grandma())
        Backend.waitFor { screen.textViewAddress.text.toString() == "暂无定位信息" }
    }
}
