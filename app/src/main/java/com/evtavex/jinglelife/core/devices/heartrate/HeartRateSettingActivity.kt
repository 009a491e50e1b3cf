/*
 * Edits a device's heart-rate alarm from the DeviceBean passed in the intent. The switch and the
 * low and high limits are filled from its heartRate. On 保存, the checked values are written into
 * that heart-rate object before the presenter sends it. On success the whole device is posted on
 * EventBus as RefleshDeviceInfo and the page closes.
 */
package com.evtavex.jinglelife.core.devices.heartrate

import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.util.EventCenter
import kotlinx.android.synthetic.main.activity_heart_rate_setting.*
import org.greenrobot.eventbus.EventBus

/**
 * 心率报警设置：开关和上下限（次/分）
 */
class HeartRateSettingActivity : BaseActivity(), HeartRateSettingActivityContract.View {

    override lateinit var presenter: HeartRateSettingActivityContract.Presenter
    private lateinit var deviceBean: DeviceBean

    override fun viewName(): String = "心率报警"

    override fun initContentView(): Int = R.layout.activity_heart_rate_setting

    override fun initView() {
        presenter = HeartRateSettingActivityPresenter(this)
        // The cast needs a Serializable DeviceBean under the key "deviceBean".
        deviceBean = intent.getSerializableExtra("deviceBean") as DeviceBean

        val params = layoutStatusBar.layoutParams
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        textViewTitle.text = "心率报警"
        imageViewAdd.visibility = View.GONE
        imageViewBack.setOnClickListener { finish() }

        val heartRate = deviceBean.heartRate
        // isDisable equal to 1 shows as checked and any other value as unchecked; saving writes
        // back only 1 or 0.
        switchButton.isChecked = heartRate.isDisable == 1
        editTextLow.setText(heartRate.thresholdDown.toString())
        editTextHigh.setText(heartRate.thresholdUp.toString())

        textViewSave.visibility = View.VISIBLE
        textViewSave.setOnClickListener {
            val low = editTextLow.text.toString()
            val high = editTextHigh.text.toString()
            if (low == "" || high == "") {
                ToastUtils.showInfoToast("请输入心率上下限")
            } else if (low.toInt() >= high.toInt()) {
                ToastUtils.showInfoToast("下限必须小于上限")
            } else {
                // The fields change only after both checks pass, so a refused save leaves
                // heartRate as it was.
                heartRate.isDisable = if (switchButton.isChecked) 1 else 0
                heartRate.thresholdDown = low.toInt()
                heartRate.thresholdUp = high.toInt()
                presenter.saveHeartRateSetting(heartRate)
            }
        }
    }

    override fun saveHeartRateSettingSuccess() {
        EventBus.getDefault().post(EventCenter.RefleshDeviceInfo(deviceBean))
        finish()
    }

    override fun showErr(message: String) {
        ToastUtils.showFailureToast(message)
    }
}
