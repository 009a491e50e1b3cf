/*
 * Settings screen offering change-password, logout and clear-cache rows, with its title bar pushed
 * below the status bar. It reads a UserBean from the intent extra "userBean" and passes that
 * bean's isPassword flag on to ChangePasswordActivity. Logout and clear cache each first show a
 * confirmation dialog. Logout is delegated to SettingActivityPresenter, which calls back
 * logoutFinish to notify other screens over EventBus and close this one.
 */
package com.evtavex.jinglelife.core.setting.setting

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.core.setting.password.ChangePasswordActivity
import com.evtavex.jinglelife.toast.CacheUtils
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import kotlinx.android.synthetic.main.activity_setting.*
import org.greenrobot.eventbus.EventBus

class SettingActivity:BaseActivity(),SettingActivityContract.View {

    private var userBean = UserBean()

    override lateinit var presenter: SettingActivityContract.Presenter

    override fun initView() {
        val params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        // The presenter's init block also assigns itself to this presenter property, so both
        // assignments store the same object.
        presenter = SettingActivityPresenter(this)
        // Make the spacer as tall as the system status bar
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        textViewTitle.text = "设置"

        imageViewAdd.visibility = View.INVISIBLE
        imageViewBack.setOnClickListener {
            finish()
        }

        // Callers must put a UserBean under "userBean"; if the extra is missing, this non-null
        // cast throws.
        userBean = intent.getSerializableExtra("userBean") as UserBean

        layoutChangePassword.setOnClickListener {
            val intent = Intent(this,ChangePasswordActivity::class.java)
            intent.putExtra("isPassword",userBean.isPassword)
            startActivity(intent)
        }

        layoutLogout.setOnClickListener {
            AlertDialog2("提示","是否确定退出当前账号？",
                "取消",null, arrayOf("确定"),this, AlertDialog2.DialogStyle.Alert,object : DialogListener{
                    override fun onDialogClick(any: Any, index: Int) {
                        // Only index 0, the first entry of the button array above, logs out; any
                        // other choice just closes the dialog.
                        if(index==0){
                            presenter.logout(this@SettingActivity)
                        }
                    }
                }).show()
        }

        layoutClearCache.setOnClickListener {
            AlertDialog2("提示","是否确定清除缓存？",
                "取消",null, arrayOf("确定"),this, AlertDialog2.DialogStyle.Alert,object : DialogListener{
                    override fun onDialogClick(any: Any, index: Int) {
                        if(index==0){
                            // Clearing the cache is synchronous, so the success toast shows only
                            // after clearCache returns.
                            CacheUtils.clearCache(this@SettingActivity)
                            ToastUtils.showSuccessToast("清除成功")
                        }
                    }
                }).show()
        }

        presenter.start()
    }

    override fun logoutFinish() {
        ToastUtils.showSuccessToast("退出成功")
        // LoginRefresh is posted before Logout, and both are posted before finish, so subscribers
        // receive them while this screen is still open.
        EventBus.getDefault().post(EventCenter.LoginRefresh())
        EventBus.getDefault().post(EventCenter.Logout())
        finish()
    }

    override fun viewName(): String {
        return "设置"
    }

    override fun initContentView(): Int {
        return R.layout.activity_setting
    }
}
