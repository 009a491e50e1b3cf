/*
 * Shows one watch-style device's details and settings, chosen by an integer "type" extra (1, 2 or
 * anything else), and opens a sub-screen for each setting. The DeviceBean passed in the intent is
 * the single local state: initView wires the clicks and switches, setData renders the bean, and
 * the three switches write into its devicesSetting and save it through the presenter. Sub-screens
 * report back only through EventBus events, handled at the bottom, which replace or patch the
 * bean, re-render and broadcast RefreshDeviceList so other screens reload. The subscription lives
 * from initView until onDestroy.
 */
package com.evtavex.jinglelife.core.devices.info

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.changeone.ChangeOneActivity
import com.evtavex.jinglelife.core.changephone.ChangePhoneCodeActivity
import com.evtavex.jinglelife.core.clock.ClockActivity
import com.evtavex.jinglelife.core.contact.PhoneContactsActivity
import com.evtavex.jinglelife.core.devices.antidisturb.AntiDisturbActivity
import com.evtavex.jinglelife.core.devices.charging.ChargingRemindActivity
import com.evtavex.jinglelife.core.devices.heartrate.HeartRateSettingActivity
import com.evtavex.jinglelife.core.devices.remove.RemoveDeviceActivity
import com.evtavex.jinglelife.core.devices.sedentary.SedentaryRemindActivity
import com.evtavex.jinglelife.core.devices.steps.StepSettingActivity
import com.evtavex.jinglelife.core.geofence.GeoFenceActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.view.SwitchButton
import kotlinx.android.synthetic.main.activity_device_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceInfoActivity : BaseActivity(), DeviceInfoActivityContract.View {

    /**
     * Created in initView; each saveDeviceSetting call answers through saveDeviceSettingSuccess or
     * showErr.
     */
    override lateinit var presenter: DeviceInfoActivityContract.Presenter

    /**
     * Reads the same "type" extra as initView and setData, so the three stay in step: 1 gives the
     * reminder label, 2 the settings label, and a missing or other value (default 0) the
     * device-details label.
     */
    override fun viewName(): String {
        return if (intent.getIntExtra("type", 0) == 1) {
            "提醒"
        } else if (intent.getIntExtra("type", 0) == 2) {
            "设置"
        } else {
            "设备详情"
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_device_info
    }

    /**
     * Assigned from the intent in initView before any listener or event handler can read it; the
     * event handlers may replace it later with a new instance.
     */
    private lateinit var deviceBean: DeviceBean

    override fun initView() {
        presenter = DeviceInfoActivityPresenter(this)
        // Registered before the bean is read so no event is missed; unregistered in onDestroy.
        EventBus.getDefault().register(this)

        // The cast throws if the extra is absent or not a DeviceBean, so callers must always pass
        // "deviceBean".
        deviceBean = intent.getSerializableExtra("deviceBean") as DeviceBean

        // Makes the placeholder view exactly as tall as the system status bar so the title sits
        // below it; the cast assumes the view's parent is a RelativeLayout.
        val paramStatusBar = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        paramStatusBar.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = paramStatusBar

        // With type 0 the title becomes the device name; setData sets it again the same way after
        // a refresh.
        if (intent.getIntExtra("type", 0) == 1) {
            textViewTitle.text = "提醒"
        } else if (intent.getIntExtra("type", 0) == 2) {
            textViewTitle.text = "设置"
        } else {
            textViewTitle.text = deviceBean.name
        }
        imageViewAdd.visibility = View.INVISIBLE

        imageViewBack.setOnClickListener {
            finish()
        }
        // Renaming goes through the shared one-field edit screen, selected by Constants.KIND_TWO;
        // the new name arrives back via RefleshDeviceInfo.
        layoutChangeName.setOnClickListener {// 修改设备名称
            val intent = Intent(this, ChangeOneActivity::class.java)
            intent.putExtra("title", "修改设备名称")
            intent.putExtra("type", Constants.KIND_TWO)
            intent.putExtra("deviceBean", deviceBean)
            startActivity(intent)
        }
        // The result comes back as ChangeDevicePhoneSuccess, handled below.
        layoutPhone.setOnClickListener {// 更换手机号码
            val intent = Intent(this, ChangePhoneCodeActivity::class.java)
            intent.putExtra("phoneNumber", deviceBean.mobile)
            intent.putExtra("deviceId", deviceBean.deviceId)
            intent.putExtra("type", 2)
            startActivity(intent)
        }
        // The alarm and medicine reminder rows open the same ClockActivity and differ only in
        // title and "type" (0 and 1).
        layoutClock.setOnClickListener {// 闹钟提醒
            val intent = Intent(this, ClockActivity::class.java)
            intent.putExtra("title", "闹钟提醒")
            intent.putExtra("type", 0)
            intent.putExtra("deviceId", deviceBean.deviceId)
            startActivity(intent)
        }
        layoutDrugsClock.setOnClickListener {// 吃药提醒
            val intent = Intent(this, ClockActivity::class.java)
            intent.putExtra("title", "吃药提醒")
            intent.putExtra("type", 1)
            intent.putExtra("deviceId", deviceBean.deviceId)
            startActivity(intent)
        }
        layoutContact.setOnClickListener {// 通讯录
            val intent = Intent(this, PhoneContactsActivity::class.java)
            intent.putExtra("deviceBean", deviceBean)
            startActivity(intent)
        }
        layoutGeoFence.setOnClickListener {// 电子围栏
            val intent = Intent(this, GeoFenceActivity::class.java)
            intent.putExtra("deviceBean", deviceBean)
            startActivity(intent)
        }
        // On success the remove screen posts RemoveDeviceSuccess, which closes this screen.
        buttonRemove.setOnClickListener {// 删除
            val intent = Intent(this, RemoveDeviceActivity::class.java)
            intent.putExtra("deviceBean", deviceBean)
            startActivity(intent)
        }
        layoutRecharge.setOnClickListener {// 充电
            val intent = Intent(this, ChargingRemindActivity::class.java)
            intent.putExtra("deviceBean", deviceBean)
            startActivity(intent)
        }
        layoutSedentaryRemind.setOnClickListener {// 久坐提醒
            val intent = Intent(this, SedentaryRemindActivity::class.java)
            intent.putExtra("deviceBean", deviceBean)
            startActivity(intent)
        }
        layoutHeartRate.setOnClickListener {// 心率
            val intent = Intent(this, HeartRateSettingActivity::class.java)
            intent.putExtra("deviceBean", deviceBean)
            startActivity(intent)
        }
        layoutAntiDisturb.setOnClickListener {// 防骚扰
            val intent = Intent(this, AntiDisturbActivity::class.java)
            intent.putExtra("deviceBean", deviceBean)
            startActivity(intent)
        }
        layoutStep.setOnClickListener {// 运动目标步数
            val intent = Intent(this, StepSettingActivity::class.java)
            intent.putExtra("deviceBean", deviceBean)
            startActivity(intent)
        }
        // Each of the three switches maps checked to 1 and unchecked to 0 in the bean's
        // devicesSetting, then saves the whole settings object, not just the changed flag.
        switchButtonStrangeCalls.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                if (isChecked) {
                    deviceBean.devicesSetting.isRefuseStrangeTel = 1
                } else {
                    deviceBean.devicesSetting.isRefuseStrangeTel = 0
                }
                presenter.saveDeviceSetting(deviceBean.devicesSetting)
            }
        })
        switchButtonForbiddenTurnOff.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                if (isChecked) {
                    deviceBean.devicesSetting.isDisableClose = 1
                } else {
                    deviceBean.devicesSetting.isDisableClose = 0
                }
                presenter.saveDeviceSetting(deviceBean.devicesSetting)
            }
        })
        switchButtonBluetooth.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                if (isChecked) {
                    deviceBean.devicesSetting.isCloseBluetooth = 1
                } else {
                    deviceBean.devicesSetting.isCloseBluetooth = 0
                }
                presenter.saveDeviceSetting(deviceBean.devicesSetting)
            }
        })

        // Runs after the listeners are attached, so the switch states it sets are applied to
        // already-wired buttons.
        setData()
    }

    /**
     * Renders every field from the current deviceBean; called on start and again after
     * RefleshDeviceInfo or SetStep replace the bean.
     */
    private fun setData() {
        // Types 1 and 2 keep the fixed title from initView; only the default type shows the device
        // name.
        if (intent.getIntExtra("type", 0) == 1 || intent.getIntExtra("type", 0) == 2) {

        } else {
            textViewTitle.text = deviceBean.name
        }
        // A value of 1 in isDisable is displayed as on for each feature; for example charging with
        // isDisable 1 and powerPercent 20 shows "20%", otherwise the off label.
        if (deviceBean.electronFence.isDisable == 1) {
            textViewGeoFence.text = "已开启"
        } else {
            textViewGeoFence.text = "未开启"
        }

        if (deviceBean.charging.isDisable == 1) {
            textViewRecharge.text = "${deviceBean.charging.powerPercent}%"
        } else {
            textViewRecharge.text = "未开启"
        }

        if (deviceBean.sedentary.isDisable == 1) {
            textViewSedentaryRemind.text = "${deviceBean.sedentary.minute}分钟"
        } else {
            textViewSedentaryRemind.text = "未开启"
        }

        if (deviceBean.heartRate.isDisable == 1) {
            textViewHeartRate.text = "已开启"
        } else {
            textViewHeartRate.text = "未开启"
        }
        switchButtonStrangeCalls.isChecked = deviceBean.devicesSetting.isRefuseStrangeTel == 1
        switchButtonForbiddenTurnOff.isChecked = deviceBean.devicesSetting.isDisableClose == 1
        switchButtonBluetooth.isChecked = deviceBean.devicesSetting.isCloseBluetooth == 1
        textViewName.text = deviceBean.name
        textViewRelationship.text = deviceBean.nexusName
        textViewPhone.text = deviceBean.mobile

        // Sections are only hidden, never made visible again, so calling setData repeatedly keeps
        // the same layout for a given type; type 0 hides nothing.
        if (intent.getIntExtra("type", 0) == 1) {
            layoutVisibilityTop.visibility = View.GONE
            layoutVisibilityBottom.visibility = View.GONE
        } else if (intent.getIntExtra("type", 0) == 2) {
            layoutVisibilityContact.visibility = View.GONE
            layoutVisibilityRemind.visibility = View.GONE
            layoutStepLine.visibility = View.GONE
        }
    }

    /**
     * Lets device-list screens reload after a successful save; the local bean already holds the
     * new values.
     */
    override fun saveDeviceSettingSuccess() {
        EventBus.getDefault().post(EventCenter.RefreshDeviceList())
    }

    override fun showErr(message: String) {
        ToastUtils.showFailureToast(message)
    }

    /**
     * Pairs with the registration in initView so a finished activity receives no more events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every handler runs on the main thread because each touches views or finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RemoveDeviceSuccess) {
        EventBus.getDefault().post(EventCenter.RefreshDeviceList())
        finish()
    }

    /**
     * Patches only the phone in both the bean and the label instead of re-rendering everything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.ChangeDevicePhoneSuccess) {
        deviceBean.mobile = messageEvent.phoneNumber
        textViewPhone.text = messageEvent.phoneNumber
        EventBus.getDefault().post(EventCenter.RefreshDeviceList())
    }

    /**
     * Replaces the bean wholesale with the one from the event, so any earlier switch changes held
     * locally are overwritten by it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RefleshDeviceInfo) {
        deviceBean = messageEvent.deviceBean
        setData()
        EventBus.getDefault().post(EventCenter.RefreshDeviceList())
    }

    /**
     * Unlike RefleshDeviceInfo, this also persists devicesSetting from the new bean; the list
     * refresh then follows from saveDeviceSettingSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.SetStep) {
        deviceBean = messageEvent.deviceBean
        setData()
        presenter.saveDeviceSetting(deviceBean.devicesSetting)
    }
}
