/*
 * Exercises the watch info screen reached from My devices. It covers the header texts and the
 * switches, which are saved one at a time into the device's DevicesSetting. It also covers the
 * "type" extra, which shows only the reminder block or only the settings block, and a member's own
 * list of watches. Three child screens rename the watch, change its SIM number behind an SMS code
 * and set a step goal. Each change is checked by waiting until the Backend rule's device row, or
 * the info screen's text, shows the new value.
 */
package com.evtavex.jinglelife.core.devices.info

import android.view.View
import com.evtavex.jinglelife.core.changeone.ChangeOneActivity
import com.evtavex.jinglelife.core.changephone.ChangePhoneCodeActivity
import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.devices.bindlist.BindListActivity
import com.evtavex.jinglelife.core.devices.list.MyDevicesActivity
import com.evtavex.jinglelife.core.devices.steps.StepSettingActivity
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.rows
import com.evtavex.jinglelife.core.startedNext
import com.evtavex.jinglelife.core.tapRow
import com.evtavex.jinglelife.core.texts
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.activity_device_info.*
import kotlinx.android.synthetic.main.activity_my_devices.recyclerViewMyDevices
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.android.synthetic.main.activity_change_one.editTextNikeName
import kotlinx.android.synthetic.main.activity_change_one.textViewSave as textViewSaveName
import kotlinx.android.synthetic.main.activity_change_phone_code.buttonOk
import kotlinx.android.synthetic.main.activity_change_phone_code.button_sendCheckCode
import kotlinx.android.synthetic.main.activity_change_phone_code.editTextCode
import kotlinx.android.synthetic.main.activity_change_phone_code.editTextPhoneNumber
import kotlinx.android.synthetic.main.activity_step_setting.editTextStep
import kotlinx.android.synthetic.main.activity_step_setting.textViewSave as textViewSaveStep

@RunWith(RobolectricTestRunner::class)
class DeviceInfoActivityTest {
    @get:Rule
    val backend = Backend()

    /**
     * Reads one integer switch from the device's nested DevicesSetting object; single throws
     * unless exactly one row has this DeviceId.
     */
    private fun setting(deviceId: Int, key: String) = backend.api().rows("devices").single { it["DeviceId"].asInt == deviceId }["DevicesSetting"].asJsonObject[key].asInt

    @Test
    fun aWatchOpenedFromMyDevicesHasItsSwitchesSaved() {
        val watch = Watch.bound(backend)
        val devices = open(MyDevicesActivity::class.java)
        // The list loads asynchronously, so the row is tapped only once it shows the serial
        // number.
        Backend.waitFor { rows(devices.recyclerViewMyDevices).any { texts(it).contains("SN0001") } }
        tapRow(devices.recyclerViewMyDevices, "SN0001")
        val info = devices.startedNext<DeviceInfoActivity>()
        assertEquals(listOf("王芳", "王芳", "奶奶", "13900000001"),
            listOf(info.textViewTitle, info.textViewName, info.textViewRelationship, info.textViewPhone).map { it.text.toString() })

        info.switchButtonStrangeCalls.performClick()
        // Each switch tap is saved on its own; the wait ends once the backend holds 1.
        Backend.waitFor { setting(watch.deviceId, "IsRefuseStrangeTel") == 1 }
        info.switchButtonBluetooth.performClick()
        Backend.waitFor { setting(watch.deviceId, "IsCloseBluetooth") == 1 }
        // After the bluetooth save, the earlier strange-calls setting is still 1 and
        // IsDisableClose is still 0, so one save does not reset the other switches.
        assertEquals(listOf(1, 0), listOf(setting(watch.deviceId, "IsRefuseStrangeTel"), setting(watch.deviceId, "IsDisableClose")))
    }

    @Test
    fun remindersOrSettingsAloneAndAMembersOwnList() {
        val watch = Watch.bound(backend)
        // Type 1 shows only the reminder block; type 2 below shows the top and bottom blocks
        // instead.
        val reminders = open(DeviceInfoActivity::class.java, "deviceBean" to watch, "type" to 1)
        assertEquals("提醒", reminders.textViewTitle.text.toString())
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE),
            listOf(reminders.layoutVisibilityTop, reminders.layoutVisibilityRemind, reminders.layoutVisibilityBottom).map { it.visibility })
        val settings = open(DeviceInfoActivity::class.java, "deviceBean" to watch, "type" to 2)
        assertEquals("设置", settings.textViewTitle.text.toString())
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE),
            listOf(settings.layoutVisibilityTop, settings.layoutVisibilityRemind, settings.layoutVisibilityBottom).map { it.visibility })

        val memberId = backend.api().rows("members").single()["Id"].asInt
        // The bind list uses the same list view id as My devices, so that synthetic property
        // reaches its list; "id" is the member whose watches it loads.
        val bound = open(BindListActivity::class.java, "id" to memberId)
        Backend.waitFor { rows(bound.recyclerViewMyDevices).any { texts(it).contains("SN0001") } }
    }

    @Test
    fun theWatchIsRenamedGivenANewSimNumberAndAStepGoal() {
        val watch = Watch.bound(backend)
        val info = open(DeviceInfoActivity::class.java, "deviceBean" to watch)

        info.layoutChangeName.performClick()
        val rename = info.startedNext<ChangeOneActivity>()
        rename.editTextNikeName.setText("奶奶的手表")
        rename.textViewSaveName.performClick()
        // The info screen takes the new name from the rename screen; the device row is checked
        // afterwards.
        Backend.waitFor { info.textViewName.text.toString() == "奶奶的手表" }
        assertEquals("奶奶的手表", Watch.device(backend, watch.deviceId).name)

        info.layoutPhone.performClick()
        val phone = info.startedNext<ChangePhoneCodeActivity>()
        phone.editTextPhoneNumber.setText("13900000003")
        // The code goes to the account's number, not to the new SIM number typed above.
        phone.editTextCode.setText(backend.smsCode(Watch.PHONE) { phone.button_sendCheckCode.performClick() })
        phone.buttonOk.performClick()
        Backend.waitFor { info.textViewPhone.text.toString() == "13900000003" }
        assertEquals("13900000003", Watch.device(backend, watch.deviceId).mobile)

        info.layoutStep.performClick()
        val steps = info.startedNext<StepSettingActivity>()
        steps.editTextStep.setText("10000")
        steps.textViewSaveStep.performClick()
        // The goal is stored inside DevicesSetting as targetStep.
        Backend.waitFor { Watch.device(backend, watch.deviceId).devicesSetting.targetStep == 10000 }
    }
}
