/*
 * Hosts ServiceFragment under Robolectric and checks that the layoutStatusBar spacer has exactly
 * the status-bar height that DisplayUtils reports for that activity.
 */
package com.evtavex.jinglelife.core.main.service

import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.core.host
import com.evtavex.jinglelife.toast.DisplayUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceFragmentTest {
    @Test
    fun theServiceTabShowsBelowTheStatusBar() {
        val host = host(ServiceFragment())
        assertEquals(DisplayUtils.getStatusBarHeight(host), host.findViewById<View>(R.id.layoutStatusBar).layoutParams.height)
    }
}
