/*
 * Shows a password-setting screen whose layout depends on the integer intent extra "isPassword".
 * It checks the typed fields locally and only then passes the old and new passwords to the
 * presenter. When the extra is 1, the save listener first requires an old password and then calls
 * checkPassword; checkPassword stops at the first failing rule with one toast. The presenter
 * answers through changePasswordSuccess or showErr, so initView must run first, because it creates
 * the presenter.
 */
package com.evtavex.jinglelife.core.setting.password

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class ChangePasswordActivity  : BaseActivity(), ChangePasswordActivityContract.View {

    override lateinit var presenter: ChangePasswordActivityContract.Presenter

    override fun initContentView(): Int {
        return R.layout.activity_change_password
    }

    override fun viewName(): String {
        return "设置密码"
    }

    /**
     * Read from the intent in initView. Only 1 makes the old password required and only 0 hides
     * its field, so any other value shows the field without checking it.
     */
    private var isPassword: Int = 0

    override fun initView() {
        presenter = ChangePasswordActivityPresenter(this)

        // Sets the top bar's height to the measured status bar height so the title row is drawn
        // below the status bar.
        val layoutStatusBar = findViewById<RelativeLayout>(R.id.layoutStatusBar)
        val lp = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        lp.height = DisplayUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutStatusBar).layoutParams = lp

        isPassword = intent.getIntExtra("isPassword", 0)
        findViewById<TextView>(R.id.textViewTitle).text = "设置密码"
        findViewById<ImageView>(R.id.imageViewAdd).visibility= View.GONE
        findViewById<ImageView>(R.id.imageViewBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {finish()}})
        findViewById<TextView>(R.id.textViewSave).text= "确定"
        findViewById<TextView>(R.id.textViewSave).visibility = View.VISIBLE

        if (isPassword == 0){
            findViewById<EditText>(R.id.oldPassword).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layoutLine).visibility = View.GONE
        }
        findViewById<TextView>(R.id.textViewSave).setOnClickListener( object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (isPassword == 1){
                    if(findViewById<EditText>(R.id.oldPassword).text.toString() == "") {
                        ToastUtils.showInfoToast("旧密码不能为空")
                        return
                    } else{checkPassword()}
                }else {checkPassword()}
            }
        })
    }

    /**
     * Each failing check returns after one toast, so the presenter is called only when every rule
     * below passes.
     */
    fun checkPassword(){
        if (findViewById<EditText>(R.id.newPassword).text.toString() == "") {
            ToastUtils.showInfoToast("新密码不能为空")
            return
        }
        if (findViewById<EditText>(R.id.confirmPassword).text.toString() == "") {
            ToastUtils.showInfoToast("确认密码不能为空")
            return
        }
        if (findViewById<EditText>(R.id.newPassword).text.toString() != findViewById<EditText>(R.id.confirmPassword).text.toString()) {
            ToastUtils.showInfoToast("二次新密码不同")
            return
        }
        // The lookaheads reject text made only of uppercase letters, only lowercase letters, only
        // digits, or only symbols and underscores. Upper and lower case therefore count as
        // separate kinds: "abcdef" fails, while "abcDEF" and "abc123" pass. Any space fails the 6
        // to 20 non-space check.
        val pattern =
            Regex("^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?![\\W_]+$)\\S{6,20}$") // 正则表达式
        if (!pattern.matches(findViewById<EditText>(R.id.newPassword).text.toString())) {
            ToastUtils.showInfoToast("新密码必须长度6~20位，由数字、字母、符号组成，至少2种或以上元素")
            return
        }

        // The old-password field is read and sent even when it was hidden for isPassword 0.
        presenter.changePassword(
            findViewById<EditText>(R.id.oldPassword)!!.text.toString(),
            findViewById<EditText>(R.id.newPassword)!!.text.toString()
        )
    }

    override fun changePasswordSuccess() {
        ToastUtils.showSuccessToast("修改密码成功")
        // Posted so other screens subscribed to this event can react to the changed password.
        EventBus.getDefault().post(EventCenter.ChangePasswordSuccess())
        finish()
    }

    override fun showErr(message: String) {
        ToastUtils.showFailureToast(message)
    }

}
