/*
 * Lets the user create or edit one do-not-disturb window, made of an on/off flag plus a start and
 * an end time. initView reads the isNew flag and a serialized AvoidDisturbBean from the launching
 * intent and wires the switch, the time rows and the buttons. setData then pushes the bean's state
 * into the widgets. The switch and the time picker write straight into the same bean object that
 * save later passes to the presenter. The presenter's success callbacks post a refresh event and
 * close the screen.
 */
package com.evtavex.jinglelife.core.devices.antidisturb

import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.AvoidDisturbBean
import com.evtavex.jinglelife.toast.DateUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.view.SwitchButton
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import com.evtavex.jinglelife.view.custompicker.picker.TimePicker
import com.evtavex.jinglelife.view.custompicker.util.PickerUtils
import kotlinx.android.synthetic.main.activity_add_anti_disturb.*
import org.greenrobot.eventbus.EventBus

class AddAntiDisturbActivity : BaseActivity(), AddAntiDisturbActivityContract.View {

    override lateinit var presenter: AddAntiDisturbActivityContract.Presenter
    /**
     * Decides whether delete and the divider lines are shown and whether setData forces the window
     * on.
     */
    private var isNew = true
    private var avoidDisturbBean = AvoidDisturbBean()

    override fun viewName(): String {
        return if(intent.getBooleanExtra("isNew", true)){
            "新增防打扰模式"
        }else{
            "编辑防打扰模式"
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_add_anti_disturb
    }

    override fun initView() {

        presenter = AddAntiDisturbActivityPresenter(this)

        val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)

        layoutStatusBar.layoutParams = layoutParams


        imageViewAdd.visibility = View.GONE

        imageViewBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        textViewSave.visibility = View.VISIBLE
        textViewSave.text = "确定"

        isNew = intent.getBooleanExtra("isNew", true)
        // Replaces the field's initial bean with the one from the intent, so every later edit and
        // the save/delete calls use that object.
        avoidDisturbBean = intent.getSerializableExtra("avoidDisturbBean") as AvoidDisturbBean

        if(isNew){

            buttonDelete.visibility = View.GONE
            layoutLine1.visibility = View.GONE
            layoutLine2.visibility = View.GONE

            textViewTitle.text = "新增防打扰模式"

        }else{

            buttonDelete.visibility = View.VISIBLE
            layoutLine1.visibility = View.VISIBLE
            layoutLine2.visibility = View.VISIBLE

            textViewTitle.text = "编辑防打扰模式"

        }

        switchButton.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener{
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                // The switch maps checked to isDisable 1 and unchecked to 0, and dims or enables
                // the time rows to match.
                if(isChecked){
                    avoidDisturbBean.setIsDisable(1)
                }else{
                    avoidDisturbBean.setIsDisable(0)
                }
                applyTimeSectionEnabled(isChecked)
            }
        })


        layoutBeginTime.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                timePicker(1)
            }
        })

        layoutEndTime.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                timePicker(2)
            }
        })

        buttonDelete.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Positive-button index 0 is the only "确定" entry in the array; cancelling or
                // dismissing never reaches the presenter.
                AlertDialog2("提示",
                        "你确定要删除吗?",
                        "取消",
                        null,
                        arrayOf("确定"),this@AddAntiDisturbActivity,
                        AlertDialog2.DialogStyle.Alert,object :DialogListener{
                    override fun onClick(any: Any, which: Int) {
                        when(which){
                            0 -> {
                                presenter.deleteAntiDisturb(avoidDisturbBean.getId())
                            }
                        }
                    }
                }).setCancelable(true)
                        .show()
            }
        })

        textViewSave.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // Validation checks the displayed texts rather than the bean's fields; both texts
                // are filled by setData and overwritten by each picker selection.
                if(textViewSelectBeginTime.text != "" && textViewSelectEndTime.text != ""){
                    presenter.saveAntiDisturb(avoidDisturbBean)
                }else{
                    ToastUtils.showErrorToast("必须选择开始和结束时间")
                }
            }
        })

        // Must run last, after the bean has been read from the intent and the switch listener is
        // attached.
        setData()

    }

    private fun setData() {

        // 新增时默认开启
        if(isNew) {
            avoidDisturbBean.setIsDisable(1)
        }

        // The switch state and the time-row styling are set together, so the rows match the flag
        // even if the switch listener does not fire here.
        if(avoidDisturbBean.getIsDisable() == 1){//1为开启，0为关闭
            switchButton.isChecked = true
            applyTimeSectionEnabled(true)
        }else{
            switchButton.isChecked = false
            applyTimeSectionEnabled(false)
        }

        textViewSelectBeginTime.text = DateUtils.formatTime(avoidDisturbBean.getStartTime())
        textViewSelectEndTime.text = DateUtils.formatTime(avoidDisturbBean.getEndTime())

    }

    /**
     * Greys out all four time labels and disables both time rows when the window is off, which
     * blocks opening the picker until it is switched back on.
     */
    private fun applyTimeSectionEnabled(isSwitchOn: Boolean) {

        if (isSwitchOn) {

            textViewBeginTime.setTextColor(resources.getColor(R.color.colorTextTitle1))
            textViewSelectBeginTime.setTextColor(resources.getColor(R.color.colorTextTitle2))
            textViewEndTime.setTextColor(resources.getColor(R.color.colorTextTitle1))
            textViewSelectEndTime.setTextColor(resources.getColor(R.color.colorTextTitle2))

        } else {

            textViewBeginTime.setTextColor(resources.getColor(R.color.colorTextTitle3))
            textViewSelectBeginTime.setTextColor(resources.getColor(R.color.colorTextTitle3))
            textViewEndTime.setTextColor(resources.getColor(R.color.colorTextTitle3))
            textViewSelectEndTime.setTextColor(resources.getColor(R.color.colorTextTitle3))

        }

        this.layoutBeginTime.isEnabled = isSwitchOn
        this.layoutEndTime.isEnabled = isSwitchOn
    }

    /**
     * type 1 edits the start time and 2 edits the end time; the picker offers 00:00 to 23:59 and
     * wraps around cyclically.
     */
    fun timePicker(type: Int) {

        val picker = TimePicker(this, TimePicker.HOUR_24)
        picker.setCyclic(true)
        picker.setUseWeight(false)
        picker.setShowDivider(false)
        picker.setRangeStart(0, 0)
        picker.setRangeEnd(23, 59)

        when(type){
            1 -> {
                // Preselects the stored time only when one exists; for a new entry with no start
                // time, the picker opens at its own default.
                if(avoidDisturbBean.getStartTime() != null && avoidDisturbBean.getStartTime() != "") {
                    picker.setSelectedTime(
                            DateUtils.getHour(avoidDisturbBean.getStartTime()),
                            DateUtils.getMinute(avoidDisturbBean.getStartTime()))
                }
            }
            2 -> {
                if(avoidDisturbBean.getEndTime() != null && avoidDisturbBean.getEndTime() != "") {
                    picker.setSelectedTime(
                            DateUtils.getHour(avoidDisturbBean.getEndTime()),
                            DateUtils.getMinute(avoidDisturbBean.getEndTime()))
                }
            }
        }

        picker.setShowLabel(false)
        picker.setTextSize(PickerUtils.dp2px(this, 15F))

        // Unit labels are set only for type 3, and type 3 has no selection branch below.
        if (type == 3) {
            picker.setLabels("小时", "分钟")
        }

        picker.setOnTimeSelectListener(object : TimePicker.OnTimeSelectListener {

            override fun onTimeSelected(hour: String?, minute: String?) {

                when(type){

                    1 -> {
                        // The display and the stored value use different formats: hour "08" and
                        // minute "30" give "08时30分" on screen and "08:30" in the bean.
                        textViewSelectBeginTime.text = "$hour" + "时" + "$minute" + "分"
                        avoidDisturbBean.setStartTime("$hour:$minute")
                    }

                    2 -> {
                        textViewSelectEndTime.text = "$hour" + "时" + "$minute" + "分"
                        avoidDisturbBean.setEndTime("$hour:$minute")
                    }

                }


            }
        })

        picker.show()
    }

    /**
     * Posts RefleshAntiDisturb so any EventBus subscriber can reload its data, then closes this
     * screen.
     */
    override fun saveAntiDisturbSuccess(){
        EventBus.getDefault().post(EventCenter.RefleshAntiDisturb())
        finish()
    }

    /**
     * Uses the same refresh event as a save, so listeners do not need to tell a delete apart from
     * a save.
     */
    override fun deleteAntiDisturbSuccess() {
        EventBus.getDefault().post(EventCenter.RefleshAntiDisturb())
        finish()
    }

    /**
     * Presenter errors are only shown as a toast; the screen stays open and the bean keeps its
     * edits so the user can retry.
     */
    override fun showErr(message: String) {
        ToastUtils.showFailureToast(message)
    }

}
