/*
 * Phone-and-password login screen that also offers QQ and WeChat sign-in through UMShareAPI.
 * initView first creates the presenter, progress HUD and share API, then wires every click and
 * text listener. Results come back through the View callbacks loginSucess, loginErr and bindThird.
 * A third-party sign-in writes openid, avatar, nickname and sex into fields, and bindThird later
 * reads those same fields to build the BindThirdActivity intent, so they have to be filled before
 * bindThird runs.
 */
package com.evtavex.jinglelife.core.login.loginpassword

import android.content.Intent
import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.LoginBean
import com.evtavex.jinglelife.config.Constants as Constant
import com.evtavex.jinglelife.core.bindthird.BindThirdActivity
import com.evtavex.jinglelife.core.login.forgotpassword.ForgotPasswordActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.svprogresshud.SVProgressHUD
import com.orhanobut.logger.Logger
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login_password.*

class LoginPasswordActivity : BaseActivity(), LoginPasswordContract.View {

    override fun viewName(): String {
        return "密码登入"
    }

    override fun initView() {
        // These three lateinit fields are created here, before any listener is attached, because
        // the click handlers below read them and would throw if they were still unset.
        presenter = LoginPasswordPresenter(this@LoginPasswordActivity)
        svProgressHUD = SVProgressHUD(this)
        mShareAPI = UMShareAPI.get(this@LoginPasswordActivity)

        // Resizes the status bar spacer to the device's status bar height so the layout below it
        // starts under the system bar.
        val layoutStatusBarLayoutParams = layoutStatusBar.getLayoutParams() as RelativeLayout.LayoutParams
        layoutStatusBarLayoutParams.height = DisplayUtils.getStatusBarHeight(this@LoginPasswordActivity)
        layoutStatusBar.setLayoutParams(layoutStatusBarLayoutParams)

        imageButton_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        // Prefills the phone number from the "phone" extra. This happens before the TextWatcher
        // below is added, so the prefill does not change the clear icon's visibility.
        editText_phoneNumber.setText(intent.getStringExtra("phone"))
        imageView_show_or_hide.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // isShowPassword true means the password is currently visible, so this branch
                // masks it again and swaps the icon.
                if (isShowPassword) {
                    editText_checkCode.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    imageView_show_or_hide.setImageResource(R.drawable.hide_password)
                    isShowPassword = false
                } else {
                    editText_checkCode.inputType = InputType.TYPE_CLASS_TEXT
                    imageView_show_or_hide.setImageResource(R.drawable.show_password)
                    isShowPassword = true
                }
                // Moves the cursor to the end of the text after the input type changes, so typing
                // continues after the existing characters.
                editText_checkCode.text.let {
                    Selection.setSelection(it, it.length)
                }
            }
        })

        button_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The HUD shown here is dismissed only in loginSucess or loginErr.
                svProgressHUD.showWithStatus("正在登入...")
                presenter.login(editText_phoneNumber.text.toString(), editText_checkCode.text.toString())
            }
        })

        presenter.start()

        editText_phoneNumber.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon is shown only while the phone field has text. For example, typing
                // one digit shows it and deleting back to empty hides it.
                if (s.length > 0) {
                    imageViewEditCancel!!.visibility = View.VISIBLE
                } else {
                    imageViewEditCancel!!.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        // Setting empty text triggers the watcher above, which hides the clear icon again.
        imageViewEditCancel!!.setOnClickListener { view -> editText_phoneNumber.setText("") }

        // 使用QQ第三方登入
        layoutQQ.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mShareAPI.getPlatformInfo(this@LoginPasswordActivity, SHARE_MEDIA.QQ, object : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {

                    }

                    // Reads the profile from the map keys uid, name, iconurl and gender. A missing
                    // key gives null.
                    override fun onComplete(platform: SHARE_MEDIA?, i: Int, data: Map<String, String>) {
                        Logger.i("openid: " + data["uid"])
                        Logger.i("昵称: " + data["name"])
                        Logger.i("头像: " + data["iconurl"])
                        Logger.i("性别: " + data["gender"])
                        openid = data["uid"]
                        avatar = data["iconurl"]
                        nickname = data["name"]

                        val gender = data["gender"]
                        // sex is reset to 0 on every sign-in so an earlier result is not reused.
                        // "男" becomes 1, "女" becomes 2, and any other value, including null, stays
                        // 0.
                        sex = 0
                        if (gender == "男") {
                            sex = 1
                        } else if (gender == "女") {
                            sex = 2
                        }

                        // openid!! throws if the platform returned no "uid".
                        presenter.thirdLogin(this@LoginPasswordActivity, Constant.TYPE_QQ, openid!!)
                    }

                    override fun onError(platform: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
                        Logger.e(throwable, "qq login err")
                        // Up to three toasts can appear: the message, the localized message and
                        // the fixed text.
                        throwable?.message?.let { ToastUtils.show(it) }
                        throwable?.localizedMessage?.let { ToastUtils.show(it) }
                        ToastUtils.show("qq login err")
                    }

                    override fun onCancel(platform: SHARE_MEDIA?, i: Int) {

                    }
                })
            }
        })

        // 使用微信第三方登入
        layoutWeChat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // WeChat sign-in is attempted only when WeChat is installed. The QQ path above has
                // no such check.
                val flag = mShareAPI.isInstall(this@LoginPasswordActivity, SHARE_MEDIA.WEIXIN)
                if (flag) {
                    mShareAPI.getPlatformInfo(this@LoginPasswordActivity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                        override fun onStart(platform: SHARE_MEDIA?) {
                            Logger.d(platform)
                        }

                        override fun onComplete(platform: SHARE_MEDIA?, i: Int, data: Map<String, String>) {
                            Logger.i("openid: " + data["uid"])
                            Logger.i("昵称: " + data["name"])
                            Logger.i("头像: " + data["iconurl"])
                            Logger.i("性别: " + data["gender"])
                            openid = data["uid"]
                            avatar = data["iconurl"]
                            nickname = data["name"]

                            val gender = data["gender"]
                            sex = 0
                            if (gender == "男") {
                                sex = 1
                            } else if (gender == "女") {
                                sex = 2
                            }
                            presenter.thirdLogin(this@LoginPasswordActivity, Constant.TYPE_WX, openid!!)
                        }

                        override fun onError(platform: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
                            Logger.e(throwable, "weixin login err")
                            throwable?.message?.let { ToastUtils.show(it) }
                            throwable?.localizedMessage?.let { ToastUtils.show(it) }
                            ToastUtils.show("weixin login err")
                        }

                        override fun onCancel(platform: SHARE_MEDIA?, i: Int) {
                            Logger.d(i)
                        }
                    })
                } else {
                    ToastUtils.show("未安装微信")
                }
            }
        })

        textViewForgotPassword.setOnClickListener {
            startActivity(Intent(this@LoginPasswordActivity, ForgotPasswordActivity::class.java))
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_login_password
    }

    // Forwards the profile saved by the last QQ or WeChat callback, together with the tptype it
    // receives, to the binding screen.
    override fun bindThird(tptype: String) {
        val intent = Intent(this@LoginPasswordActivity, BindThirdActivity::class.java)
        intent.putExtra("tptype", tptype)
        intent.putExtra("openid", openid)
        intent.putExtra("avatar", avatar)
        intent.putExtra("nickname", nickname)
        intent.putExtra("sex", sex)
        startActivity(intent)
    }

    override fun loginSucess(loginBean: LoginBean) {
        // The token is saved under KEY_TOKEN before the screen finishes, so it is already stored
        // once this activity closes.
        SharedPrefsHelper(this, Constant.PREFS_NAME).putValue(Constant.KEY_TOKEN, loginBean.user.token)

        // Checking isShowing first means the HUD is dismissed only while it is actually visible.
        if (svProgressHUD.isShowing()) {
            svProgressHUD.dismiss()
        }

        ToastUtils.show("登入成功")
        finish()
    }

    // The error is shown inline and the screen stays open, so the user can correct the input and
    // tap login again.
    override fun loginErr(errMessage: String) {
        textViewErrorMessage.text = errMessage
        if (svProgressHUD.isShowing()) {
            svProgressHUD.dismiss()
        }
    }

    // Assigned at the start of initView. Any access before that throws.
    override lateinit var presenter: LoginPasswordContract.Presenter

    // Starts false, matching a masked password, and is flipped by the show/hide button on every
    // tap.
    private var isShowPassword = false
    private lateinit var svProgressHUD: SVProgressHUD
    private lateinit var mShareAPI: UMShareAPI
    // 0 means unknown, 1 means "男" and 2 means "女", as set in the sign-in callbacks.
    private var sex = 0

    // These start as empty strings and are overwritten with the map values, which may be null,
    // after a third-party sign-in.
    private var openid: String? = ""
    private var avatar: String? = ""
    private var nickname: String? = ""
}
