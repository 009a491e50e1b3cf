/*
 * Robolectric tests for the clock screens of a bound watch. ClockActivity lists clocks of one type
 * for a deviceId, and ClockSettingActivity adds one. Each test binds a watch through Watch and
 * calls Watch.dictionary() before opening the list. It then waits on the adapter's data and
 * compares it with the backend's "clocks" rows. Turning a switch off stores IsDisable as 0, and
 * the alarm added with no change to its switch is stored with IsDisable 1.
 */
package com.evtavex.jinglelife.core.clock

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.ClockAdapter
import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.rows
import com.evtavex.jinglelife.core.startedNext
import com.evtavex.jinglelife.core.tapDialogText
import com.evtavex.jinglelife.core.texts
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.view.SwitchButton
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_clock.*
import kotlinx.android.synthetic.main.activity_clock_setting.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClockActivityTest {
    /**
     * The rule holds the "clocks" table that each test checks after acting on the screen.
     */
    @get:Rule
    val backend = Backend()

    /**
     * The list needs all three extras. Type 0 is used for the alarm list and 1 for the medicine
     * list, matching the ClockType stored with each clock.
     */
    private fun list(deviceId: Int, type: Int, title: String) =
        open(ClockActivity::class.java, "title" to title, "type" to type, "deviceId" to deviceId)

    @Test
    fun anAlarmIsSetAndListed() {
        // Each test binds its own watch; its deviceId ties the clocks shown and stored to that
        // watch.
        val watch = Watch.bound(backend)
        Watch.dictionary()
        val list = list(watch.deviceId, 0, "闹钟提醒")
        list.imageViewAdd.performClick()
        val setting = list.startedNext<ClockSettingActivity>()
        // The picker's hour and minute become the stored Time "07:05".
        setting.timePicker.hour = 7
        setting.timePicker.minute = 5
        setting.editTextContent.setText("起床")
        setting.layoutCycle.performClick()
        // The cycle picker is a dialog; its "每天" entry becomes the stored Week value and the text
        // shown in the row.
        tapDialogText("每天")
        setting.textViewOk.performClick()
        // The screen finishing only shows the save returned; the list reloading to one clock shows
        // it was fetched again.
        Backend.waitFor { setting.isFinishing && (list.recyclerViewClock.adapter as ClockAdapter).data.size == 1 }

        val clock = backend.api().rows("clocks").single()
        // This checks the stored fields in one string: Time, Week, Content, IsDisable (1, left on)
        // and ClockType (0, matching the list type).
        assertEquals("07:05 1 起床 1 0", listOf("Time", "Week", "Content", "IsDisable", "ClockType").joinToString(" ") { clock[it].asString })
        assertTrue(texts(rows(list.recyclerViewClock)[0]).containsAll(listOf("起床", "每天")))
    }

    /**
     * A medicine reminder is seeded through the API, turned off by its row switch, then removed
     * through the long-press dialog.
     */
    @Test
    fun aMedicineReminderIsSwitchedOffThenDeletedByALongPress() {
        val watch = Watch.bound(backend)
        Watch.dictionary()
        // Watch.call sends the request, so the seeded clock exists before the list loads.
        Watch.call(RetrofitFactory.getInstance().apiService.updateSecondTypeClock(JsonObject().apply {
            addProperty("DeviceId", watch.deviceId); addProperty("IsDisable", 1); addProperty("Time", "08:00"); addProperty("Week", 1)
        }))
        val list = list(watch.deviceId, 1, "吃药提醒")
        Backend.waitFor { (list.recyclerViewClock.adapter as ClockAdapter).data.size == 1 }
        // The same row view is used for both the switch and the long press; no reload happens in
        // between.
        val row = rows(list.recyclerViewClock)[0]

        // Setting isChecked from code is enough to send the change, as the backend's IsDisable
        // turning 0 shows.
        row.findViewById<SwitchButton>(R.id.switchButtonIsOpen).isChecked = false
        Backend.waitFor { backend.api().rows("clocks").single()["IsDisable"].asInt == 0 }

        // A long press opens a confirm dialog rather than deleting at once.
        row.performLongClick()
        tapDialogText("确定")
        // Both the backend row and the adapter's data must be empty, so the list is known to have
        // reloaded after the delete.
        Backend.waitFor { backend.api().rows("clocks").isEmpty() && (list.recyclerViewClock.adapter as ClockAdapter).data.isEmpty() }
    }

    /** Deleting a reminder leaves the others' switches as they were (the rows shown again are reused). */
    @Test
    fun deletingAReminderSwitchesNoOther() {
        // Three reminders are seeded as on, off and on. Deleting the first should leave off and
        // on, in that order.
        val watch = Watch.bound(backend)
        Watch.dictionary()
        for ((time, on) in listOf("08:00" to 1, "09:00" to 0, "10:00" to 1)) {
            Watch.call(RetrofitFactory.getInstance().apiService.updateSecondTypeClock(JsonObject().apply {
                addProperty("DeviceId", watch.deviceId); addProperty("IsDisable", on); addProperty("Time", time); addProperty("Week", 1)
            }))
        }
        val list = list(watch.deviceId, 1, "吃药提醒")
        Backend.waitFor { (list.recyclerViewClock.adapter as ClockAdapter).data.size == 3 }
        // The first row is the first of the three seeded clocks, the one switched on.
        rows(list.recyclerViewClock)[0].performLongClick()
        tapDialogText("确定")
        Backend.waitFor { (list.recyclerViewClock.adapter as ClockAdapter).data.size == 2 }
        rows(list.recyclerViewClock) // laid out again: the rows left are bound to the clocks that moved up

        // A fresh list reads the switch states from the backend, so any switch that rebinding had
        // flipped would show here as a changed stored value.
        val again = list(watch.deviceId, 1, "吃药提醒")
        Backend.waitFor { (again.recyclerViewClock.adapter as ClockAdapter).data.size == 2 }
        assertEquals(listOf(false, true), rows(again.recyclerViewClock).map { it.findViewById<SwitchButton>(R.id.switchButtonIsOpen).isChecked })
    }
}
