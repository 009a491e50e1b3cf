/*
 * Tests the web screens under Robolectric, with the Backend rule serving the pages. Every test
 * works through the web view's shadow: it reads lastLoadedUrl and the registered android
 * JavascriptBridge, and calls the WebViewClient's shouldOverrideUrlLoading with requests built by
 * request(). One test drives the photo upload from the page's bridge call to a javascript
 * callback. The other two check that links to the same site load in place while links to other
 * sites go to a view intent. The web tab's WebBack event is also checked: it goes back in the web
 * view's history.
 */
package com.evtavex.jinglelife.core.web

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.core.host
import com.evtavex.jinglelife.core.main.web.WebFragment
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.pickPhoto
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.util.EventCenter
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    @get:Rule
    val backend = Backend()

    private val base = "http://127.0.0.1:8765/"

    @Test
    fun aPhotoPickedForThePageIsUploadedAndHandedBackToIt() {
        backend.logIn("13800000011", null)
        val activity = open(WebActivity::class.java, "url" to base + "pages/upload")
        val webView = shadowOf(activity.findViewById<WebView>(R.id.webView))
        assertEquals(base + "pages/upload", webView.lastLoadedUrl)
        // The page served by the backend calls the bridge's upload method itself, so the direct
        // call below matches what the page does.
        assertTrue(URL(base + "pages/upload").readText().contains("android.upLoadFile()"))

        // the page's button, then the picker (stand-in) picks a photo
        (webView.getJavascriptInterface("android") as JavascriptBridge).upLoadFile()
        // Running the main looper lets the bridge's work start the picker before a photo is
        // picked.
        shadowOf(Looper.getMainLooper()).idle()
        val picked = activity.pickPhoto()

        Backend.waitFor(Duration.ofMillis(100)) { webView.lastLoadedUrl.startsWith("javascript:cameraResult(") }
        val call = webView.lastLoadedUrl
        // The URL has the form javascript:cameraResult("…"). The text between the first
        // parenthesis and the last character is a JSON string literal. Parsing it and taking
        // asString gives the array's JSON text, which a second parse turns into the array.
        val photos = JsonParser().parse(JsonParser().parse(call.substring(call.indexOf('(') + 1, call.length - 1)).asString).asJsonArray
        assertEquals(1, photos.size())
        val photo = File(PictureSelector.obtainMultipleResult(picked)[0].compressPath)
        // The bytes fetched from the returned fullpath match the compressed file that the picker
        // produced.
        assertTrue(URL(photos[0].asJsonObject["fullpath"].asString).readBytes().contentEquals(photo.readBytes()))
    }

    @Test
    fun aLinkInTheWebTabOpensItsPageAndWebBackGoesBack() {
        val host = host(WebFragment().newInstance(base + "pages/shop"))
        val webView = host.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(webView)
        assertEquals(base + "pages/shop", shadow.lastLoadedUrl)

        // a tap on a link to the goods page
        shadow.pushEntryToHistory(base + "pages/shop")
        // A link within the same site is loaded into the tab's own web view.
        shadow.webViewClient.shouldOverrideUrlLoading(webView, request(base + "pages/goods"))
        assertEquals(base + "pages/goods", shadow.lastLoadedUrl)
        shadow.pushEntryToHistory(base + "pages/goods")
        // a link to another site opens in the browser, not in the tab
        shadow.webViewClient.shouldOverrideUrlLoading(webView, request("https://example.com/"))
        assertEquals(base + "pages/goods", shadow.lastLoadedUrl)
        assertEquals("https://example.com/", shadowOf(host).nextStartedActivity.dataString)

        // The WebBack event makes the fragment go back exactly once, to the shop entry.
        EventBus.getDefault().post(EventCenter.WebBack())
        assertEquals(1, shadow.goBackInvocations)
        assertEquals(base + "pages/shop", webView.url)
    }

    @Test
    fun aLinkToAnotherSiteOpensInTheBrowserAndTheSitesOwnLinksInThePage() {
        val activity = open(WebActivity::class.java, "url" to base + "pages/shop")
        val webView = activity.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(webView)
        // A link within the same site loads in the activity's web view.
        shadow.webViewClient.shouldOverrideUrlLoading(webView, request(base + "pages/goods"))
        assertEquals(base + "pages/goods", shadow.lastLoadedUrl)

        shadow.webViewClient.shouldOverrideUrlLoading(webView, request("https://example.com/"))
        assertEquals(base + "pages/goods", shadow.lastLoadedUrl)
        val browser = shadowOf(activity).nextStartedActivity
        // A link to another site becomes a view intent, and the web view keeps its current page.
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.com/", browser.dataString)
    }

    /**
     * A minimal main-frame GET request with a user gesture, carrying everything the client's
     * override decision is given here.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
