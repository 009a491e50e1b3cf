/*
 * Receives the WeChat pay SDK's callback after a payment and asks the backend for the confirmed
 * result of the stored order. onCreate and onNewIntent pass the delivered intent to the IWXAPI,
 * which calls back into onResp. For pay responses, onResp reads the "wx_sn" value from shared
 * preferences and passes it to getWxPayResult. When the HTTP status matches, the activity opens
 * PayResultActivity and posts a SendPayResult event; after every completed call it finishes
 * itself.
 */
package com.evtavex.jinglelife.wxapi

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.cuieney.sdk.rxpay.wechatpay.WXPayWay
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.bean.PayResultBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.payresult.PayResultActivity
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 微信充值支付结果回调接口
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent dereferences it with !!, so it relies on onCreate having
     * run first.
     */
    private var api: IWXAPI? = null

    /**
     * 微信支付回调
     */
    override fun onResp(resp: BaseResp) {
        //微信支付回传
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The SDK's own errCode is not read here; the outcome comes from the server query. If
            // "wx_sn" was never stored, the empty default is sent.
            getWxPayResult((SharedPrefsHelper(this@WXPayEntryActivity, Constants.PREFS_NAME)
                    .getValue("wx_sn", "")).toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wxpay_entry)
        // The app id is read through WXPayWay.getMetaData under the "WX_APPID" key.
        val appId = WXPayWay.getMetaData(this, "WX_APPID")
        api = WXAPIFactory.createWXAPI(this, appId)
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this delivery.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(p0: BaseReq?) {

    }


    fun getWxPayResult(sn: String) {
        val retrofitFactory = RetrofitFactory.getInstance()
        // The call is asynchronous, so the result screen and event come later, on the callback.
        retrofitFactory.getApiService().queryWxPayResult(sn).enqueue(object : Callback<PayResultBackBean> {
            override fun onResponse(call: Call<PayResultBackBean>, response: Response<PayResultBackBean>) {
                // A status other than REQUEST_SUCCESS_CODE is only logged; no result screen or
                // event follows.
                if (response.code() != Constants.REQUEST_SUCCESS_CODE) {
                    Logger.d("微信支付getWxPayResult:" + response.message())
                } else {
                    val bean = response.body()!!
                    // The body's business code decides the title. For example, a matching code
                    // gives "支付成功" and isSuccess 1; any other code gives "支付失败" and 0.
                    val title = if (bean.code == Constants.REQUEST_SUCCESS_CODE) {
                        "支付成功"
                    } else {
                        "支付失败"
                    }

                    val isSuccess = bean.code == Constants.REQUEST_SUCCESS_CODE
                    val intent = Intent(this@WXPayEntryActivity, PayResultActivity::class.java)
                    intent.putExtra("title", title)
                    intent.putExtra("url", bean.data.url)
                    intent.putExtra("amount", (bean.data.amount).toString())
                    startActivity(intent)
                    EventBus.getDefault().post(EventCenter.SendPayResult(isSuccess = if (isSuccess) 1 else 0, message = title))

                }
                finish()
            }

            override fun onFailure(call: Call<PayResultBackBean>, t: Throwable) {
                if (t.message != null) {
                    Logger.e(t, "微信支付getWxPayResult:", null)
                }
                // A network failure also closes the screen without opening a result screen or
                // posting an event.
                finish()
            }

        })
    }

}
