/*
 * Screen that unbinds one device after SMS verification. It reads the DeviceBean passed under
 * "deviceBean", creates its presenter and wires the buttons. Send-code calls getMessage, and Next
 * calls removeDevice with the device id and the entered code. Results come back through the View
 * callbacks. On success the screen posts RemoveDeviceSuccess on EventBus and closes.
 */
package com.evtavex.jinglelife.core.devices.remove

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_remove_device.*

import org.greenrobot.eventbus.EventBus

class RemoveDeviceActivity : BaseActivity(), RemoveDeviceActivityContract.View {
    override lateinit var presenter: RemoveDeviceActivityContract.Presenter

    override fun initContentView(): Int {
        return R.layout.activity_remove_device
    }

    override fun viewName(): String {
        return "解除设备"
    }

    override fun initView() {
        // The cast throws if the intent lacks this extra or holds another type, so callers must
        // put a DeviceBean under this key.
        val deviceBean = intent.getSerializableExtra("deviceBean") as DeviceBean
        //设置状态栏高度
        val params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        // The presenter is lateinit, so it must be assigned here, before any listener below can
        // use it.
        presenter = RemoveDeviceActivityPresenter(this)
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        textViewTitle.text = "解除设备" //设置标题
        imageViewAdd.visibility = View.INVISIBLE //隐藏添加按钮
        imageViewBack.setOnClickListener { finish() }
        button_sendCheckCode.setOnClickListener { presenter.getMessage() }
        buttonNext.setOnClickListener {
            // The empty check is still made, although the watcher already keeps Next disabled
            // while the field is empty.
            if (editTextCode.text.toString() == "") {
                ToastUtils.showInfoToast("请输入验证码")
            } else {
                presenter.removeDevice(deviceBean.deviceId, editTextCode.text.toString()) //解绑设备
            }
        }
        // Next starts disabled. Typing "1" enables it, and clearing the field disables it again.
        buttonNext.isEnabled = false
        editTextCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                buttonNext.isEnabled = s.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // The presenter's start() does nothing, so no request is sent until the user taps
        // send-code.
        presenter.start()
    }

    /**
     * 显示成功信息
     */
    override fun getMessageSuccess(message: String) {
        ToastUtils.showSuccessToast(message)
    }

    /**
     * 解除成功
     */
    override fun removeDeviceSuccess() {
        ToastUtils.showSuccessToast("解绑成功")
        // Posting before finish() lets any EventBus subscriber learn of the unbinding while this
        // screen closes.
        EventBus.getDefault().post(EventCenter.RemoveDeviceSuccess())
        finish()
    }

    /**
     * 显示错误信息
     */
    override fun showErr(message: String) {
        ToastUtils.showFailureToast(message)
    }

}
