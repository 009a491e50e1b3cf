/*
 * Covers the family screens: adding a member with a relationship taken from the dictionary or
 * typed in a dialog; listing, reordering and editing members; picking one for a new watch; form
 * checks; retrying a failed load; and rebinding a reused row. Members are created through the
 * Backend rule's api() after logIn. Screens are built with Robolectric and waited on until the
 * list adapter holds the expected data, and members() reads the backend's rows in stored order to
 * check what was saved. The class itself subscribes to EventBus only around the pick, and picked
 * holds what it received.
 */
package com.evtavex.jinglelife.core.family

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.MyFamilyListAdapter
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.devices.Watch
import com.evtavex.jinglelife.core.rows
import com.evtavex.jinglelife.core.startedNext
import com.evtavex.jinglelife.core.tapDialogText
import com.evtavex.jinglelife.core.text
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.util.EventCenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_add_member.*
import kotlinx.android.synthetic.main.activity_my_family.buttonAdd
import kotlinx.android.synthetic.main.activity_my_family.layoutLoadFailed
import kotlinx.android.synthetic.main.activity_my_family.recyclerViewMyFamily
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FamilyTest {
    @get:Rule
    val backend = Backend()

    /**
     * Returns the token that the tests use to create members for this account.
     */
    private fun logIn() = backend.logIn("13800000001", null)

    /** The row of a list that shows this name. */
    private fun row(list: RecyclerView, name: String) = rows(list).first { it.text(R.id.textViewName) == name }

    /** The stand-in's members in their order, as "name:relationship". */
    private fun members() = backend.api().rows("members").sortedBy { it["_sort"].asInt }
        .map { it["Name"].asString + ":" + it["NexusName"].asString }

    /** My family, opened once it lists 王芳 (母亲) and 李强 (父亲). */
    private fun familyOfTwo(): MyFamilyActivity {
        val token = logIn()
        backend.api().addMember(token, "王芳", "母亲")
        backend.api().addMember(token, "李强", "父亲")
        // visible() attaches the screen to a window so that the list lays out the rows that rows()
        // and row() read.
        val family = Robolectric.buildActivity(MyFamilyActivity::class.java).setup().visible().get()
        Backend.waitFor { (family.recyclerViewMyFamily.adapter as MyFamilyListAdapter).data.size == 2 }
        return family
    }

    /** 王芳 added from 添加成员 with the relationship that [choose] takes in the selector, shown as [relationship]. */
    private fun addWangFang(relationship: String, choose: (ListSelectorActivity) -> Unit) {
        val add = Robolectric.buildActivity(AddMemberActivity::class.java).setup().get()
        add.editTextName.setText("王芳")
        add.layoutRelationship.performClick()
        val selector = add.startedNext<ListSelectorActivity>()
        // The lambda must pick a relationship and close the selector; the selector finishing and
        // the text shown are checked next.
        choose(selector)
        assertTrue(selector.isFinishing)
        assertEquals(relationship, add.textViewRelationship.text.toString())

        add.textViewSave.performClick()
        Backend.waitFor { add.isFinishing }
        // Exactly one member is expected, so the account must start with none.
        assertEquals(listOf("王芳:$relationship"), members())
    }

    @Test
    fun aMemberIsAddedWithARelationshipFromTheDictionary() {
        logIn()
        // the dictionary as the main screen keeps it
        val tags = JsonObject().apply { add("tag", JsonArray().apply { add(Constants.KEY_RELATIONS) }) }
        // Saving into LitePal gives the selector entries to list; without it there would be no row
        // to tap.
        LitePal.saveAll(RetrofitFactory.getInstance().apiService.getDicList(tags).execute().body()!!.data.dics)
        addWangFang("母亲") { row(it.findViewById(R.id.recyclerViewSelect), "母亲").performClick() }
    }

    @Test
    fun aMemberIsAddedWithARelationshipOfItsOwnName() {
        logIn()
        addWangFang("干妈") {
            // Calls the selector's dialog directly; the typed name, confirmed with 完成, becomes the
            // relationship.
            it.showDialog()
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etName).setText("干妈")
            tapDialogText("完成")
        }
    }

    @Test
    fun theFamilyIsListedReorderedAndEdited() {
        val family = familyOfTwo()
        val adapter = family.recyclerViewMyFamily.adapter as MyFamilyListAdapter

        family.textViewSave.performClick()
        // In sort mode the same button reads 完成, and its next tap saves the order.
        assertEquals("完成", family.textViewSave.text.toString())
        row(family.recyclerViewMyFamily, "王芳").findViewById<View>(R.id.imageViewSortDown).performClick()
        family.textViewSave.performClick()
        // Saving is asynchronous, so the backend is read only after the success toast.
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "保存排序成功" }
        assertEquals(listOf("李强:父亲", "王芳:母亲"), members())

        row(family.recyclerViewMyFamily, "王芳").findViewById<View>(R.id.layoutBody).performClick()
        val edit = family.startedNext<AddMemberActivity>()
        assertEquals("王芳", edit.editTextName.text.toString())
        edit.editTextName.setText("王芳芳")
        edit.textViewSave.performClick()
        // the list reloads with the new name
        Backend.waitFor { edit.isFinishing && adapter.data.any { it.name == "王芳芳" } }
        // The rename keeps the member's relationship and its place in the saved order.
        assertEquals(listOf("李强:父亲", "王芳芳:母亲"), members())
    }

    /**
     * Set by Event; stays null until a SelectMemberBack arrives.
     */
    private var picked: FamilyBean? = null

    @Subscribe
    fun Event(event: EventCenter.SelectMemberBack) {
        picked = event.getFamilyBean()
    }

    /** Picking a member for a new watch: only members without one are offered. */
    @Test
    fun thePickerOffersMembersWithoutAWatch() {
        val token = logIn()
        // The first member gets a watch, so only the second should be offered.
        backend.api().addDevice(backend.api().addMember(token, "王芳", "母亲"), "SN0001", "13900000001")
        backend.api().addMember(token, "李强", "父亲")
        // The isSelected extra opens the list in picking mode.
        val family = Robolectric.buildActivity(MyFamilyActivity::class.java, Intent().putExtra("isSelected", true))
            .setup().visible().get()
        val adapter = family.recyclerViewMyFamily.adapter as MyFamilyListAdapter
        Backend.waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf("李强"), adapter.data.map { it.name })

        // Registered only for the tap and unregistered before the assertions.
        EventBus.getDefault().register(this)
        row(family.recyclerViewMyFamily, "李强").findViewById<View>(R.id.layoutBody).performClick()
        EventBus.getDefault().unregister(this)
        assertEquals("李强", picked!!.name)
        // Picking a member also closes the list.
        assertTrue(family.isFinishing)
    }

    @Test
    fun aMemberNeedsANameAndARelationship() {
        logIn()
        val add = Robolectric.buildActivity(AddMemberActivity::class.java).setup().get()
        // A name made only of spaces counts as missing.
        add.editTextName.setText("  ")
        add.textViewSave.performClick()
        assertEquals("请输入成员姓名", ShadowToast.getTextOfLatestToast())
        add.editTextName.setText("王芳")
        add.textViewSave.performClick()
        assertEquals("请选择关系", ShadowToast.getTextOfLatestToast())
        // Neither refused save wrote a member.
        assertTrue(backend.api().rows("members").isEmpty())
        assertFalse(add.isFinishing)
    }

    /** Without a valid log-in the list fails to load; a tap on the notice loads it again. */
    @Test
    fun aFailedLoadIsRetriedByATap() {
        val family = Robolectric.buildActivity(MyFamilyActivity::class.java).setup().get()
        Backend.waitFor { family.layoutLoadFailed.visibility == View.VISIBLE }
        // The add button stays hidden while the list has failed to load.
        assertEquals(View.GONE, family.buttonAdd.visibility)

        // The member is created only after the failure, so it can appear only through the retry.
        backend.api().addMember(logIn(), "王芳", "母亲")
        family.layoutLoadFailed.performClick()
        val adapter = family.recyclerViewMyFamily.adapter as MyFamilyListAdapter
        Backend.waitFor { adapter.data.size == 1 }
        assertEquals(View.VISIBLE, family.buttonAdd.visibility)
    }

    /** A row that showed a member's avatar, bound again (as the list reuses it) to a member without one. */
    @Test
    fun aMemberWithoutAnAvatarShowsNoOtherOne() {
        val token = logIn()
        // An avatar URL under the app's base URL; saveMember then attaches it to the first member.
        val avatar = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "images/ff7675.png"
        Watch.call(RetrofitFactory.getInstance().apiService.saveMember(JsonObject().apply {
            addProperty("Id", backend.api().addMember(token, "王芳", "母亲")); addProperty("Avatar", avatar)
        }))
        backend.api().addMember(token, "李强", "父亲")
        val family = Robolectric.buildActivity(MyFamilyActivity::class.java).setup().visible().get()
        val adapter = family.recyclerViewMyFamily.adapter as MyFamilyListAdapter
        Backend.waitFor { adapter.data.size == 2 }
        fun logo(row: View) = shadowOf(row.findViewById<ImageView>(R.id.imageViewLogo).drawable).createdFromResId
        // The first row shows the member with the avatar, the second the one without.
        val (wang, li) = rows(family.recyclerViewMyFamily)
        // Rebinding the first row's holder at position 1 gives it the second member, as happens
        // when the list recycles a row.
        adapter.onBindViewHolder(family.recyclerViewMyFamily.getChildViewHolder(wang) as BaseViewHolder, 1)
        assertEquals("李强", wang.text(R.id.textViewName))
        // The rebound row's logo must come from the same resource as that of the row that never
        // had an avatar.
        assertEquals(logo(li), logo(wang))
    }

    @Test
    fun aSortArrowTappedTwiceAtTheEdgeMovesItsRowOnce() {
        val family = familyOfTwo()
        val adapter = family.recyclerViewMyFamily.adapter as MyFamilyListAdapter
        family.textViewSave.performClick() // 排序
        val down = row(family.recyclerViewMyFamily, "王芳").findViewById<View>(R.id.imageViewSortDown)
        down.performClick()
        // The arrow is tapped again while its row already sits last; the order stays swapped only
        // once.
        down.performClick() // before the arrows are redrawn
        assertEquals(listOf("李强", "王芳"), adapter.data.map { it.name })
    }
}
