/*
 * Covers log-in and account flows against the Backend rule. These are SMS-code log-in that creates
 * an account, refusal of a wrong code or a malformed number, password log-in, resetting a
 * forgotten password, the new-password rule, and binding a QQ log-in to a phone. sendCode types
 * the shared test number and returns the code the backend issued, so no test needs a code in
 * advance. Outcomes are checked on screen through toasts, error text and finishing. They are also
 * checked in the backend's user rows, the LitePal-stored user and the saved token.
 */
package com.evtavex.jinglelife.core.login

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.core.bindthird.BindThirdActivity
import com.evtavex.jinglelife.core.login.forgotpassword.ForgotPasswordActivity
import com.evtavex.jinglelife.core.login.logincode.LoginActivity
import com.evtavex.jinglelife.core.login.loginpassword.LoginPasswordActivity
import com.evtavex.jinglelife.core.startedNext
import com.evtavex.jinglelife.core.tap
import com.evtavex.jinglelife.core.text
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val backend = Backend()

    private val phone = "13800000001"

    /**
     * The number is typed first because sending depends on it; the tap runs inside smsCode so the
     * backend can capture the code sent by that tap.
     */
    private fun sendCode(activity: android.app.Activity): String {
        activity.type(R.id.editText_phoneNumber, phone)
        return backend.smsCode(phone) { activity.tap(R.id.button_sendCheckCode) }
    }

    /** Job: log in with an SMS code; the first log-in of a number makes its account. */
    @Test
    fun smsCodeLogInMakesTheAccount() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.editText_checkCode, sendCode(login))
        login.tap(R.id.button_login)

        // Finishing marks the end of the log-in round trip; the toast, backend row, local user and
        // token are only checked after it.
        Backend.waitFor { login.isFinishing }
        assertEquals("登入成功", toastText())
        assertEquals(phone, backend.api().user(phone).get("Mobile").asString)
        // The generated nickname ends with the last four digits of the number used here.
        assertEquals("用户0001", LitePal.findFirst(UserBean::class.java).nickName)
        assertTrue(token().isNotEmpty())
    }

    /** A wrong code is refused: no account, and the send button may be used again. */
    @Test
    fun wrongSmsCodeIsRefused() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val code = sendCode(login)
        // Only the last digit changes, by adding one modulo 10: a code ending in 9 becomes one
        // ending in 0, so the typed code always differs from the sent one.
        login.type(R.id.editText_checkCode, code.dropLast(1) + (code.last() - '0' + 1) % 10)
        login.tap(R.id.button_login)

        Backend.waitFor { toastText() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertTrue(login.findViewById<android.view.View>(R.id.button_sendCheckCode).isEnabled)
        // No user row exists, so the refused code created no account.
        assertNull(backend.api().user(phone))
    }

    /** Sending waits for 11 digits, and a number that is no mobile number gets no code. */
    @Test
    fun noCodeForAWrongNumber() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With the number box still empty, the send button starts disabled.
        assertFalse(login.findViewById<android.view.View>(R.id.button_sendCheckCode).isEnabled)
        // This number has 11 digits, so the button enables, but it fails the mobile-number check.
        login.type(R.id.editText_phoneNumber, "12800000001")
        login.tap(R.id.button_sendCheckCode)

        assertEquals("请输入正确的手机号", toastText())
        assertNull(backend.api().lastSmsCode("12800000001"))
    }

    /** Job: log in with the password; a wrong one is refused on the screen. */
    @Test
    fun passwordLogIn() {
        // Seeds an account for the number with this password before any screen opens.
        backend.api().logIn(phone, "abc123")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.editText_phoneNumber, phone)
        login.tap(R.id.textView_passwordLogin)
        val password = login.startedNext<LoginPasswordActivity>()
        assertEquals(phone, password.text(R.id.editText_phoneNumber))

        // On this screen editText_checkCode holds the password; the ID is shared with the code
        // screen.
        password.type(R.id.editText_checkCode, "abc124")
        password.tap(R.id.button_login)
        Backend.waitFor { password.text(R.id.textViewErrorMessage) == "手机号或密码错误" }
        // An empty token shows that the refused attempt stored no session.
        assertEquals("", token())

        password.type(R.id.editText_checkCode, "abc123")
        password.tap(R.id.button_login)
        Backend.waitFor { password.isFinishing }
        assertTrue(token().isNotEmpty())
    }

    /** Job: a forgotten password is set anew with an SMS code, and logs in. */
    @Test
    fun forgottenPasswordIsSetAnew() {
        backend.api().logIn(phone, "old123")
        val password = Robolectric.buildActivity(LoginPasswordActivity::class.java).setup().get()
        password.tap(R.id.textViewForgotPassword)
        val forgot = password.startedNext<ForgotPasswordActivity>()
        forgot.type(R.id.editText_checkCode, sendCode(forgot))
        forgot.type(R.id.editText_password, "new123")
        forgot.tap(R.id.button_change)
        Backend.waitFor { forgot.isFinishing }
        assertEquals("密码修改成功", toastText())

        // Back on the password screen that launched the reset, the new password now logs in.
        password.type(R.id.editText_phoneNumber, phone)
        password.type(R.id.editText_checkCode, "new123")
        password.tap(R.id.button_login)
        Backend.waitFor { password.isFinishing }
    }

    /** The new password has 6 to 20 characters, no blanks, of at least two kinds. */
    @Test
    fun newPasswordRule() {
        backend.api().logIn(phone, null)
        val forgot = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()
        val code = sendCode(forgot)
        forgot.type(R.id.editText_checkCode, code)
        // Each sample breaks one rule. Four use a single kind of character, "ab12" has only four
        // characters, and the last holds a blank.
        for (bad in listOf("abcdef", "123456", "ABCDEF", "!@#$%^", "ab12", "abc 123")) {
            forgot.type(R.id.editText_password, bad)
            // Resetting the toast record stops an earlier toast from satisfying this tap's check.
            ShadowToast.reset()
            forgot.tap(R.id.button_change)
            // The sample is the assertion message, so a failure names the password that slipped
            // through.
            assertEquals(bad, "新密码必须长度6~20位，由数字、字母、符号组成，至少2种或以上元素", toastText())
        }
        // IsPassword is still 0, so none of the refused passwords reached the backend.
        assertEquals(0, backend.api().user(phone).get("IsPassword").asInt)

        // Upper- and lower-case letters count as two kinds, so this six-character password passes.
        forgot.type(R.id.editText_password, "ABCdef")
        forgot.tap(R.id.button_change)
        Backend.waitFor { forgot.isFinishing }
        assertEquals(1, backend.api().user(phone).get("IsPassword").asInt)
    }

    /** Job: an unbound QQ account is bound to a phone with an SMS code, then logs straight in. */
    @Test
    fun qqAccountIsBoundToAPhone() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.tap(R.id.layoutQQ)
        // The QQ step answers asynchronously, so the bind screen's intent appears only after a
        // wait.
        Backend.waitFor { org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null }
        val bind = login.startedNext<BindThirdActivity>()
        bind.type(R.id.editText_checkCode, sendCode(bind))
        bind.tap(R.id.button_login)

        Backend.waitFor { bind.isFinishing }
        // Binding also finishes the log-in screen that started it.
        assertTrue(login.isFinishing)
        assertEquals(1, backend.api().user(phone).get("IsQQ").asInt)
        assertEquals("QQ用户", backend.api().user(phone).get("NickName").asString)

        // With the QQ account now bound, a second QQ log-in finishes directly with the success
        // toast, with no bind screen.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        again.tap(R.id.layoutQQ)
        Backend.waitFor { again.isFinishing }
        assertEquals("登入成功", toastText())
    }
}
