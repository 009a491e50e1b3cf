/*
 * Checks that an EventCenter.RefleshDeviceInfo posted on the default EventBus reaches a subscriber
 * registered the way screens register.
 */
package com.evtavex.jinglelife.util

import com.evtavex.jinglelife.bean.DeviceBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Events are posted and received as the screens do it: one EventCenter, handlers on the main thread. */
@RunWith(RobolectricTestRunner::class)
class EventCenterTest {

    class DeviceScreen {
        var shown: DeviceBean? = null

        /**
         * With MAIN mode and a post from the main test thread, EventBus delivers synchronously, so
         * shown is already set when post returns.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun Event(messageEvent: EventCenter.RefleshDeviceInfo) {
            shown = messageEvent.deviceBean
        }
    }

    @Test
    fun postedEventReachesItsHandler() {
        val screen = DeviceScreen()
        EventBus.getDefault().register(screen)
        val deviceBean = DeviceBean()
        EventBus.getDefault().post(EventCenter.RefleshDeviceInfo(deviceBean))
        // Unregistering before the assertion is fine because delivery already happened; assertSame
        // demands the very posted instance.
        EventBus.getDefault().unregister(screen)
        assertSame(deviceBean, screen.shown)
    }
}
