/*
 * Robolectric tests for real-name verification. Name and ID number are submitted, Alipay is opened
 * with a link carrying the check's biz_no, and the result screen is opened with that biz_no as its
 * "bizNo" extra. The result screen confirms the check with the backend and finishes. The original
 * screen then shows the certified name, and the backend marks the user certified. Each test starts
 * with PHONE logged in through the shared logIn helper, which stores the token and the local user.
 */
package com.evtavex.jinglelife.core.authentication

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.core.authentication.result.RealNameAuthenticationResultActivity
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.core.host
import com.evtavex.jinglelife.core.logIn
import com.evtavex.jinglelife.core.main.mine.MineFragment
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.tapDialogText
import com.evtavex.jinglelife.core.toastText
import com.evtavex.jinglelife.schema.SchemaActivity
import com.evtavex.jinglelife.testing.Backend
import kotlinx.android.synthetic.main.activity_real_name_authentication.*
import kotlinx.android.synthetic.main.activity_real_name_authentication_result.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Real-name check: name and ID number → the check's page in Alipay → back by jinglelife://realnameresult. */
@RunWith(RobolectricTestRunner::class)
class RealNameAuthenticationTest {
    /**
     * The rule is the backend the screens talk to; its user record for PHONE is read to check
     * IsCertify.
     */
    @get:Rule
    val backend = Backend()

    /**
     * The application's package manager is where Alipay is registered as installed for the first
     * test.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * logIn stores the token in prefs and saves the user locally. The Mine tab later reads that
     * user back from LitePal.
     */
    @Before
    fun loggedIn() {
        // No password is given, so the Backend log-in runs with null for it.
        logIn(backend, PHONE)
    }

    private fun start(): RealNameAuthenticationActivity =
            Robolectric.buildActivity(RealNameAuthenticationActivity::class.java).setup().get()

    /**
     * Fills both fields and taps OK in one step; checks that happen before any request show their
     * toast at once.
     */
    private fun submit(activity: RealNameAuthenticationActivity, name: String, idNo: String) {
        activity.editTextName.setText(name)
        activity.editTextCardNumber.setText(idNo)
        activity.buttonOK.performClick()
    }

    /** The result screen as the deep link opens it (UrlRouter puts biz_content's biz_no into "bizNo"). */
    private fun result(bizNo: String?) = open(RealNameAuthenticationResultActivity::class.java, "bizNo" to bizNo)

    /**
     * With Alipay installed, the screen opens Alipay directly. The biz_no taken from that link,
     * when passed to the result screen, certifies the user.
     */
    @Test
    fun checkedInAlipayTheScreenShowsTheCheckedName() {
        // Alipay, which the screen opens by its alipays: link, is installed
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "alipay"; name = "alipay.Main" } })
        // The screen is started only after the resolve info is added, so its check for Alipay sees
        // it installed.
        val activity = start()
        submit(activity, "张三", "11010519491231002X")
        // The Alipay link is started only after a request returns, so the test waits. peek does
        // not take the intent off the queue, which the next line needs.
        Backend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val alipay = shadowOf(activity).nextStartedActivity.data!!
        assertEquals("alipays", alipay.scheme)

        // Alipay shows the check's page; its "完成认证" link leads back to the app with the biz_no
        val bizNo = Uri.parse(alipay.getQueryParameter("url")).getQueryParameter("biz_no")
        // This stands in for Alipay's return link by opening the result screen with the biz_no
        // taken from Alipay's url parameter.
        val result = result(bizNo)
        // The result screen closes itself once the backend confirms the check.
        Backend.waitFor { result.isFinishing }
        assertEquals("实名认证成功", toastText())
        // The screen that submitted the check switches to its authenticated layout without being
        // reopened.
        assertEquals(View.VISIBLE, activity.layoutAuthenticated.visibility)
        assertEquals("张三", activity.textViewName.text.toString())
        assertEquals("11010519491231002X", activity.textViewNo.text.toString())
        // The backend's own record for PHONE now has IsCertify set to 1.
        assertEquals(1, backend.api().user(PHONE)["IsCertify"].asInt)

        // opened again from the Mine tab (which reads the log-in again): the checked name and number
        val mine = host(MineFragment())
        val items = mine.findViewById<RecyclerView>(R.id.recyclerView)
        // Position 3 is bound only after the fragment's load, and the local user must show as
        // certified first. Otherwise tapping it could open the form instead of the result.
        Backend.waitFor { items.findViewHolderForAdapterPosition(3) != null && LitePal.findFirst(UserBean::class.java).isCertify == 1 }
        items.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // The Mine item starts SchemaActivity, which in turn starts the real-name screen, so both
        // hops are built from their started intents.
        val link = Robolectric.buildActivity(SchemaActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        val again = Robolectric.buildActivity(RealNameAuthenticationActivity::class.java, shadowOf(link).nextStartedActivity).setup().get()
        assertEquals("张三", again.textViewName.text.toString())
        assertEquals("11010519491231002X", again.textViewNo.text.toString())
    }

    /**
     * An empty number is refused on screen before any request. A malformed one is refused only
     * after a reply, hence the wait.
     */
    @Test
    fun anEmptyOrWrongNumberIsRefused() {
        val activity = start()
        submit(activity, "张三", "")
        // No wait is needed here: the empty-number check happens synchronously on tap.
        assertEquals("请输入证件号", toastText())

        submit(activity, "张三", "110105194912310021")
        Backend.waitFor { toastText() == "身份证号码不正确" }
        // A refused number never leads to Alipay being opened.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * No resolve info is registered, so Alipay counts as missing. The screen then offers a
     * download page instead of the Alipay link.
     */
    @Test
    fun withoutAlipayOrAKnownCheckNobodyIsCertified() {
        val activity = start()
        submit(activity, "张三", "11010519491231002X")
        Backend.waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否下载并安装支付宝完成认证?", dialog.findViewById<TextView>(R.id.view_alert_message).text)
        tapDialogText("好的")
        // Confirming the dialog opens the Alipay web page by URL.
        assertEquals("https://m.alipay.com", shadowOf(activity).nextStartedActivity.dataString)

        // Without a bizNo, the result screen only shows the reason and sends no request.
        assertEquals("认证失败，原因：没有bizNo", result(null).textViewResult.text)
        // A biz_no the backend has no record of makes the confirm fail. The screen still finishes
        // and leaves the user uncertified.
        val unknown = result("0")
        Backend.waitFor { unknown.isFinishing }
        assertEquals("实名认证失败，原因：认证记录不存在", toastText())
        assertEquals(0, backend.api().user(PHONE)["IsCertify"].asInt)
    }

    companion object {
        /**
         * The phone logged in before each test; it is also used to read that user back from the
         * backend.
         */
        const val PHONE = "13800000009"
    }
}
