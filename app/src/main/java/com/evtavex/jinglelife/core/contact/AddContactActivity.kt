/*
 * Screen for adding or editing one contact of a device, driven entirely by intent extras read in
 * initView. On save, the form is checked for a name and a phone number and copied into one
 * AddContactBean, which goes to the presenter's addContact. In edit mode the bean carries the
 * existing contact id, and a delete button asks for confirmation before calling deleteContact. The
 * presenter answers through addContactSuccess, deleteContactSuccess or showErr. Both success paths
 * post a refresh event and close the screen.
 */
package com.evtavex.jinglelife.core.contact

import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.AddContactBean
import com.evtavex.jinglelife.bean.ContactBean
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.InputFilterFactory
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import kotlinx.android.synthetic.main.activity_add_contact.*
import org.greenrobot.eventbus.EventBus

class AddContactActivity : BaseActivity(), AddContactActivityContract.View {

    /**
     * Assigned at the start of initView; any presenter call before that throws because the
     * property is lateinit.
     */
    override lateinit var presenter: AddContactActivityContract.Presenter

    override fun viewName(): String {
        return intent.getStringExtra("title")
    }

    override fun initContentView(): Int {
        return R.layout.activity_add_contact
    }

    /**
     * Taken from the "deviceBean" extra; save copies only its deviceId into the request.
     */
    private lateinit var deviceBean:DeviceBean

    private var isEdit=false

    /**
     * Number of emergency contacts the device already has, as given by the caller; used only to
     * lock the SOS switch.
     */
    private var emergencyContactCount=0

    /**
     * One bean is reused for every save tap, so a retried save after an error resends the same id
     * and deviceId with fresh form values.
     */
    private var addContactBean=AddContactBean()

    override fun initView() {

        presenter=AddContactActivityPresenter(this)

        deviceBean=intent.getSerializableExtra("deviceBean") as DeviceBean

        // Pads the custom title bar by the system status bar height; the cast requires the
        // spacer's parent to be a RelativeLayout.
        layoutStatusBar.layoutParams = (layoutStatusBar.layoutParams as RelativeLayout.LayoutParams).apply {
            height = DisplayUtils.getStatusBarHeight(this@AddContactActivity)
        }

        imageViewAdd.visibility= View.INVISIBLE

        textViewTitle.setText(intent.getStringExtra("title"))

        textViewSave.setText("确定")

        textViewSave.visibility=View.VISIBLE

        emergencyContactCount = intent.getIntExtra("emergencyContactCount", 0)

        imageViewBack.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Accepts letters, digits, underscore, hyphen, CJK ideographs U+4E00 to U+9FA5 and Unicode
        // punctuation.
        editTextName.filters = arrayOf(InputFilterFactory.create(this@AddContactActivity,"只能输入数字、中英文、标点符号","[A-Za-z0-9_\\-\\u4e00-\\u9fa5\\p{P}]+"))
        textViewSave.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                addContactBean.deviceId=deviceBean.deviceId
                // Only a fully empty field is rejected, so a name of " " passes. The name is
                // checked before the phone.
                if (editTextName.text.toString()=="")
                {
                    ToastUtils.show("请输入姓名")
                    return
                }
                if (editTextPhoneNumber.text.toString()=="")
                {
                    ToastUtils.show("请输入电话号码")
                    return
                }
                addContactBean.linkerName=editTextName.text.toString()

                addContactBean.mobile=editTextPhoneNumber.text.toString()

                if (switchButtonIsSOS.isChecked)
                {
                    addContactBean.isSos=1
                }
                else{
                    addContactBean.isSos=0
                }

                presenter.addContact(addContactBean)
            }

        })

        isEdit=intent.getBooleanExtra("isEdit",false)

        if (isEdit)
        {
            var contactBean=intent.getSerializableExtra("contactBean") as ContactBean
            // Edits reuse addContact; the copied id is what marks the request as an update.
            addContactBean.id=contactBean.id
            editTextName.setText(contactBean.linkerName)
            editTextPhoneNumber.setText(contactBean.mobile)
            // The switch's starting state comes from the "isEmergency" extra, not from
            // contactBean.
            switchButtonIsSOS.setChecked(intent.getBooleanExtra("isEmergency",false))
            buttonDelete.visibility=View.VISIBLE

            buttonDelete.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    AlertDialog2(
                        "提示",
                        "你确定要删除联系人" + contactBean.linkerName + "吗?",
                        "取消",
                        null,
                        arrayOf("确定"),
                        this@AddContactActivity,
                        AlertDialog2.DialogStyle.Alert,
                        object : DialogListener {
                            override fun onClick(any: Any, i: Int) {
                                // Index 0 is the only entry in the button array, the confirm
                                // button.
                                if (i == 0) {
                                    presenter.deleteContact(contactBean.id)
                                }

                            }
                        }).setCancelable(true)
                        .show()


                }

            })

        }
        // With three or more emergency contacts the SOS switch is locked, except when editing one that is already an emergency contact
        if (emergencyContactCount>=3)
        {
                switchButtonIsSOS.isEnabled=false
            // Example: with a count of 3, editing an existing emergency contact leaves the switch
            // enabled so it can be turned off, while adding a new contact keeps it disabled.
            if (isEdit&&intent.getBooleanExtra("isEmergency",false))
            {
                switchButtonIsSOS.isEnabled=true
            }
        }
    }

    override fun addContactSuccess() {
        // The same callback serves add and edit; isEdit only chooses the toast text.
        if (isEdit)
        {
            ToastUtils.show("保存成功")
        }
        else
        {
            ToastUtils.show("添加成功")
        }
        // Subscribers to RefleshContactList are told to reload before this screen closes.
        EventBus.getDefault().post(EventCenter.RefleshContactList())
        finish()
    }

    override fun deleteContactSuccess() {
        ToastUtils.show("删除成功")
        EventBus.getDefault().post(EventCenter.RefleshContactList())
        finish()
    }

    override fun showErr(message: String) {
        // On error the screen stays open, so the user can correct the input and save again.
        ToastUtils.show(message)
    }


}
