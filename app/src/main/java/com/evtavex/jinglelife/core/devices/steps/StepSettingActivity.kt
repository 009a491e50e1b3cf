/*
 * Lets the user set a step goal for a device passed in through the intent, then hands the updated
 * device back over EventBus. initView reads the DeviceBean extra. The confirm button writes the
 * entered number into devicesSetting.targetStep, posts EventCenter.SetStep carrying that same
 * bean, and closes the screen, so a subscriber elsewhere must apply the change.
 */
package com.evtavex.jinglelife.core.devices.steps

import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import kotlinx.android.synthetic.main.activity_step_setting.*
import org.greenrobot.eventbus.EventBus

class StepSettingActivity : BaseActivity() {

    private var deviceBean =  DeviceBean()

    override fun viewName(): String {
        return "运动目标步数"
    }

    override fun initView() {
        // Sets the placeholder view's height to the status bar height so the custom title bar
        // starts below the status bar.
        val params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        textViewTitle.text = "运动目标步数"
        imageViewAdd.visibility = View.GONE
        imageViewBack.setOnClickListener {
            finish()
        }
        textViewSave.visibility = View.VISIBLE
        textViewSave.text = "确定"
        // The activity must be started with a DeviceBean under the "deviceBean" key, because this
        // cast has no fallback.
        deviceBean = intent.getSerializableExtra("deviceBean") as DeviceBean

        textViewSave.setOnClickListener {
            // An empty field is stored as a goal of 0 rather than parsed; typing 8000 stores 8000.
            if (editTextStep.text.toString()==""){
                deviceBean.devicesSetting.targetStep = 0
            }else{
                deviceBean.devicesSetting.targetStep = editTextStep.text.toString().toInt()
            }
            EventBus.getDefault().post(EventCenter.SetStep(deviceBean))
            finish()
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_step_setting
    }

}
