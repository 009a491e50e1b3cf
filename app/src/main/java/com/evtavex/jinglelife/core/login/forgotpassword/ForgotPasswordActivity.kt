/*
 * Runs the password-reset screen: it checks the phone number, SMS check code and new password the
 * user types, and passes valid input to a ForgotPasswordContract.Presenter. initView creates the
 * presenter and wires every click and text listener. The presenter then reports results through
 * the four View callbacks, which show a toast and may close the screen or reset the send-code
 * button. Text watchers only enable or disable the buttons; the full checks run on click.
 */
package com.evtavex.jinglelife.core.login.forgotpassword

import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.util.toast
import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPasswordActivity : BaseActivity()  , ForgotPasswordContract.View {

    // Set in initView, and also by ForgotPasswordPresenter's init block, so both assignments hold
    // the same instance.
    override lateinit var presenter: ForgotPasswordContract.Presenter
    override fun initContentView(): Int {
        return R.layout.activity_forgot_password
    }

    override fun viewName(): String {
        return "忘记密码"
    }
    override fun initView() {
        //绑定presenter
        presenter = ForgotPasswordPresenter(this)
        //修改状态栏
        val params = layoutStatusBar.layoutParams as LinearLayout.LayoutParams
        // Sizes the placeholder view to the status bar height so the content starts below it.
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        //返回按钮
        imageButton_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        imageView_show_or_hide.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isShowPassword starts false, so the first tap unmasks the password and switches
                // the icon to show_password.
                if (isShowPassword){
                    //需要改为隐藏
                    editText_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    imageView_show_or_hide.setImageResource(R.drawable.hide_password)
                    isShowPassword = false
                }else{
                    //需要改为显示
                    editText_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL
                    imageView_show_or_hide.setImageResource(R.drawable.show_password)
                    isShowPassword = true
                }
                // Puts the caret back at the end of the text after the input type change, so
                // typing continues where it stopped.
                val editable = editText_password.text
                Selection.setSelection(editable, editable.length)
            }
        })
        //点击发送验证码按钮
        button_sendCheckCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val phoneNumber = editText_phoneNumber.text.toString()
                if (phoneNumber != null){
                    // The button is enabled at any 11 characters, so the real format check happens
                    // here; on failure the button is also reset.
                    if (DisplayUtils.isPhoneNumber(phoneNumber)){
                        presenter.getMessage(phoneNumber)
                    }else{
                        toast("请输入正确的手机号")
                        button_sendCheckCode.reset()
                    }
                }
            }
        })
        //点击修改按钮
        button_change.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val phoneNumber = editText_phoneNumber.text.toString()
                if (phoneNumber != null){
                    if (DisplayUtils.isPhoneNumber(phoneNumber)){
                        val checkCode = editText_checkCode.text.toString()
                        if (checkCode != ""){
                            val password = editText_password.text.toString()
                            // Accepts 6 to 20 non-whitespace characters that are not all
                            // upper-case letters, all lower-case letters, all digits or all
                            // symbols. Example: "abcdef" and "123456" fail, "abc123" and "Abcdef"
                            // pass, and "abc 123" fails on the space.
                            var regex =  Regex("^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?![\\W_]+$)\\S{6,20}$")
                            if (regex.matches(password)){
                                presenter.changePassword(this@ForgotPasswordActivity,phoneNumber,editText_checkCode.text.toString(),editText_password.text.toString())
                            }else{
                                toast("新密码必须长度6~20位，由数字、字母、符号组成，至少2种或以上元素")
                            }
                        }else{
                            toast("请输入验证码")
                        }
                    }else{
                        toast("请输入正确的手机号")
                    }
                }
            }
        })
        //初始化按钮选项
        //发送验证码按钮
        button_sendCheckCode.isEnabled = false
        editText_phoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Enabled only when the text is exactly 11 characters long; the digits themselves
                // are checked on click.
                button_sendCheckCode.isEnabled = s.length == 11
            }

        })
        //修改按钮
        button_change.isEnabled = false
        editText_checkCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This watcher and the password watcher each combine their own new text with the
                // other field's current text. The change button therefore turns on once both
                // fields are non-empty, in whichever order they are filled, and turns off as soon
                // as either is cleared. The phone number is not part of this condition.
                button_change.isEnabled = s.length > 0 && editText_password.text.toString() != ""
            }

        })
        editText_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                button_change.isEnabled = s.length > 0 && editText_checkCode.text.toString() != ""
            }

        })
    }

    // The server's message text is ignored; a fixed toast is shown instead.
    override fun getMessageSuccess(message: String) {
        toast("短信发送成功")
    }

    override fun changeSuccess() {
        toast("密码修改成功")
        finish()
    }

    // The presenter calls this when sending the SMS fails, so the send-code button is reset here.
    override fun changeErr(errMessage: String) {
        toast(errMessage)
        button_sendCheckCode.reset()
    }

    // The presenter calls this when the password change fails; only the error text is shown.
    override fun getMessageErr(errMessage: String) {
        toast(errMessage)
    }

    private var isShowPassword: Boolean = false
}
