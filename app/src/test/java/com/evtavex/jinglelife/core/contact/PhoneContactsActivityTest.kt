/*
 * Drives the phone-contacts list and its add/edit screen under Robolectric, checking both the
 * urgent list's adapter data and the rows the Backend rule keeps in its "contacts" table. Set-up
 * contacts are written through the app's API service by addContact, then contacts() opens the list
 * and waits until the adapter holds the expected count before any tap. Child screens are fetched
 * with startedNext right after the tap that launches them. A change counts as done only when the
 * child screen is finishing and the list's data has changed as well.
 */
package com.evtavex.jinglelife.core.contact

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.PhoneEmergencyContactsAdapter
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.rows
import com.evtavex.jinglelife.core.startedNext
import com.evtavex.jinglelife.core.tapDialogText
import com.evtavex.jinglelife.core.toastText
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.testing.Backend
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_add_contact.*
import kotlinx.android.synthetic.main.activity_phone_contacts.buttonAddPhoneContact
import kotlinx.android.synthetic.main.activity_phone_contacts.recyclerViewPhoneEmergencyContacts
import kotlinx.android.synthetic.main.activity_phone_contacts.textViewSave as textViewSort
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhoneContactsActivityTest {
    @get:Rule
    val backend = Backend()

    /**
     * Posts one contact for the watch straight through the API service and blocks for the answer,
     * bypassing the UI; every such contact gets the same Mobile, and sos is the IsSos flag, 1 in
     * all shown uses.
     */
    private fun addContact(watch: DeviceBean, name: String, sos: Int) = Watch.call(RetrofitFactory.getInstance().apiService
        .addContact(JsonObject().apply {
            addProperty("DeviceId", watch.deviceId); addProperty("LinkerName", name); addProperty("Mobile", "13900000009"); addProperty("IsSos", sos)
        }))

    private fun contacts(watch: DeviceBean, urgent: Int): PhoneContactsActivity {
        val list = open(PhoneContactsActivity::class.java, "deviceBean" to watch)
        // Later taps need the loaded list, so the helper returns only once the urgent adapter
        // holds exactly `urgent` entries, e.g. 3 after three SOS contacts were added.
        Backend.waitFor { urgentList(list).data.size == urgent }
        return list
    }

    private fun urgentList(list: PhoneContactsActivity) = list.recyclerViewPhoneEmergencyContacts.adapter as PhoneEmergencyContactsAdapter

    @Test
    fun anSosNumberIsAdded() {
        val watch = Watch.bound(backend)
        val list = contacts(watch, 0)
        list.buttonAddPhoneContact.performClick()
        val add = list.startedNext<AddContactActivity>()
        add.editTextName.setText("李明")
        add.editTextPhoneNumber.setText("13900000002")
        add.switchButtonIsSOS.isChecked = true
        add.textViewSave.performClick()
        // The add screen finishing does not by itself show that the list reloaded, so the wait
        // also requires the new entry in the adapter.
        Backend.waitFor { add.isFinishing && urgentList(list).data.size == 1 }
        assertEquals("李明", urgentList(list).data[0].linkerName)
        // single() also requires that exactly one row was written, so a duplicate save would fail
        // here.
        assertEquals(1, backend.api().rows("contacts").single()["IsSos"].asInt)
    }

    @Test
    fun aFourthSosNumberIsRefusedAndOneOfThreeIsDeleted() {
        val watch = Watch.bound(backend)
        listOf("甲", "乙", "丙").forEach { addContact(watch, it, 1) }
        val list = contacts(watch, 3)
        list.buttonAddPhoneContact.performClick()
        // With three SOS contacts already present, a new contact's SOS switch starts disabled.
        assertFalse(list.startedNext<AddContactActivity>().switchButtonIsSOS.isEnabled)

        rows(list.recyclerViewPhoneEmergencyContacts)[1].performClick()
        val edit = list.startedNext<AddContactActivity>()
        // Editing one of the three SOS contacts, by contrast, leaves its switch enabled.
        assertTrue(edit.switchButtonIsSOS.isEnabled)
        edit.buttonDelete.performClick()
        // Confirms the delete dialog by its button text.
        tapDialogText("确定")
        Backend.waitFor { edit.isFinishing && urgentList(list).data.size == 2 }
        // Deleting the middle row (index 1) leaves the first and third contacts in their original
        // order.
        assertEquals(listOf("甲", "丙"), urgentList(list).data.map { it.linkerName })
    }

    @Test
    fun aNameIsNeeded() {
        val watch = Watch.bound(backend)
        val add = open(AddContactActivity::class.java, "deviceBean" to watch, "title" to "添加联系人")
        add.editTextPhoneNumber.setText("13900000002")
        add.textViewSave.performClick()
        assertEquals("请输入姓名", toastText())
        assertFalse(add.isFinishing)
    }

    @Test
    fun sosNumbersAreReordered() {
        val watch = Watch.bound(backend)
        listOf("甲", "乙").forEach { addContact(watch, it, 1) }
        val list = contacts(watch, 2)
        // One view enters sort mode on the first tap and, when tapped again, saves the order.
        list.textViewSort.performClick() // 排序
        val down = rows(list.recyclerViewPhoneEmergencyContacts)[0].findViewById<android.view.View>(R.id.imageViewSortDown)
        // The first row's down arrow must be showing once sort mode is on.
        assertTrue(down.isShown)
        down.performClick()
        list.textViewSort.performClick() // 完成
        // The order is saved asynchronously, so the backend is read only after the success toast.
        Backend.waitFor { toastText() == "排序保存成功" }
        // Backend rows are ordered by their _sort field, so this checks the stored order rather
        // than insertion order: after one swap the second contact comes first.
        assertEquals(listOf("乙", "甲"), backend.api().rows("contacts").sortedBy { it["_sort"].asInt }.map { it["LinkerName"].asString })
        // A freshly opened screen shows the swapped order too, so the order is loaded back from
        // the backend.
        assertEquals(listOf("乙", "甲"), urgentList(contacts(watch, 2)).data.map { it.linkerName })
    }

    @Test
    fun anArrowTappedTwiceAtTheEdgeMovesItsRowOnce() {
        val watch = Watch.bound(backend)
        listOf("甲", "乙").forEach { addContact(watch, it, 1) }
        val list = contacts(watch, 2)
        list.textViewSort.performClick() // 排序
        val down = rows(list.recyclerViewPhoneEmergencyContacts)[0].findViewById<android.view.View>(R.id.imageViewSortDown)
        down.performClick()
        // The second tap lands while the row already sits last; the assertion shows the row is not
        // swapped back.
        down.performClick() // before the arrows are redrawn
        assertEquals(listOf("乙", "甲"), urgentList(list).data.map { it.linkerName })
    }
}
