/*
 * Robolectric tests for the address list and the add/edit screen, run against the Backend rule
 * with a fixed phone logged in before each test. Each test acts through the screens (clicks, typed
 * text, dialogs). It then waits with Backend.waitFor for the asynchronous loads and saves. Finally
 * it checks both the rows the list lays out and the rows the backend stored in its "addresses"
 * table. Both rowsByName and stored key their results by consignee name, so the names within a
 * test must be distinct.
 */
package com.evtavex.jinglelife.core.address

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.bean.AddressBean
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.rows
import com.evtavex.jinglelife.core.startedNext
import com.evtavex.jinglelife.core.tapDialogText
import com.evtavex.jinglelife.core.text
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_address_list.imageViewAdd
import kotlinx.android.synthetic.main.activity_address_list.layoutLoadFailed
import kotlinx.android.synthetic.main.activity_address_list.layoutLoadProgressBar
import kotlinx.android.synthetic.main.activity_address_list.recyclerViewAddress
import kotlinx.android.synthetic.main.activity_edit_address.editTextAddress
import kotlinx.android.synthetic.main.activity_edit_address.editTextName
import kotlinx.android.synthetic.main.activity_edit_address.editTextPhoneNumber
import kotlinx.android.synthetic.main.activity_edit_address.layoutSelectAddress
import kotlinx.android.synthetic.main.activity_edit_address.switchButton
import kotlinx.android.synthetic.main.activity_edit_address.textViewDistrict
import kotlinx.android.synthetic.main.activity_edit_address.textViewSave
import kotlinx.android.synthetic.main.activity_edit_address.textViewTitle
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Shipping addresses: the list (default, edit, delete) and the add/edit screen with its region picker. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {
    /**
     * JUnit applies the rule around every test. Both logIn and api() go through this instance, so
     * the stored rows checked later are the ones the screens wrote during that test.
     */
    @get:Rule
    val backend = Backend()

    /**
     * This is the app's own Retrofit service, used to seed data the way the screens would send it.
     * Because it is a getter, RetrofitFactory is asked again on each use.
     */
    private val api get() = RetrofitFactory.getInstance().apiService

    /**
     * Runs before every test, so each screen starts with a valid token.
     * aListThatFailedToLoadShowsAfterARetry calls it again mid-test to replace the "stale" token
     * it planted.
     */
    @Before
    fun loggedIn() {
        // The password is null here; the top-level logIn helper passes null by default as well.
        backend.logIn("13800000008", null)
    }

    /**
     * setup() runs the activity through create, start and resume, which starts the first load. The
     * load finishes later, so callers wait on the progress bar or on the rows.
     */
    private fun list() = Robolectric.buildActivity(AddressListActivity::class.java).setup().get()

    /** The list's rows, laid out, by consignee. */
    private fun rowsByName(list: AddressListActivity): Map<String, View> = rows(list.recyclerViewAddress)
            .filter { it.findViewById<View>(R.id.textViewName) != null }.associateBy { it.text(R.id.textViewName) }

    /**
     * Rows are keyed by their "Linker" field. With associateBy, two rows with the same consignee
     * would collapse into the last one.
     */
    private fun stored() = backend.api().rows("addresses").associateBy { it["Linker"].asString }

    /**
     * The add path goes from the list's add button, through the edit screen and region picker, to
     * the saved row shown in the list and stored as the default.
     */
    @Test
    fun anAddedAddressShowsInTheList() {
        // the regions that the main screen keeps from getRegion
        LitePal.saveAll(api.getRegion().execute().body()!!.data)
        val list = list()
        // Tapping add before the first load ends could let the load's result arrive after the save
        // and race the reload checked below.
        Backend.waitFor { list.layoutLoadProgressBar.visibility == View.GONE }
        list.imageViewAdd.performClick()
        // startedNext asserts that the list started EditAddressActivity, then builds it from that
        // same intent, so the title checked next comes from the list's extras.
        val edit = list.startedNext<EditAddressActivity>()
        assertEquals("新增地址", edit.textViewTitle.text)
        edit.editTextName.setText("李四")
        edit.editTextPhoneNumber.setText("13900001111")
        edit.editTextAddress.setText("建国路1号")
        edit.layoutSelectAddress.performClick()
        // The picker may appear only after its regions are read, so the test waits for the dialog
        // instead of reading it right away.
        Backend.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs what the dialog's confirm posted to the main thread, so the district text is set
        // before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals("北京市北京市东城区", edit.textViewDistrict.text)
        // Switching default on is what makes IsDefault come back as 1 below.
        edit.switchButton.isChecked = true
        edit.textViewSave.performClick()

        // Both conditions are needed: the edit screen finishing shows the save returned, and the
        // new row shows the list reloaded afterwards.
        Backend.waitFor { edit.isFinishing && rowsByName(list).containsKey("李四") }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // The row shows the district text followed directly by the street address, with no
        // separator.
        assertEquals("北京市北京市东城区建国路1号", rowsByName(list)["李四"]!!.text(R.id.textViewAddress))
        val saved = stored()["李四"]!!
        assertEquals(110101, saved["Area"].asInt)
        assertEquals(1, saved["IsDefault"].asInt)
    }

    /**
     * Both addresses are seeded straight through the API with the same region, so the list starts
     * with two rows and no default chosen on screen.
     */
    @Test
    fun fromTheListAnAddressIsMadeDefaultEditedAndDeleted() {
        for (name in arrayOf("李四", "王五")) {
            val bean = AddressBean().apply { linker = name; mobile = "13900001111"; prov = 110000; city = 110100; area = 110105; address = "1号" }
            api.saveAddress(Gson().toJsonTree(bean).asJsonObject).execute()
        }
        val list = list()
        // Waits for both rows rather than for the progress bar, since the later steps look up each
        // row by name.
        Backend.waitFor { rowsByName(list).size == 2 }

        // The default checkbox acts on its own tap; no confirmation dialog is involved.
        rowsByName(list)["王五"]!!.findViewById<View>(R.id.checkBoxDefault).performClick()
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "设置默认地址成功" }
        assertEquals(1, stored()["王五"]!!["IsDefault"].asInt)
        // the list loaded again with the new default, before an edit loads it once more
        Backend.waitFor { rowsByName(list)["王五"]!!.findViewById<CheckBox>(R.id.checkBoxDefault).isChecked }

        // The edit screen is opened from the row's own edit link, so it receives the seeded
        // address, including its region codes.
        rowsByName(list)["李四"]!!.findViewById<View>(R.id.textViewEdit).performClick()
        val edit = list.startedNext<EditAddressActivity>()
        // The district text is rebuilt from the stored codes, not typed, which shows the edit
        // screen resolves codes back into names.
        assertEquals("北京市北京市朝阳区", edit.textViewDistrict.text)
        edit.editTextName.setText("李四四")
        // Only the name changes; the region and default flag come from the loaded address.
        edit.textViewSave.performClick()
        Backend.waitFor { rowsByName(list).containsKey("李四四") }
        // Two keys, not three, show the edit replaced the row instead of adding a new one.
        assertEquals(setOf("李四四", "王五"), stored().keys)

        rowsByName(list)["王五"]!!.findViewById<View>(R.id.textViewDelete).performClick()
        // Delete asks for confirmation first; nothing is removed until "确定" is tapped.
        tapDialogText("确定")
        Backend.waitFor { rowsByName(list).keys == setOf("李四四") }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf("李四四"), stored().keys)
    }

    /**
     * A token the backend rejects makes the first load fail. The retry area then reloads once a
     * valid token is back.
     */
    @Test
    fun aListThatFailedToLoadShowsAfterARetry() {
        // a log-in that the backend no longer knows
        SharedPrefsHelper(RuntimeEnvironment.getApplication(), Constants.PREFS_NAME).putValue(Constants.KEY_TOKEN, "stale")
        val list = list()
        // The failure view is how the list reports the rejected token; it does not close or
        // redirect.
        Backend.waitFor { list.layoutLoadFailed.visibility == View.VISIBLE }
        // Restores a valid token before the retry, so the second load can succeed.
        loggedIn()
        list.layoutLoadFailed.performClick()
        // Waiting for both views to be gone separates a finished load from one still in progress.
        Backend.waitFor { list.layoutLoadFailed.visibility == View.GONE && list.layoutLoadProgressBar.visibility == View.GONE }
        assertEquals(View.VISIBLE, list.recyclerViewAddress.visibility)
    }

    /**
     * Validation runs in a fixed order, name first and region second. Each failure shows a toast
     * and stays on the screen.
     */
    @Test
    fun anEmptyConsigneeOrRegionIsNotSaved() {
        // Opened directly with the "title" extra, as the list would send it for a new address.
        val edit = open(EditAddressActivity::class.java, "title" to "新增地址")
        edit.editTextPhoneNumber.setText("13900001111")
        edit.editTextAddress.setText("建国路1号")
        edit.textViewSave.performClick()
        // The name is checked before the region; with both empty, only the name message appears.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast())
        edit.editTextName.setText("李四")
        edit.textViewSave.performClick()
        assertEquals("区域不能为空", ShadowToast.getTextOfLatestToast())
        // Failed validation keeps the screen open so the user can correct it.
        assertEquals(false, edit.isFinishing)
        // No request reached the backend, because validation stops before any save call.
        assertEquals(0, backend.api().rows("addresses").size)
    }
}
