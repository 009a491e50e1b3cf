/*
 * Adds a quiet period to a watch, switches it off from the list and deletes it, and checks that a
 * period needs both times. pickTime answers the time dialog the add screen opens. Each step then
 * waits on either the Backend rule's "antiDisturb" rows or the list adapter's data.
 */
package com.evtavex.jinglelife.core.devices.antidisturb

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.NumberPicker
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.AntiDisturbAdapter
import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.rows
import com.evtavex.jinglelife.core.startedNext
import com.evtavex.jinglelife.core.tapDialogText
import com.evtavex.jinglelife.core.toastText
import com.evtavex.jinglelife.core.views
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.view.SwitchButton
import kotlinx.android.synthetic.main.activity_add_anti_disturb.*
import kotlinx.android.synthetic.main.activity_anti_disturb.recyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AntiDisturbActivityTest {
    @get:Rule
    val backend = Backend()

    /** Turns the wheels of the time picker shown to the time and confirms it. */
    private fun pickTime(hour: Int, minute: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Collects the dialog's NumberPickers in view-tree order; the first is taken as the hour
        // wheel and the second as the minute wheel.
        val wheels = views(dialog.window!!.decorView).filterIsInstance<NumberPicker>()
        // The private setter is called with notify true because the public value setter does not
        // call the picker's change listener, so the dialog would never learn the new time.
        val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
        turn.isAccessible = true
        turn.invoke(wheels[0], hour, true)
        turn.invoke(wheels[1], minute, true)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the confirm click posted to the main looper before the test reads the
        // screen.
        ShadowLooper.idleMainLooper()
    }

    private fun periods(list: AntiDisturbActivity) = (list.recyclerView.adapter as AntiDisturbAdapter).data

    @Test
    fun aQuietPeriodIsAddedSwitchedOffAndDeleted() {
        val watch = Watch.bound(backend)
        val list = open(AntiDisturbActivity::class.java, "deviceBean" to watch)
        list.findViewById<android.view.View>(R.id.imageViewAdd).performClick()
        val add = list.startedNext<AddAntiDisturbActivity>()
        add.layoutBeginTime.performClick()
        pickTime(22, 30)
        add.layoutEndTime.performClick()
        pickTime(6, 45)
        add.textViewSave.performClick()
        Backend.waitFor { add.isFinishing && periods(list).size == 1 }
        val period = backend.api().rows("antiDisturb").single()
        // An overnight period, 22:30 to 6:45, is stored as those strings with the hour unpadded,
        // and a new period has IsDisable 1.
        assertEquals("22:30 6:45 1", listOf("StartTime", "EndTime", "IsDisable").joinToString(" ") { period[it].asString })

        // Unchecking the row's switch is enough to save the change; IsDisable then becomes 0.
        rows(list.recyclerView)[0].findViewById<SwitchButton>(R.id.switchButtonIsOpen).isChecked = false
        Backend.waitFor { backend.api().rows("antiDisturb").single()["IsDisable"].asInt == 0 }

        rows(list.recyclerView)[0].performClick()
        val edit = list.startedNext<AddAntiDisturbActivity>()
        edit.buttonDelete.performClick()
        tapDialogText("确定")
        Backend.waitFor { edit.isFinishing && periods(list).isEmpty() }
        assertEquals(0, backend.api().rows("antiDisturb").size)
    }

    @Test
    fun bothTimesAreNeeded() {
        val list = open(AntiDisturbActivity::class.java, "deviceBean" to Watch.bound(backend))
        list.findViewById<android.view.View>(R.id.imageViewAdd).performClick()
        val add = list.startedNext<AddAntiDisturbActivity>()
        add.layoutBeginTime.performClick()
        pickTime(22, 30)
        // Only the start time is set, so the save is refused and the screen stays open.
        add.textViewSave.performClick()
        assertEquals("必须选择开始和结束时间", toastText())
        assertFalse(add.isFinishing)
    }
}
