/*
 * Covers payment results on WebActivity and PayResultActivity under Robolectric, with the Backend
 * rule. A page opened in WebActivity starts a payment through the JavascriptBridge registered as
 * the android interface. The WeChat entry activity then reports back: the page is told the outcome
 * by a paymentResult javascript URL, and a result screen is started. The result screen's list
 * loads from the backend, so the tests poll with Backend.waitFor. One test stops the backend
 * between lifecycle steps so that a later page request fails.
 */
package com.evtavex.jinglelife.core.payresult

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.core.data
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.rows
import com.evtavex.jinglelife.core.web.JavascriptBridge
import com.evtavex.jinglelife.core.web.WebActivity
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.android.synthetic.main.activity_pay_result.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PayTest {
    @get:Rule
    val backend = Backend()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Opens the given address in WebActivity and returns the shadow of its web view, which records
     * loaded URLs and registered interfaces.
     */
    private fun openPage(url: String): ShadowWebView = shadowOf(open(WebActivity::class.java, "url" to url).findViewById<WebView>(R.id.webView))

    private fun bridge(page: ShadowWebView) = page.getJavascriptInterface("android") as JavascriptBridge

    /**
     * Passes once the web view's last load is the paymentResult call carrying exactly this result
     * literal.
     */
    private fun pageIsTold(page: ShadowWebView, result: String) =
        Backend.waitFor(Duration.ofMillis(100)) { page.lastLoadedUrl == "javascript:paymentResult($result)" }

    // WeChat calls the exported entry back; its SDK hands the activity the payment's response
    private fun weChatAnswers(): Intent {
        val entry = open(WXPayEntryActivity::class.java)
        // An empty response is handed over each time. Both calls send the same response, so the
        // differing outcomes below come from the order's state on the backend.
        entry.onResp(PayResp())
        Backend.waitFor { entry.isFinishing }
        return shadowOf(entry).nextStartedActivity
    }

    @Test
    fun aWeChatPaymentStartedByThePageShowsItsResult() {
        val sn = backend.api().addOrder(99.5)
        val page = openPage("http://127.0.0.1:8765/pages/pay?sn=$sn")
        bridge(page).wxPay("{\"sn\":\"$sn\"}")

        // Before the order is paid, the answer starts a failure screen and the page gets result 0.
        val unpaid = weChatAnswers()
        assertEquals("支付失败", unpaid.getStringExtra("title"))
        pageIsTold(page, "{'result':0,'message':\"支付失败\"}")

        // Marks the order paid, after which the same empty answer opens PayResultActivity and
        // tells the page result 1.
        backend.api().payOrder(sn)
        val paid = weChatAnswers()
        assertEquals(PayResultActivity::class.java.name, paid.component!!.className)
        pageIsTold(page, "{'result':1,'message':\"支付成功\"}")
        val result = Robolectric.buildActivity(PayResultActivity::class.java, paid).setup().get()
        assertEquals("支付成功", result.textViewResult.text)
        assertEquals("99.5", result.textViewAmount.text)
        // The result screen's list fills with seven items from the backend.
        Backend.waitFor { data(result.recyclerView).size == 7 }

        result.buttonToDetail.performClick()
        // The detail button opens the order page for the same sn.
        assertEquals("http://127.0.0.1:8765/pages/order?sn=$sn", shadowOf(result).nextStartedActivity.dataString)
    }

    @Test
    fun anAlipayPaymentWithoutTheAlipayAppIsUnpaid() {
        val page = openPage("http://127.0.0.1:8765/pages/pay")
        // Without the Alipay app installed, the payment resolves as unpaid and is reported to the
        // page as result 0.
        bridge(page).aliPay("app_id=1&method=alipay.trade.app.pay&biz_content=%7B%7D")
        pageIsTold(page, "{'result':0,'message':\"支付失败\"}")
    }

    @Test
    fun aFailedPaymentShowsTheFailurePage() {
        // A failure title turns the result text red, and the home button opens the app's home
        // scheme.
        val result = open(PayResultActivity::class.java, "title" to "支付失败", "amount" to "10.0", "url" to "")
        assertEquals(app.resources.getColor(R.color.colorRed), result.textViewResult.currentTextColor)
        result.buttonToHome.performClick()
        assertEquals("jinglelife://home", shadowOf(result).nextStartedActivity.dataString)
    }

    @Test
    fun aLoadMoreThatFailsOfflineShowsTheFailedFooter() {
        val intent = Intent(app, PayResultActivity::class.java).putExtra("title", "支付成功").putExtra("amount", "10.0")
        // The screen is only created here, so its list is not yet shown while the first page is
        // fetched.
        val screen = Robolectric.buildActivity(PayResultActivity::class.java, intent).create()
        // the first page has come, and the network goes before the list is shown and asks for the next
        Backend.waitFor { data(screen.get().recyclerView).size == 7 }
        // Stopping the backend before the screen is shown makes the next-page request fail, since
        // that request is issued once the list is visible; the last row is then the footer with
        // its failure view visible.
        backend.stop()
        screen.start().resume().visible()
        Backend.waitFor { rows(screen.get().recyclerView).last().findViewById<View>(R.id.load_more_load_fail_view)?.visibility == View.VISIBLE }
    }
}
