/*
 * Walks through the settings screens under Robolectric, with the Backend rule. One test goes from
 * the Mine tab through MyCenterActivity into SettingActivity. There it sets a first password,
 * clears the cache and logs out, checking at each step the backend record, the LitePal-stored
 * UserBean, the cache directory and the token. A second test opens ChangePasswordActivity directly
 * for a user who already has a password.
 */
package com.evtavex.jinglelife.core.setting

import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.core.host
import com.evtavex.jinglelife.core.logIn
import com.evtavex.jinglelife.core.login.logincode.LoginActivity
import com.evtavex.jinglelife.core.main.mine.MineFragment
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.text
import com.evtavex.jinglelife.core.mycenter.MyCenterActivity
import com.evtavex.jinglelife.core.setting.password.ChangePasswordActivity
import com.evtavex.jinglelife.core.setting.setting.SettingActivity
import com.evtavex.jinglelife.core.startedNext
import com.evtavex.jinglelife.core.tap
import com.evtavex.jinglelife.core.tapDialogText
import com.evtavex.jinglelife.core.toastText
import com.evtavex.jinglelife.core.token
import com.evtavex.jinglelife.core.type
import com.evtavex.jinglelife.testing.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @get:Rule
    val backend = Backend()

    private val phone = "13800000005"

    /** Job: settings: a first password is set, the cache is cleared, and log-out drops the token. */
    @Test
    fun passwordCacheAndLogOut() {
        val app = RuntimeEnvironment.getApplication()
        logIn(backend, phone)
        val mine = host(MineFragment())
        // The header must show the default name before it is tapped, so the user data has loaded.
        Backend.waitFor { mine.text(R.id.textViewName) == "用户0005" }
        mine.tap(R.id.layoutUser)
        val center = mine.startedNext<MyCenterActivity>()
        center.tap(R.id.layoutSetting)
        val setting = center.startedNext<SettingActivity>()

        setting.tap(R.id.layoutChangePassword)
        val password = setting.startedNext<ChangePasswordActivity>()
        // No password is set yet, so the old-password field is hidden.
        assertEquals(View.GONE, password.findViewById<View>(R.id.oldPassword).visibility)
        password.type(R.id.newPassword, "abc123")
        password.type(R.id.confirmPassword, "abc124")
        password.tap(R.id.textViewSave)
        // A mismatched confirmation is refused by toast, checked without polling, and the screen
        // stays open for a retry.
        assertEquals("二次新密码不同", toastText())
        password.type(R.id.confirmPassword, "abc123")
        password.tap(R.id.textViewSave)
        Backend.waitFor { password.isFinishing }
        // The password flag is set on the backend and then, asynchronously, on the locally stored
        // user.
        assertEquals(1, backend.api().user(phone).get("IsPassword").asInt)
        Backend.waitFor { LitePal.findFirst(UserBean::class.java).isPassword == 1 }

        // A file placed in the cache directory must be gone once the cache is cleared and the
        // dialog confirmed.
        val cached = File(app.cacheDir, "page.html")
        cached.writeText("<p/>")
        setting.tap(R.id.layoutClearCache)
        tapDialogText("确定")
        assertFalse(cached.exists())

        setting.tap(R.id.layoutLogout)
        tapDialogText("确定")
        // Log-out closes both settings and the centre, empties the token and deletes the local
        // user record.
        assertTrue(setting.isFinishing)
        assertTrue(center.isFinishing)
        assertEquals("", token())
        assertNull(LitePal.findFirst(UserBean::class.java))
        // the Mine tab asks for a log-in again
        Backend.waitFor { mine.text(R.id.textViewName) == "点击登录" }
        // Once logged out, a tap on the header opens the login screen.
        mine.tap(R.id.layoutUser)
        mine.startedNext<LoginActivity>()
    }

    /** With a password set, the old one must be given right. */
    @Test
    fun wrongOldPasswordIsRefused() {
        // Logs in with a password already set, and the extra makes the screen ask for the old one.
        logIn(backend, phone, "abc123")
        val password = open(ChangePasswordActivity::class.java, "isPassword" to 1)
        password.type(R.id.oldPassword, "abc999")
        password.type(R.id.newPassword, "xyz789")
        password.type(R.id.confirmPassword, "xyz789")
        password.tap(R.id.textViewSave)
        // The wrong old password is rejected with a toast, and the screen stays open.
        Backend.waitFor { toastText() == "原密码错误" }
        assertFalse(password.isFinishing)
    }
}
