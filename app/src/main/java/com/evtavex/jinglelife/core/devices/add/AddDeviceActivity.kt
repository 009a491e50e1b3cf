/*
 * Runs the screen that binds a device to a chosen family member. It collects a phone number,
 * device SN and verification code, validates them locally, and hands the network work to the
 * presenter. The presenter answers through the View callbacks, which show toasts and on success
 * close the screen. The activity registers with EventBus in initView and unregisters in onDestroy.
 * The scanner and member-picker screens return their results as events, not activity results, and
 * these update the shared familyBean and the SN field.
 */
package com.evtavex.jinglelife.core.devices.add

import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout

import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.core.family.MyFamilyActivity
import com.evtavex.jinglelife.core.scan.ActivityScanerCode
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.CameraPermissionSettings
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.PermissionHelper
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener

import kotlinx.android.synthetic.main.activity_add_device.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddDeviceActivity : BaseActivity(), AddDeviceActivityContract.View {

    /**
     * The selected family member, set from the "FamilyBean" intent extra or a SelectMemberBack
     * event. buttonNext refuses to submit while it is null.
     */
    private var familyBean : FamilyBean? = null

    override fun viewName(): String = "添加设备"

    override fun initContentView(): Int = com.evtavex.jinglelife.R.layout.activity_add_device


    override fun initView() {

        // Registration must happen before the scan or member screens post their events, or those
        // results are lost. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        // The presenter's init block also assigns itself to this property, so both point at the
        // same instance.
        presenter = AddDeviceActivityPresenter(this)
        // Make the custom title bar area as tall as the system status bar
        val p = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        p.height = DisplayUtils.getStatusBarHeight(this@AddDeviceActivity)
        layoutStatusBar.layoutParams = p
        textViewTitle.text = "添加设备"
        imageViewAdd.visibility = View.INVISIBLE
        // The cast happens only after a non-null check, so a missing extra leaves familyBean null
        // instead of throwing.
        if (intent.getSerializableExtra("FamilyBean")!=null){
            familyBean = intent.getSerializableExtra("FamilyBean") as FamilyBean
        }

        if (familyBean!=null){
            // The member is shown as name(nexusName): for example name "A" and nexusName "B"
            // display as "A(B)".
            textViewUser.text = familyBean!!.name+"("+familyBean!!.nexusName+")"
        }

        // Opens the family list in selection mode. The picked member comes back through the
        // SelectMemberBack subscriber below.
        layoutAddUser.setOnClickListener {
            val intent = Intent(this@AddDeviceActivity, MyFamilyActivity::class.java)
            intent.putExtra("isSelected",true)
            startActivity(intent)
        }

        imageViewBack.setOnClickListener {
            finish()
        }
        imageViewScan.setOnClickListener {

            // From API 23 the camera permission must be requested at runtime. Below that it is
            // granted at install, so the scanner starts directly. The scan result arrives through
            // the ScanSuccess subscriber.
            if (Build.VERSION.SDK_INT >= 23) {
                PermissionHelper.getInstance(this).requestCamera(object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        startActivity(Intent(this@AddDeviceActivity, ActivityScanerCode::class.java))
                    }

                    override fun onDenied() {
                        AlertDialog2("提示", "扫描必须要开启摄像头权限，是否去开启?",
                                "取消", null, arrayOf("去开启"), this@AddDeviceActivity, AlertDialog2.DialogStyle.Alert, object : DialogListener {
                            override fun onItemClick(o: Any?, position: Int) {
                                // Only the single item button, at index 0, opens the app's
                                // settings. The cancel button does nothing further.
                                if (position == 0) {
                                    CameraPermissionSettings(this@AddDeviceActivity).openSettings()
                                }
                            }
                        }).setCancelable(false).show()
                    }
                })
            } else {
                startActivity(Intent(this, ActivityScanerCode::class.java))
            }
        }

        // The presenter sends the code to the account stored locally, not to the number typed in
        // editTextPhoneNumber.
        button_sendCheckCode.setOnClickListener {
            presenter.getMessage()
        }

        // Checks run in order: member selected, phone format, SN non-empty, code non-empty. The
        // first failure shows its toast and stops. The member's id is passed as the first
        // addDevice argument.
        buttonNext.setOnClickListener {
            if (familyBean!=null){

                if (DisplayUtils.isPhoneNumber(editTextPhoneNumber.text.toString())){
                    if (editTextSNNO.text.toString()!=""){
                        if (editTextCode.text.toString()!=""){
                            presenter.addDevice(familyBean!!.id,editTextSNNO.text.toString(),editTextCode.text.toString(),editTextPhoneNumber.text.toString())
                        }else{
                            ToastUtils.show("请输入验证码")
                        }
                    }else{
                        ToastUtils.show("请输入SN号码")
                    }
                }else{
                    ToastUtils.show("请输入正确的手机号码")
                }
            }else{
                ToastUtils.show("请先选择家庭成员")
            }

        }


        // Stays disabled until the SN field holds text. The watcher re-enables the button on any
        // non-empty text and disables it again when the field is cleared.
        button_sendCheckCode.isEnabled = false
        editTextSNNO.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                button_sendCheckCode.isEnabled = s.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Same pattern: submit is enabled only while the verification code field is non-empty.
        buttonNext.isEnabled = false
        editTextCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                buttonNext.isEnabled = s.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        presenter.start()
    }

    override fun addDeviceSuccess() {
        ToastUtils.show("添加成功")
        // Posting RefreshDeviceList lets subscribed device lists reload before this screen closes.
        EventBus.getDefault().post(EventCenter.RefreshDeviceList())
        finish()
    }


    override lateinit var presenter: AddDeviceActivityContract.Presenter
    override fun getMessageSuccess(message: String) {
        ToastUtils.show(message)
    }

    override fun showErr(message: String) {
        ToastUtils.show(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread. Filling the SN field also fires its TextWatcher, which enables
     * the send-code button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.ScanSuccess) {
        editTextSNNO.setText(messageEvent.message)
    }



    /**
     * Replaces any member from the intent extra, so a later pick always wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.SelectMemberBack) {
        this.familyBean = messageEvent.familyBean
        textViewUser.text = familyBean!!.name+"("+familyBean!!.nexusName+")"
    }



}
