/*
 * Hosts a WebView that loads the address passed in the "url" argument, exposes `JavascriptBridge`
 * to page scripts and routes link clicks. `initView` registers the fragment on EventBus before it
 * configures the WebView, and `onDestroy` tears the WebView down and unregisters. A WebBack event
 * moves the WebView back one page when there is history. A location helper shows a dialog that
 * sends the user to system settings while GPS is off, and it checks again when that screen
 * returns.
 */
package com.evtavex.jinglelife.core.main.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.core.web.JavascriptBridge
import com.evtavex.jinglelife.toast.UrlRouter
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import com.evtavex.jinglelife.view.shapeloading.LoadingView
import com.luck.picture.lib.PictureSelector
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ValidFragment")
class WebFragment: BaseFragment() {
    var url:String=""
    private val GPS_REQUEST_CODE = 10
    val MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 3

    /**
     * This is called on an existing instance but returns a new fragment. The address travels in
     * its arguments under "url", the key `setUpWebView` reads back, so the two must match.
     */
    fun newInstance(url:String): WebFragment {
        val webFragment1 = WebFragment()
        val bundle = Bundle()
        bundle.putString("url", url)
        webFragment1.arguments = bundle
        return webFragment1
    }

    override fun initContentView(): Int {
        return R.layout.fragment_web
    }

    override fun viewName(): String {
        return "网页地址："+url
    }

    override fun initView() {
        // This registration pairs with the unregister in `onDestroy`. The `Event` handlers receive
        // nothing until it has run.
        EventBus.getDefault().register(this)
        setUpWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView() {
        // Without arguments, `url` keeps its current value. With arguments, the "url" entry must
        // be present or the `!!` throws.
        if (arguments != null) url = arguments!!.getString("url")!!
        val webView: WebView = requireView().findViewById(R.id.webView)

        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true//支持js
        webSettings.useWideViewPort = true//将图片调整到适合webview的大小
        webSettings.loadWithOverviewMode = true//缩放至屏幕的大小
        webSettings.setSupportZoom(false)//不支持缩放
        webSettings.allowFileAccess = true//是否允许访问文件
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true//支持自动加载图片
        webSettings.defaultTextEncodingName = "utf-8"//设置编码格式
        webSettings.textZoom = 100
        // The default user agent is kept with a suffix appended, so servers see the normal WebView
        // agent plus this app marker.
        webSettings.userAgentString = "${webSettings.userAgentString}__JingleLifeApp"

        // Page scripts see the bridge as the global object `android`. It is added before
        // `loadUrl`, so the first page already has it.
        webView.addJavascriptInterface(JavascriptBridge(activity!!), "android")

        webView.loadUrl(url)

        webView.webViewClient = object : WebViewClient() {
            // Returning true for every request means the WebView never navigates on its own. Links
            // that `UrlRouter.isOutsidePage` flags go to an `ACTION_VIEW` intent, and all others
            // are loaded here. A null request falls back to the fragment's `url`.
            override fun shouldOverrideUrlLoading(webView: WebView, webResourceRequest: WebResourceRequest?): Boolean {
                val link = webResourceRequest?.url?.toString() ?: url
                // Other sites open in the browser: only the app's own pages get the native bridge.
                if (UrlRouter.isOutsidePage(webView.context, link)) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                else webView.loadUrl(link)
                return true
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This runs after every finished page, including later navigations. Hiding the
                // already hidden loading view again changes nothing.
                val loadingView = requireView().findViewById<LoadingView>(R.id.loadingView)
                loadingView.visibility=View.GONE
            }
        }

        webView.webChromeClient = WebChromeClient()
    }

    override fun onDestroy() {
        // Teardown runs only if the view can still be found. It blanks the page, clears history,
        // detaches the WebView from its parent, and calls `destroy` last, once the WebView is out
        // of the hierarchy.
        val mWebView: WebView? = view?.findViewById<WebView>(R.id.webView)
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mWebView.clearHistory()
            val parent = mWebView.parent as ViewGroup
            parent.removeView(mWebView)
            mWebView.destroy()
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    //判断gps是否打开
    private fun checkGPSIsOpen(): Boolean {
        val locationManager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun openGPSSettings() {
        // The dialog appears only while the GPS provider is off. Its one extra button, at position
        // 0, opens location settings for a result under `GPS_REQUEST_CODE`.
        if (!checkGPSIsOpen()) {
            AlertDialog2(
                    "提示",
                    "当前页面需要定位权限，请到设置页面开启",
                    "取消",
                    null,
                    arrayOf("设置"),
                    activity,
                    AlertDialog2.DialogStyle.Alert,
                    object : DialogListener {
                        override fun onItemClick(obj: Any, position: Int) {
                            if (position == 0) {
                                //跳转GPS设置界面
                                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                startActivityForResult(intent, GPS_REQUEST_CODE)
                            }
                        }
                    }).show()
        }
    }

    /* ------------webview回退------------  */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.WebBack) {
        // `requireView` throws if the fragment has no view. When there is no page to return to,
        // `canGoBack` is false and the event does nothing.
        val webView: WebView? = requireView().findViewById<WebView>(R.id.webView)
        if (webView!!.canGoBack()) {
            webView.goBack()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only `RESULT_OK` results are handled. Code 188 goes to
        // `PictureSelector.obtainMultipleResult`, while `GPS_REQUEST_CODE` re-runs
        // `openGPSSettings`, which shows the dialog again only if GPS is still off.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                // 图片选择结果回调
                PictureSelector.obtainMultipleResult(data)
            }else if (requestCode == GPS_REQUEST_CODE) {
                //如果需要在设置定位后，弹出对话框，则需要把弹窗在这里写
                openGPSSettings()
            }
        }
    }

    /* ------------上传文件事件------------  */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.UpLoadFile) {
    }
}
