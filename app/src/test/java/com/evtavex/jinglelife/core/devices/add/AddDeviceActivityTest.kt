/*
 * Follows binding a watch from the device list: pick a member on the family screen, fill the
 * serial number through the scanner screen, send an SMS code and submit, then check the stored
 * device and the new list row. Two tests cover how the camera permission is requested before the
 * scanner opens: on a first start with no PermissionHelper, and on a screen opened after another
 * one has already asked. The last test checks the order of the form's checks. The system
 * permission dialog shows up as an activity started for a result, which the test answers itself.
 */
package com.evtavex.jinglelife.core.devices.add

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.MyDevicesAdapter
import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.devices.list.MyDevicesActivity
import com.evtavex.jinglelife.core.family.MyFamilyActivity
import com.evtavex.jinglelife.core.logIn
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.rows
import com.evtavex.jinglelife.core.scan.ActivityScanerCode
import com.evtavex.jinglelife.core.startedNext
import com.evtavex.jinglelife.core.texts
import com.evtavex.jinglelife.core.toastText
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.toast.PermissionHelper
import kotlinx.android.synthetic.main.activity_add_device.*
import kotlinx.android.synthetic.main.activity_my_devices.recyclerViewMyDevices
import kotlinx.android.synthetic.main.activity_scaner_code.buttonOk
import kotlinx.android.synthetic.main.activity_scaner_code.editTextCode as editTextScanned
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddDeviceActivityTest {
    @get:Rule
    val backend = Backend()

    @Test
    fun aScannedWatchIsBoundToAPickedMember() {
        Watch.grandma(backend)
        // Granting the camera beforehand lets the scan tap open the scanner directly instead of
        // asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val devices = open(MyDevicesActivity::class.java)
        devices.findViewById<android.view.View>(R.id.imageViewAdd).performClick()
        val add = devices.startedNext<AddDeviceActivity>()

        add.layoutAddUser.performClick()
        val family = add.startedNext<MyFamilyActivity>()
        Backend.waitFor { rows(family.findViewById(R.id.recyclerViewMyFamily)).isNotEmpty() }
        // Tapping the row's body picks the member and returns to the add screen, which shows it as
        // name(relationship).
        rows(family.findViewById(R.id.recyclerViewMyFamily))[0].findViewById<android.view.View>(R.id.layoutBody).performClick()
        assertEquals("王芳(奶奶)", add.textViewUser.text.toString())

        add.imageViewScan.performClick()
        val scan = add.startedNext<ActivityScanerCode>()
        scan.editTextScanned.setText("SN20240501")
        // Typing a code and confirming sends it back to the add screen's serial field, just as a
        // scan would.
        scan.buttonOk.performClick()
        assertEquals("SN20240501", add.editTextSNNO.text.toString())

        add.editTextPhoneNumber.setText("13900000001")
        // smsCode captures the code sent to the account's own number while the send button is
        // clicked; it is not sent to the watch number typed above.
        add.editTextCode.setText(backend.smsCode(Watch.PHONE) { add.button_sendCheckCode.performClick() })
        add.buttonNext.performClick()
        Backend.waitFor { add.isFinishing && (devices.recyclerViewMyDevices.adapter as MyDevicesAdapter).data.size == 1 }
        assertEquals("SN20240501", backend.api().rows("devices").single()["SN"].asString)
        // Empty texts in the row are dropped, leaving the member name, the relationship and the
        // serial number in that order.
        assertEquals(listOf("王芳", "奶奶", "SN20240501"), texts(rows(devices.recyclerViewMyDevices)[0]).filter { it != "" })
    }

    @Test
    fun theScanOpensOnceTheCameraIsAllowed() {
        logIn(backend, Watch.PHONE)
        // a new start of the app: no PermissionHelper yet
        PermissionHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val add = open(AddDeviceActivity::class.java)
        add.imageViewScan.performClick()
        // Robolectric records the system permission request as an activity started for a result;
        // its intent carries the names of the requested permissions.
        val asked = shadowOf(add).nextStartedActivityForResult.intent // the system's permission dialog
        val names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        assertEquals(listOf(Manifest.permission.CAMERA), names.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The permission is granted before the result is fed back, so the system state agrees with
        // the granted result the screen receives.
        shadowOf(add).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))
        // Fails unless the granted result made the screen go on to the scanner.
        add.startedNext<ActivityScanerCode>()
    }

    @Test
    fun aScreenOpenedLaterAsksForTheCameraItself() {
        logIn(backend, Watch.PHONE)
        val first = Robolectric.buildActivity(AddDeviceActivity::class.java).setup()
        first.get().imageViewScan.performClick()
        // The first screen asks for the camera and is destroyed with no answer, leaving its
        // request unanswered.
        first.pause().stop().destroy()
        val add = open(AddDeviceActivity::class.java)
        add.imageViewScan.performClick()
        // With ?. a screen that starts no request yields null, so the assertion below fails rather
        // than throwing.
        val asked = shadowOf(add).nextStartedActivityForResult?.intent // the system's permission dialog, from this screen
        assertEquals(listOf(Manifest.permission.CAMERA), asked?.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)?.toList())
    }

    @Test
    fun aMemberComesFirstThenARightPhoneNumber() {
        logIn(backend, Watch.PHONE)
        val add = open(AddDeviceActivity::class.java)
        add.editTextSNNO.setText("SN20240501")
        add.editTextCode.setText("123456")
        // No member has been chosen yet, so the member check fails even though the serial number
        // and code are filled.
        add.buttonNext.performClick()
        assertEquals("请先选择家庭成员", toastText())

        // A member passed as the FamilyBean extra gets past the first check.
        val member = com.evtavex.jinglelife.bean.FamilyBean().apply { id = 1; name = "王芳"; nexusName = "奶奶" }
        val withMember = open(AddDeviceActivity::class.java, "FamilyBean" to member)
        // The number has only seven digits, so the phone number check fails next and the screen
        // stays open.
        withMember.editTextPhoneNumber.setText("1390000")
        withMember.editTextSNNO.setText("SN20240501")
        withMember.editTextCode.setText("123456")
        withMember.buttonNext.performClick()
        assertEquals("请输入正确的手机号码", toastText())
        assertFalse(withMember.isFinishing)
    }
}
