/*
 * Takes a device number typed into the text box and posts it as an EventCenter.ScanSuccess event
 * on the default EventBus, then closes. Any subscriber to that event receives the number; the back
 * button closes without posting.
 */
package com.evtavex.jinglelife.core.scan

import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.util.EventCenter
import kotlinx.android.synthetic.main.activity_scaner_code.*
import org.greenrobot.eventbus.EventBus

/**
 * 扫描设备二维码。摄像头是设备，这里用它的替身：读到的文字（设备号）由输入框给出，
 * 确定后以 ScanSuccess 事件交回给添加设备界面。
 */
class ActivityScanerCode : BaseActivity() {

    override fun viewName(): String = "扫描二维码"

    override fun initContentView(): Int = R.layout.activity_scaner_code

    override fun initView() {
        // Matches the placeholder's height to the real status bar so the title bar sits below it;
        // the cast needs the placeholder's parent to be a RelativeLayout.
        val params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        textViewTitle.text = "扫描二维码"
        imageViewAdd.visibility = View.INVISIBLE
        imageViewBack.setOnClickListener { finish() }
        buttonOk.setOnClickListener {
            val code = editTextCode.text.toString().trim()
            // The text is trimmed first, so input of only spaces counts as empty: a toast, and the
            // screen stays open.
            if (code == "") {
                ToastUtils.show("请输入设备号")
            } else {
                // Posted before finish, so subscribers get the number while this screen is still
                // open.
                EventBus.getDefault().post(EventCenter.ScanSuccess(code))
                finish()
            }
        }
    }
}
