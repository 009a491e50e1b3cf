/*
 * Edits one name, either a user's nickname or a device's name, chosen by the "type" extra.
 * initView loads the matching bean from the intent into the text field. The save button writes the
 * text back into that same bean and passes it to the presenter. The presenter answers through
 * updateUserSuccess, updateDeviceSuccess or showErr. On success the edited bean is posted on
 * EventBus before the screen closes.
 */
package com.evtavex.jinglelife.core.changeone

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import kotlinx.android.synthetic.main.activity_change_one.*
import org.greenrobot.eventbus.EventBus

class ChangeOneActivity : BaseActivity(), ChangeOneActivityContract.View {

    /**
     * Assigned at the start of initView; every later presenter call depends on that.
     */
    override lateinit var presenter: ChangeOneActivityContract.Presenter

    private var type: Int = 0
    /**
     * At most one of userBean and deviceBean is set, matching type. Any other type leaves both
     * unset, and the save button then does nothing.
     */
    private lateinit var userBean: UserBean
    private lateinit var deviceBean: DeviceBean

    override fun initContentView(): Int {
        return R.layout.activity_change_one
    }

    override fun viewName(): String {
        return intent.getStringExtra("title")
    }

    override fun initView() {
        presenter = ChangeOneActivityPresenter(this)
        val layoutStatusBarParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layoutStatusBarParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutStatusBarParams

        type = intent.getIntExtra("type",0)
        textViewTitle.text = intent.getStringExtra("title")
        imageViewAdd.visibility = View.GONE
        imageViewBack.setOnClickListener { finish() }
        textViewSave.visibility = View.VISIBLE
        textViewSave.text = "确定"
        if(type == Constants.KIND_ONE){
            userBean = intent.getSerializableExtra("userBean") as UserBean
            editTextNikeName.setText(userBean.nickName)
        }else if(type == Constants.KIND_TWO){
            deviceBean = intent.getSerializableExtra("deviceBean") as DeviceBean
            editTextNikeName.setText(deviceBean.name)
        }

        // Mutates the bean taken from the intent in place; the success callbacks post that same
        // instance.
        textViewSave.setOnClickListener {
            if(type == Constants.KIND_ONE){
                userBean.nickName = editTextNikeName.text.toString()
                presenter.updateUser(userBean)
            }else if(type == Constants.KIND_TWO){
                deviceBean.name = editTextNikeName.text.toString()
                presenter.updateDevice(deviceBean)
            }
        }


        imageViewEditTextCancel.setOnClickListener {
            editTextNikeName.setText("")
            imageViewEditTextCancel.visibility = View.INVISIBLE
        }

        editTextNikeName.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The clear button shows only while the field has text.
                if (s.isNotEmpty()) {
                    imageViewEditTextCancel.visibility = View.VISIBLE
                } else {
                    imageViewEditTextCancel.visibility = View.INVISIBLE
                }
            }

        })

        // Started only after the presenter and all listeners are in place.
        presenter.start()
    }

    override fun updateUserSuccess() {
        // Screens listening for this event receive the edited bean with its new name.
        EventBus.getDefault().post(EventCenter.RefleshUserInfo(userBean))
        finish()
    }

    override fun updateDeviceSuccess() {
        EventBus.getDefault().post(EventCenter.RefleshDeviceInfo(deviceBean))
        finish()
    }

    /**
     * The screen stays open on error, so the user can edit and save again.
     */
    override fun showErr(errMessage: String) {
        imageViewErrorDot.visibility = View.VISIBLE
        textViewError.visibility = View.VISIBLE
        textViewError.text = errMessage
    }
}
