/*
 * Shows a web page in a WebView and connects it to native features. The page address comes from
 * the "url" intent extra. Pages call into the app through the object registered as "android", and
 * the app calls back into the page by loading javascript: URLs such as cameraResult and
 * paymentResult. Picked media goes to the presenter for upload. Payment results and close requests
 * arrive as EventBus events, so the activity registers in initView and unregisters in onDestroy.
 */
package com.evtavex.jinglelife.core.web

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.UrlRouter
import com.evtavex.jinglelife.util.EventCenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import kotlinx.android.synthetic.main.activity_article_detail_web.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import android.app.Activity

class WebActivity : BaseActivity(),WebContract.View {

    override lateinit var presenter: WebContract.Presenter

    /**
     * Returns the address without its query string, behind a label. split gives the whole string
     * when there is no "?", so "page?id=5" gives "page" and "page" stays "page".
     */
    override fun viewName(): String {
        var urlTemp = intent.getStringExtra("url")
        try {
            urlTemp = urlTemp.split("?")[0]
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "网页地址："+urlTemp
    }

    private var url:String = ""

    override fun initView() {
        presenter = WebPresenter(this)
        // Every open WebActivity is registered, so each one receives every event below until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)
        url = intent.getStringExtra("url")
        setUpWebView()
    }

    override fun initContentView(): Int {
        return R.layout.activity_article_detail_web;
    }

    private fun setUpWebView() {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(false)
        webSettings.setAllowFileAccess(true)
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        // The suffix on the default agent string lets pages tell that they run inside this app.
        webSettings.userAgentString = webSettings.userAgentString + "__JingleLifeApp"


        webSettings.textZoom = 100
        webSettings.setAppCacheEnabled(true)
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored in the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024.toLong())
        val appCachePath = application.cacheDir
        webSettings.setAppCachePath(appCachePath.absolutePath)

        // The object is exposed to page scripts as "android"; it and the javascript: calls below
        // rely on JavaScript being enabled above.
        webView.addJavascriptInterface(JavascriptBridge(this), "android")

        webView.loadUrl(url)

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String): Boolean {
                // Other sites open in the browser: only the app's own pages get the native bridge.
                if (UrlRouter.isOutsidePage(this@WebActivity, url)) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                else view.loadUrl(url)
                // Returning true means the WebView never navigates by itself; every link goes
                // through the branch above.
                return true
            }

            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Hides the loading overlay whenever any page finishes.
                loadingView.visibility = View.GONE
            }

            override fun onReceivedError(view: android.webkit.WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

        }
        webView.webChromeClient = WebChromeClient()

    }

    override fun uploadImageSuccess(resultJson: String) {
        // After 100 ms the page's cameraResult gets the JSON text. JSONObject.quote wraps it as a
        // quoted, escaped JavaScript string, so it arrives as one string argument.
        Handler().postDelayed({
            webView.loadUrl("javascript:cameraResult(${JSONObject.quote(resultJson)})")
        }, 100)
    }

    override fun showErr(message: String) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // With history, Back first lets the page run closeThisWindow, then steps back and consumes
        // the key. Without history the default Back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.loadUrl("javascript:closeThisWindow()")
            webView?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onDestroy() {
        if (webView != null) {
            // Blanks the page and clears history, detaches the view from its parent and only then
            // destroys it. Unregistering afterwards stops events from reaching the destroyed
            // WebView.
            webView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView!!.clearHistory()
            (webView!!.parent as ViewGroup).removeView(webView)
            webView!!.destroy()
        }

        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.SendPayResult) {
        // Builds a JavaScript object literal for paymentResult: isSuccess true and message "ok"
        // give {'result':true,'message':"ok"}.
        val message = "{'result':" + messageEvent.isSuccess + ",'message':" + JSONObject.quote(messageEvent.message.toString()) + "}"
        Handler().postDelayed({
            webView.loadUrl("javascript:paymentResult($message)")
        }, 100)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.UpLoadFile) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.CloseAllWebActivity) {
        // Each registered WebActivity finishes on this one event.
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //图片、视频、音频选择结果回调
        if ((resultCode == Activity.RESULT_OK) && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Only a non-empty selection is handed to the presenter for upload.
            if (selectList != null && selectList.size > 0) {
                presenter.uploadImage(selectList)
            }
        }

    }

}
