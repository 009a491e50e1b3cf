/*
 * Runs the phone-and-verification-code login screen, and also offers QQ and WeChat sign-in,
 * password login and a link to the user agreement. initView wires every widget, registers with
 * EventBus and calls presenter.start(); clicks go to the presenter, which answers through the
 * LoginContract.View callbacks below. Third-party sign-in keeps the returned profile in fields;
 * presenter.thirdLogin then runs, and bindThird may later forward those fields. EventBus
 * registration in initView is paired with unregistration in onDestroy. The screen also finishes
 * when a LoginSuccess event arrives.
 */
package com.evtavex.jinglelife.core.login.logincode

import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.AboutBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.bindthird.BindThirdActivity
import com.evtavex.jinglelife.core.login.loginpassword.LoginPasswordActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.TimeButton
import com.orhanobut.logger.Logger
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * 登录页面
 */
class LoginActivity:BaseActivity(),LoginContract.View{

    /**
     * Lateinit: it must be assigned before initView reaches presenter.start() or the other
     * listeners fire, or Kotlin throws UninitializedPropertyAccessException. The code-login button
     * uses loginPresenter, while code sending, third-party login and start() use this property.
     */
    override lateinit var presenter: LoginContract.Presenter

    private lateinit var loginPresenter: LoginPresenter
    private lateinit var mShareAPI: UMShareAPI

    /**
     * Always reports true, whatever the activity's lifecycle state.
     */
    override val isActive: Boolean
        get() = true

    /**
     * Gender code taken from the third-party profile: 1 for "男", 2 for "女", and 0 for anything
     * else, including a missing value.
     */
    private var sex=0
    private var openid:String? ="" //第三方账号唯一标识
    private var avatar:String? = "" //头像地址
    private var nickname:String? = "" //昵称

    /**
     * 跳转第三方账号绑定页面
     * @param tptype String 第三方登录类型
     */
    override fun bindThird(tptype:String) {
        // Sends the profile stored by the most recent QQ or WeChat onComplete. If no third-party
        // sign-in has finished, the fields still hold their initial "" and 0.
        var intent = Intent(this,BindThirdActivity::class.java)
        intent.putExtra("tptype",tptype)
        intent.putExtra("openid",openid)
        intent.putExtra("avatar",avatar)
        intent.putExtra("nickname",nickname)
        intent.putExtra("sex",sex)
        startActivity(intent)
    }

    override fun loginSuccess() { //登录成功
        ToastUtils.show("登入成功")
        finish()
    }

    override fun getMessageErr(errMessage: String) {
        ToastUtils.show(errMessage)
    }

    override fun loginErr(errMessage: String) {
        ToastUtils.show(errMessage)
        // Clears the code button's countdown so the user can ask for a new code after a failed
        // login.
        findViewById<TimeButton>(R.id.button_sendCheckCode).reset()//重置验证码点击
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call at the start of initView, so the Event subscriber stops
        // receiving once the screen is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result to the social SDK so that the pending UMAuthListener receives its
        // onComplete, onError or onCancel callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun initView() {
        EventBus.getDefault().register(this)

        // Sets the placeholder view's height to the device status-bar height, so the content
        // starts below the status bar.
        val layoutParams = findViewById<RelativeLayout>(R.id.layoutStatusBar)
                .layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutStatusBar).layoutParams = layoutParams

        loginPresenter = LoginPresenter(this)
        mShareAPI = UMShareAPI.get(this)

        findViewById<Button>(R.id.button_login).setOnClickListener{ //登录点击
            findViewById<EditText>(R.id.editText_phoneNumber).let{
                it.text.toString()?.let{
                    // Checked again on click, even though the send button is only enabled at 11
                    // characters, because 11 characters alone do not make a valid number.
                    if(DisplayUtils.isPhoneNumber(it)){//满足手机号格式
                        loginPresenter.login(this,
                                it,
                                findViewById<EditText>(R.id.editText_checkCode).text.toString())//手机号和验证码
                    }else
                        ToastUtils.show("请输入正确的手机号")

                }
            }
        }

        findViewById<ImageButton>(R.id.imageButton_back).setOnClickListener{ //关闭点击
            finish()
        }

        findViewById<TextView>(R.id.textView_passwordLogin).setOnClickListener{ //账号密码登录点击
            // Passes whatever is in the phone field, even if it is empty or invalid, so the
            // password screen can prefill it.
            val intent = Intent(this, LoginPasswordActivity::class.java)
            intent.putExtra(
                    "phone",//手机号传过去
                    findViewById<EditText>(R.id.editText_phoneNumber).text.toString())
            startActivity(intent)
        }

        findViewById<com.evtavex.jinglelife.view.TimeButton>(R.id.button_sendCheckCode)
                .setOnClickListener{ //发送验证码
            findViewById<EditText>(R.id.editText_phoneNumber).let{
                it.text.toString()?.let{
                    if(DisplayUtils.isPhoneNumber(it)){//满足手机号格式
                        presenter.sendCheckCode(it)
                    }else{//不满足手机号格式
                        ToastUtils.show("请输入正确的手机号")
                        // Resets the countdown that the click would otherwise start, so an invalid
                        // number does not lock the button.
                        findViewById<com.evtavex.jinglelife.view.TimeButton>(
                        R.id.button_sendCheckCode).reset()//重置验证码点击
                    }
                }
            }
        }


        // On API 24 and later, the flagged fromHtml overload is used. Older versions fall back to
        // the one-argument form.
        findViewById<TextView>(R.id.textView_toast).text= if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
            Html.fromHtml(getString(R.string.string_user_protocol),Html.FROM_HTML_MODE_LEGACY)
                else Html.fromHtml(getString(R.string.string_user_protocol))
        findViewById<TextView>(R.id.textView_toast).setOnClickListener{//跳转用户协议
            // Opens only the first stored AboutBean's userProtocol. If none is stored, the click
            // does nothing.
            LitePal.findAll(AboutBean::class.java)?.let {
                if(it.size>0){DisplayUtils.openUrl(this,it[0].userProtocol)}
            }
        }


        presenter.start()

        // Shows the clear icon while the phone field has text. A second watcher on the same field,
        // added further down, controls the send button.
        findViewById<EditText>(R.id.editText_phoneNumber).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.isNotEmpty()){
                    findViewById<ImageView>(R.id.imageViewEditCancel).visibility=View.VISIBLE
                }else{
                    findViewById<ImageView>(R.id.imageViewEditCancel).visibility=View.GONE
                }
            }

        })

        findViewById<ImageView>(R.id.imageViewEditCancel).setOnClickListener{
            findViewById<EditText>(R.id.editText_phoneNumber).setText("")
        }

        findViewById<RelativeLayout>(R.id.layoutQQ).setOnClickListener{//qq点击
            mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ,object : UMAuthListener {
                override fun onStart(share_media: SHARE_MEDIA?) {

                }

                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {

                    Logger.i("openid: "+data["uid"])
                    Logger.i("昵称: "+data["name"])
                    Logger.i("头像: "+data["iconurl"])
                    Logger.i("性别: "+data["gender"])

                    // The profile is stored before thirdLogin runs, so that bindThird can forward
                    // it. `openid!!` throws NullPointerException if the map has no "uid" entry.
                    openid=data["uid"]
                    avatar=data["iconurl"]
                    nickname=data["name"]
                    // For example, gender "女" gives 2; a null or unrecognised gender gives 0.
                    sex=if(data["gender"]=="男")1
                    else if(data["gender"]=="女")2 else 0
                    presenter.thirdLogin(this@LoginActivity,Constants.TYPE_QQ,openid!!)
                }

                override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

                    Logger.e(t, "qq login err")
                    // Can show up to three toasts: the message, the localized message, and a fixed
                    // text.
                    t?.message?.let { ToastUtils.show(it) }
                    t?.localizedMessage?.let { ToastUtils.show(it) }
                    ToastUtils.show("qq login err")
                }

                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

                }
            })
        }

        findViewById<RelativeLayout>(R.id.layoutWeChat).setOnClickListener{//微信点击
            // Only WeChat is checked for installation first. QQ goes straight to getPlatformInfo.
            if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN,object : UMAuthListener {
                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
                        Logger.i("openid: "+data["uid"])
                        Logger.i("昵称: "+data["name"])
                        Logger.i("头像: "+data["iconurl"])
                        Logger.i("性别: "+data["gender"])

                        openid=data["uid"]
                        avatar=data["iconurl"]
                        nickname=data["name"]
                        sex=if(data["gender"]=="男")1
                        else if(data["gender"]=="女")2 else 0

                        presenter.thirdLogin(this@LoginActivity,Constants.TYPE_WX,openid!!)
                    }

                    override fun onStart(platform: SHARE_MEDIA?) {
                        Logger.d(platform)
                    }

                    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                        Logger.e(t, "weixin login err")
                        t?.message?.let { ToastUtils.show(it) }
                        t?.localizedMessage?.let { ToastUtils.show(it) }
                        ToastUtils.show("weixin login err")
                    }

                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                        Logger.d(action)
                    }

                })
            } else {
                ToastUtils.show("未安装微信")
            }
        }

        // Both action buttons start disabled and are enabled only by the watchers below, so the
        // listeners attached above cannot fire until the user has typed.
        findViewById<com.evtavex.jinglelife.view.TimeButton>(R.id.button_sendCheckCode).
                isEnabled=false
        findViewById<EditText>(R.id.editText_phoneNumber).addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<com.evtavex.jinglelife.view.TimeButton>(R.id.button_sendCheckCode).
                        isEnabled=s.length==11
            }

        })

        findViewById<Button>(R.id.button_login).isEnabled=false
        findViewById<EditText>(R.id.editText_checkCode).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any non-empty code enables login. The phone number is validated only on click.
                findViewById<Button>(R.id.button_login).isEnabled=s.isNotEmpty()
            }

        })
    }

    override fun getMessageSuccess(message: String){
        ToastUtils.show(message)
    }

    override fun initContentView(): Int = R.layout.activity_login

    override fun viewName(): String = "验证码登入"

    /**
     * Runs on the main thread whenever a LoginSuccess event is posted while registered, and closes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.LoginSuccess) {
        finish()
    }
}
