/*
 * Lets a web page call into the app through window.android. No method returns a result to the
 * page. Outcomes travel as EventBus events, or, for the picture chooser, through the activity's
 * result. Only upLoadFile switches to the UI thread; the others post events or start a payment on
 * the calling thread.
 */
package com.evtavex.jinglelife.core.web

import android.app.Activity
import android.webkit.JavascriptInterface
import com.cuieney.sdk.rxpay.wechatpay.WXPayWay
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.toast.AliPayUtil
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.evtavex.jinglelife.util.EventCenter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 网页中的 window.android：选图上传、底部导航显示/隐藏、关闭网页、支付宝与微信支付。
 * 方法由网页在 WebView 的 JS 线程调用。
 */
class JavascriptBridge(private val activity: Activity) {

    //选择图片：结果回到 activity 的 onActivityResult（WebActivity 上传后调用网页的 cameraResult）
    @JavascriptInterface
    fun upLoadFile() {
        // PictureSelector starts an activity, so it is launched on the UI thread.
        activity.runOnUiThread {
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    //底部导航：1 显示，其他值隐藏（隐藏时返回键让网页后退）
    @JavascriptInterface
    fun setTabBar(isShow: Int) {
        // isShow is passed on unchanged; the subscriber decides what it means.
        EventBus.getDefault().post(EventCenter.SetTabBar(isShow))
    }

    //关闭所有网页
    @JavascriptInterface
    fun closeAllWebActivity() {
        EventBus.getDefault().post(EventCenter.CloseAllWebActivity())
    }

    //支付宝支付：结果（1 成功，0 失败）回到网页的 paymentResult
    @JavascriptInterface
    fun aliPay(orderInfo: String) {
        // Only result code "9000" posts 1 with 支付成功. Any other code posts 0 with 支付失败, and an
        // error posts 0 with its own message.
        AliPayUtil.payMoney(activity, orderInfo).subscribe({ result ->
            val isSuccess = result.code == "9000"
            EventBus.getDefault().post(EventCenter.SendPayResult(if (isSuccess) 1 else 0, if (isSuccess) "支付成功" else "支付失败"))
        }, { t ->
            EventBus.getDefault().post(EventCenter.SendPayResult(0, t.message ?: "支付失败"))
        })
    }

    /**
     * 微信支付：payInfo 是 JSON {sn, partnerid, prepayid, noncestr, timestamp, package, sign}。
     * 订单号 sn 存为 wx_sn，微信回调 WXPayEntryActivity 后按它向后台查询支付结果。
     */
    @JavascriptInterface
    fun wxPay(payInfo: String) {
        // Malformed JSON, or a missing sn read with getString, throws before anything is stored or
        // sent. The other fields use optString, so missing ones do not throw.
        val json = JSONObject(payInfo)
        // The order number is stored before the request is sent, so it is already in place when
        // the result comes back.
        SharedPrefsHelper(activity, Constants.PREFS_NAME).putValue("wx_sn", json.getString("sn"))
        val appId = WXPayWay.getMetaData(activity, "WX_APPID")
        val req = PayReq()
        req.appId = appId
        req.partnerId = json.optString("partnerid")
        req.prepayId = json.optString("prepayid")
        req.nonceStr = json.optString("noncestr")
        req.timeStamp = json.optString("timestamp")
        req.packageValue = json.optString("package")
        req.sign = json.optString("sign")
        // The same app id registers the API and fills req.appId.
        WXAPIFactory.createWXAPI(activity, appId).sendReq(req)
    }
}
