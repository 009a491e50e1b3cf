package com.evtavex.jinglelife.core.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.main.web.WebFragment
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.util.EventCenter
import com.google.gson.JsonParser
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(Constants.KEY_TOKEN, backend.api().logIn("13800000011", null)).commit()
        val activity = Robolectric.buildActivity(WebActivity::class.java,
            Intent(app, WebActivity::class.java).putExtra("url", base + "pages/upload")).setup().get()
        val webView = shadowOf(activity.findViewById<WebView>(R.id.webView))
        assertEquals(base + "pages/upload", webView.lastLoadedUrl)
        assertTrue(URL(base + "pages/upload").readText().contains("android.upLoadFile()"))

        // the page's button, then the picker (stand-in) picks a photo
        (webView.getJavascriptInterface("android") as JavascriptBridge).upLoadFile()
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        val picker = shadowOf(Robolectric.buildActivity(PictureSelectorActivity::class.java, pick.intent).create().get())
        shadowOf(activity).receiveResult(pick.intent, picker.resultCode, picker.resultIntent)

        Backend.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            webView.lastLoadedUrl.startsWith("javascript:cameraResult(")
        }
        val call = webView.lastLoadedUrl
        val photos = JsonParser().parse(JsonParser().parse(call.substring(call.indexOf('(') + 1, call.length - 1)).asString).asJsonArray
        assertEquals(1, photos.size())
        val picked = File(PictureSelector.obtainMultipleResult(picker.resultIntent)[0].compressPath)
        assertTrue(URL(photos[0].asJsonObject["fullpath"].asString).readBytes().contentEquals(picked.readBytes()))
    }

    @Test
    fun aLinkInTheWebTabOpensItsPageAndWebBackGoesBack() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, WebFragment().newInstance(base + "pages/shop")).commitNow()
        val webView = host.findViewById<WebView>(R.id.webView)
        val shadow = shadowOf(webView)
        assertEquals(base + "pages/shop", shadow.lastLoadedUrl)

        // a tap on a link to the goods page
        shadow.pushEntryToHistory(base + "pages/shop")
        shadow.webViewClient.shouldOverrideUrlLoading(webView, request(base + "pages/goods"))
        assertEquals(base + "pages/goods", shadow.lastLoadedUrl)
        shadow.pushEntryToHistory(base + "pages/goods")

        EventBus.getDefault().post(EventCenter.WebBack())
        assertEquals(1, shadow.goBackInvocations)
        assertEquals(base + "pages/shop", webView.url)
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
