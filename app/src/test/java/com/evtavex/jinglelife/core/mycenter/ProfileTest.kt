/*
 * Drives the profile screens under Robolectric against the Backend rule. Each test logs a fixed
 * number in and walks from the Mine tab or MyCenterActivity into an editing screen. After acting
 * there, it checks both what the screens show and what backend.api() has stored for that user.
 * Screens are chained with startedNext, so each step works on the activity that the previous tap
 * started. Backend.waitFor polls until asynchronous loads and saves have landed, before any
 * assertion that depends on them.
 */
package com.evtavex.jinglelife.core.mycenter

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.core.changeone.ChangeOneActivity
import com.evtavex.jinglelife.core.changephone.ChangePhoneCodeActivity
import com.evtavex.jinglelife.core.host
import com.evtavex.jinglelife.core.logIn
import com.evtavex.jinglelife.core.main.mine.MineFragment
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.pickPhoto
import com.evtavex.jinglelife.core.startedNext
import com.evtavex.jinglelife.core.tap
import com.evtavex.jinglelife.core.tapDialogText
import com.evtavex.jinglelife.core.text
import com.evtavex.jinglelife.core.toastText
import com.evtavex.jinglelife.core.type
import com.evtavex.jinglelife.image.ShowImageActivity
import com.evtavex.jinglelife.testing.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val backend = Backend()

    private val phone = "13800000002"

    /**
     * Reads the named field of the backend's record for phone as a string, or null when that field
     * is absent.
     */
    private fun stored(key: String) = backend.api().user(phone).get(key)?.asString

    /** Job: from the Mine tab, my profile: nickname, sex, birthday and avatar reach the backend. */
    @Test
    fun profileIsEdited() {
        logIn(backend, phone)
        val mine = host(MineFragment())
        // The list must hold its six entries before the header is read, so the user's data has
        // loaded; the expected default name ends with the phone's last four digits.
        Backend.waitFor { mine.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 6 }
        assertEquals("用户0002", mine.text(R.id.textViewName))
        mine.tap(R.id.layoutUser)
        val center = mine.startedNext<MyCenterActivity>()
        // The number is masked: 13800000002 keeps its first three and last four digits, giving
        // 138****0002.
        assertEquals("138****0002", center.text(R.id.textViewPhone))

        center.tap(R.id.layoutUsername)
        val name = center.startedNext<ChangeOneActivity>()
        assertEquals("用户0002", name.text(R.id.editTextNikeName))
        name.type(R.id.editTextNikeName, "小明")
        name.tap(R.id.textViewSave)
        // Saving is asynchronous. Once the editor finishes, the centre and the backend carry the
        // new name, and the Mine header follows a little later, hence its poll.
        Backend.waitFor { name.isFinishing }
        assertEquals("小明", center.text(R.id.textViewUsername))
        assertEquals("小明", stored("NickName"))
        Backend.waitFor { mine.text(R.id.textViewName) == "小明" }

        // Waits for the current sex to load before opening the chooser; the chosen option is
        // stored as code 2 and shown back.
        Backend.waitFor { center.text(R.id.textViewSex) != "" }
        center.tap(R.id.layoutSex)
        tapDialogText("女")
        Backend.waitFor { stored("Sex") == "2" }
        assertEquals("女", center.text(R.id.textViewSex))

        center.tap(R.id.layoutBirthDay)
        // Confirms the date dialog without moving it, so the stored value is its initial date at
        // midnight, and the screen shows only the unpadded date part.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        Backend.waitFor { stored("Birthday") == "1985-1-1 00:00:00" }
        assertEquals("1985-1-1", center.text(R.id.textViewBirthDay))

        center.tap(R.id.layoutChangeHead)
        center.pickPhoto()
        // The picked photo is uploaded; success is judged by the stored avatar path lying under
        // the member files directory.
        Backend.waitFor { stored("Avatar")!!.contains("/files/member/") }
        center.tap(R.id.imageView_portrait)
        val big = center.startedNext<ShowImageActivity>()
        // The enlarged view receives exactly the stored avatar URL, and a tap on the loaded image
        // closes it.
        assertEquals(stored("Avatar"), big.intent.getStringExtra("ImageUrl"))
        val image = big.findViewById<ImageView>(R.id.subsamplingScaleImageView)
        Backend.waitFor { image.drawable != null }
        image.performClick()
        assertTrue(big.isFinishing)
    }

    /** Job: the account's phone number is changed with an SMS code sent to the new number. */
    @Test
    fun phoneNumberIsChanged() {
        // Creates a second account first so that its number can be tried as a change target.
        backend.api().logIn("13800000004", null)
        // Opens the centre directly with the user bean that logIn returns, skipping the Mine tab.
        val center = open(MyCenterActivity::class.java, "userBean" to logIn(backend, phone))
        center.tap(R.id.layoutPhone)
        val change = center.startedNext<ChangePhoneCodeActivity>()
        assertEquals(phone, change.text(R.id.editTextOldPhoneNumber))

        // a number that has its own account is refused
        change.type(R.id.editTextPhoneNumber, "13800000004")
        change.type(R.id.editTextCode, "123456")
        change.tap(R.id.buttonOk)
        // Even with a code typed, a number that is already registered is refused by toast, and the
        // screen stays open.
        Backend.waitFor { toastText() == "该手机号已注册" }
        assertFalse(change.isFinishing)

        change.type(R.id.editTextPhoneNumber, "13800000003")
        // smsCode runs the block, which taps send, and returns the code issued for that number, so
        // a valid code is typed.
        change.type(R.id.editTextCode, backend.smsCode("13800000003") { change.tap(R.id.button_sendCheckCode) })
        change.tap(R.id.buttonOk)
        Backend.waitFor { change.isFinishing }
        assertEquals("138****0003", center.text(R.id.textViewPhone))
        // The account moves rather than being copied: no user is left under the old number.
        assertNull(backend.api().user(phone))
        assertNotNull(backend.api().user("13800000003"))
    }
}
