/*
 * Checks the start-up that Robolectric runs for the manifest's application. The application object
 * must be the one recorded in MyApplicationLike, Logger output must reach the log that ShadowLog
 * captures, and LitePal must be able to query a DicBean table that starts empty.
 */
package com.evtavex.jinglelife

import com.evtavex.jinglelife.bean.DicBean
import com.orhanobut.logger.Logger
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The manifest's Application, a Tinker shell, starts the app's own start-up (MyApplicationLike). */
@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {

    @Test
    fun tinkerShellStartsTheAppsStartUp() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        assertSame(app, MyApplicationLike.mApplication)

        Logger.d("started")
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("started") })
        assertTrue(LitePal.findAll(DicBean::class.java).isEmpty())
    }
}
