package com.evtavex.jinglelife.core.main.service

import android.support.v7.app.AppCompatActivity
import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.toast.DisplayUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServiceFragmentTest {
    @Test
    fun theServiceTabShowsBelowTheStatusBar() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ServiceFragment()).commitNow()
        assertEquals(DisplayUtils.getStatusBarHeight(host), host.findViewById<View>(R.id.layoutStatusBar).layoutParams.height)
    }
}
