/*
 * Binds a third-party identity, passed in through the launching intent, to a phone number that the
 * user confirms with an SMS check code. initView creates the presenter around this activity, reads
 * the identity extras and wires up the fields and buttons. The send and login buttons hand their
 * input to the presenter, which reports back through the four View callbacks. Each callback only
 * shows a toast, and loginSuccess also closes the screen. Text watchers on the two fields show or
 * hide the clear icon and enable or disable both buttons according to what has been typed.
 */
package com.evtavex.jinglelife.core.bindthird

import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.view.TimeButton

class BindThirdActivity : BaseActivity(),BindThirdContract.View {
    /**
     * Called by the presenter after a successful login; finishing the activity returns to
     * whichever screen started this one.
     */
    override fun loginSuccess() {
        ToastUtils.showSuccessToast("登入成功")
        finish()
    }

    override fun getMessageSuccess(message: String) {
        ToastUtils.showSuccessToast(message)
    }

    override fun loginErr(errMessage: String) {
        ToastUtils.showFailureToast(errMessage)
    }

    override fun getMessageErr(errMessage: String) {
        ToastUtils.showFailureToast(errMessage)
    }


    /**
     * Assigned as the first step of initView, before any listener that uses it can run; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: BindThirdContract.Presenter

    override fun initContentView(): Int {
        return R.layout.activity_bind_third
    }

    override fun viewName(): String {
        return "绑定账号"
    }



    override fun initView() {
        presenter = BindThirdPresenter(this)

        //设置状态栏高度
        val layoutStatusBar = findViewById<RelativeLayout>(R.id.layoutStatusBar)
        // The placeholder is resized to the real status bar height so the custom title bar sits
        // below it; the cast only holds while the view's parent is a RelativeLayout.
        var params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        params.height = DisplayUtils.getStatusBarHeight(this@BindThirdActivity)
        layoutStatusBar.layoutParams = params

        val textViewTitle = findViewById<TextView>(R.id.textViewTitle)
        textViewTitle.text = "绑定账号"

        val imageViewAdd = findViewById<ImageView>(R.id.imageViewAdd)
        // INVISIBLE rather than GONE, so the icon still takes up its space in the title bar.
        imageViewAdd.visibility = View.INVISIBLE

        val imageViewBack = findViewById<ImageView>(R.id.imageViewBack)
        imageViewBack.setOnClickListener{
            finish()
        }

        // Absent string extras come back as null, and sex defaults to 0; all five values are
        // passed unchanged to presenter.login.
        val tptype = intent.getStringExtra("tptype")
        val openid = intent.getStringExtra("openid")
        val avatar = intent.getStringExtra("avatar")
        val nickname = intent.getStringExtra("nickname")
        val sex = intent.getIntExtra("sex",0)

        val buttonLogin = findViewById<Button>(R.id.button_login)
        buttonLogin.setOnClickListener {
            val editTextPhoneNumber = findViewById<EditText>(R.id.editText_phoneNumber)
            val phoneNumber = editTextPhoneNumber.text.toString()
            // The phone number is checked again here because the login button's enabled state
            // depends only on the check-code field, not on the phone field.
            if(DisplayUtils.isPhoneNumber(phoneNumber)) {
                val editTextCheckCode = findViewById<EditText>(R.id.editText_checkCode)
                val checkCode = editTextCheckCode.text.toString()
                presenter.login(this,tptype,openid,phoneNumber,checkCode,avatar, nickname, sex)
            }
            else{
                ToastUtils.showInfoToast("请输入正确的手机号")

            }
        }

        val buttonSendCheckCode = findViewById<TimeButton>(R.id.button_sendCheckCode)
        buttonSendCheckCode.setOnClickListener {
            val editTextPhoneNumber = findViewById<EditText>(R.id.editText_phoneNumber)
            val phoneNumber = editTextPhoneNumber.text.toString()
            if(DisplayUtils.isPhoneNumber(phoneNumber)) {
                presenter.sendCheckCode(phoneNumber)
            }
            else{
                // On an invalid number no code is requested, and the TimeButton is reset before
                // the hint toast is shown.
                findViewById<TimeButton>(R.id.button_sendCheckCode).reset()
                ToastUtils.showInfoToast("请输入正确的手机号")
            }
        }

        val texiView = findViewById<TextView>(R.id.textView_toast)
        texiView.setText(Html.fromHtml("<font color = '#666666'> 温馨提示：未注册手机号登录时将自动注册，且代表您已同意" + "</font>" +
                "<font color = '#058cdf'>《用户服务协议》" + "</font>"))

        // Called only after the views and click listeners above are set up.
        presenter.start()

        // The first of two watchers on the phone field shows the clear icon while any text is
        // present.
        findViewById<EditText>(R.id.editText_phoneNumber).addTextChangedListener(object:TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length>0){
                    findViewById<ImageView>(R.id.imageViewEditCancel).visibility = View.VISIBLE
                }
                else{
                    findViewById<ImageView>(R.id.imageViewEditCancel).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        findViewById<ImageView>(R.id.imageViewEditCancel).setOnClickListener {
            // Clearing the text fires both phone watchers, which hide this icon and disable the
            // send button.
            findViewById<EditText>(R.id.editText_phoneNumber).setText("")
        }

        // The send button starts disabled and is enabled only while the phone field holds exactly
        // 11 characters; 10 or 12 characters disable it again, and isPhoneNumber is still checked
        // on click.
        findViewById<TimeButton>(R.id.button_sendCheckCode).isEnabled = false
        findViewById<EditText>(R.id.editText_phoneNumber).addTextChangedListener(object:TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length==11){
                    findViewById<TimeButton>(R.id.button_sendCheckCode).isEnabled = true
                }
                else{
                    findViewById<TimeButton>(R.id.button_sendCheckCode).isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // The login button starts disabled and is enabled once the check-code field has at least
        // one character; the code's length or format is not checked anywhere else in this class.
        findViewById<Button>(R.id.button_login).isEnabled = false
        findViewById<EditText>(R.id.editText_checkCode).addTextChangedListener(object:TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.length>0){
                    findViewById<Button>(R.id.button_login).isEnabled = true
                }
                else{
                    findViewById<Button>(R.id.button_login).isEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })


    }
}
