/*
 * Screen for changing a phone number in one of two modes, chosen by the "type" intent extra. Mode
 * 1 sends the verification code to the new number and calls changePhone. Mode 2 sends the code to
 * the stored user's account and calls changePhoneWithDevice with the "deviceId" extra. Text
 * watchers turn the send-code and confirm buttons on and off. On success, an EventBus event of the
 * mode's type carries the new number, and the screen closes. initView must assign presenter before
 * any listener can fire.
 */
package com.evtavex.jinglelife.core.changephone

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_change_phone_code.*
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

class ChangePhoneCodeActivity : BaseActivity(), ChangePhoneCodeActivityContract.View {
    override fun viewName() :String= "修改手机号"
    override fun initContentView(): Int {
        return R.layout.activity_change_phone_code
    }
    /**
     * The default 0 matches neither branch, so both buttons then do nothing.
     */
    var type=0

    override fun initView() {
        presenter = ChangePhoneCodeActivityPresenter(this)
        // Sizes the placeholder bar to the device's real status bar height.
        val params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        params.height =DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams=params
        textViewTitle.text="修改手机号"
        imageViewAdd.visibility= View.INVISIBLE
        imageViewBack.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        type=intent.getIntExtra("type",0)
        editTextOldPhoneNumber.text=intent.getStringExtra("phoneNumber")
        when(type){
            1 -> {

            }
            2 -> {
                // Only mode 2 replaces the code hint; mode 1 keeps the layout's hint.
                editTextCode.hint="请输入登录账号验证码"
            }
        }
        buttonOk.setOnClickListener(
            object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The number is checked before the code, so a bad number shows its toast even
                    // when the code is empty.
                    if( DisplayUtils.isPhoneNumber(editTextPhoneNumber.text.toString())){
                        if(editTextCode.text.toString()==""){
                            ToastUtils.showInfoToast("请输入验证码")
                        }else {
                            when (type) {
                                1 -> {
                                    presenter.changePhone(editTextPhoneNumber.text.toString(),editTextCode.text.toString())
                                }
                                2 -> {
                                    // A missing "deviceId" extra is sent as 0.
                                    presenter.changePhoneWithDevice(intent.getIntExtra("deviceId",0),
                                        editTextPhoneNumber.text.toString(),editTextCode.text.toString())
                                }
                            }
                        }
                    }else{
                        ToastUtils.showFailureToast("请输入正确的手机号")
                    }
                }

            }
        )
        button_sendCheckCode.setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    when(type){
                        1 -> {
                            presenter.sendCheckCode(editTextPhoneNumber.text.toString(), Constants.TYPE_SIX)
                        }
                        2 -> {
                            // Uses the first stored UserBean; the index and the !! throw if no
                            // user is stored or its account is null.
                            presenter.sendCheckCode(LitePal.findAll(UserBean::class.java)[0].account!!, Constants.TYPE_TEN)
                        }
                    }
                }
            }
        )
        // Send-code starts disabled and is enabled only at exactly 11 characters. For example, 10
        // or 12 characters leave it disabled.
        button_sendCheckCode.isEnabled=false
        editTextPhoneNumber.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if(s.isNotEmpty()&& s.length==11){
                    button_sendCheckCode.isEnabled=true
                }else{
                    button_sendCheckCode.isEnabled=false
                }
            }
        })
        editTextCode.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // buttonOk keeps its layout state until the code field first changes.
                if(s.isNotEmpty()){
                    buttonOk.isEnabled=true
                }else{
                    buttonOk.isEnabled=false
                }
            }
        })
    }

    /**
     * The number is read from the field when success arrives, not when the request was sent.
     * Unknown types post nothing but still close the screen.
     */
    override fun changePhoneNumberSuccess() {
        when(type) {
            1 -> {
                EventBus.getDefault()
                    .post(EventCenter.ChangePhoneSuccess(editTextPhoneNumber.text.toString()))
            }
            2 -> {
                EventBus.getDefault()
                    .post(EventCenter.ChangeDevicePhoneSuccess(editTextPhoneNumber.text.toString()))
            }
        }
        finish()
    }

    /**
     * Accessing this before initView runs throws, because it is lateinit.
     */
    override lateinit var presenter:ChangePhoneCodeActivityContract.Presenter

    override fun getMessageSuccess(message: String) {
        ToastUtils.showSuccessToast(message)
    }

    override fun showErr(errMessage: String) {
        ToastUtils.showFailureToast(errMessage)
    }

}
