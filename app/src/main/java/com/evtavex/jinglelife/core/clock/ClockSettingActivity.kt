/*
 * Creates or edits one clock entry for a device, using the title, deviceId, type and, when
 * editing, an existing ClockBean passed in the launching intent. initView fills the form and calls
 * presenter.start. The presenter replies through getClockCyclicList, which stores the repeat-cycle
 * list and turns on the cycle picker. On confirm, the form is copied into the shared clockBean and
 * sent to presenter.updateClock. Success posts a refresh event and closes the screen, and errors
 * show a toast.
 */
package com.evtavex.jinglelife.core.clock

import android.os.Build
import android.widget.LinearLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.ClockBean
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import kotlinx.android.synthetic.main.activity_clock_setting.*
import org.greenrobot.eventbus.EventBus

class ClockSettingActivity : BaseActivity(), ClockSettingActivityContract.View {


    override lateinit var presenter: ClockSettingActivityContract.Presenter

    override fun viewName(): String {
        return intent.getStringExtra("title")
    }

    override fun initView() {
        // The presenter must be assigned before anything touches it: presenter.start below and the
        // confirm handler both read this lateinit property.
        presenter = ClockSettingActivityPresenter(this)

        // Pad the custom title bar by the height of the system status bar
        val layoutParams = layoutStatusBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutParams
        var title = intent.getStringExtra("title")
        deviceId = intent.getIntExtra("deviceId", 0)
        type = intent.getIntExtra("type", 0)

        textViewTitle.text = title
        textViewBack.setOnClickListener {
            finish()
        }
        textViewOk.setOnClickListener {
            // The switch maps checked to isDisable = 1, the same mapping used when restoring an
            // edited entry, so a round trip keeps the value.
            clockBean.clockType = type
            if (switchButton.isChecked) {
                clockBean.isDisable = 1
            } else {
                clockBean.isDisable = 0
            }
            // On API 23 and above both fields are zero-padded, so 7:05 becomes "07:05". On the
            // older getters only the minute is padded, so 7:05 becomes "7:05".
            if (Build.VERSION.SDK_INT >= 23) {
                val minute = timePicker.minute.toString()
                var hour = timePicker.hour.toString()
                if (timePicker.hour < 10) {
                    hour = "0$hour"
                }
                val nminute = if (timePicker.minute < 10) "0$minute" else minute
                clockBean.time = hour + ":" + nminute
            } else {
                if (timePicker.currentMinute < 10) {
                    clockBean.time = timePicker.currentHour.toString() + ":0" + timePicker.currentMinute
                } else {
                    clockBean.time = timePicker.currentHour.toString() + ":" + timePicker.currentMinute
                }
            }
            clockBean.content = editTextContent.text.toString()
            presenter.updateClock(clockBean, type)
        }

        // A 24-hour view keeps hour values between 0 and 23, matching the "HH:mm" text that is
        // stored and parsed back.
        timePicker.setIs24HourView(true)
        if (Build.VERSION.SDK_INT >= 23) {
            // This sets the hint once from the picker's starting value. The listener below updates
            // it on every later change, without zero-padding.
            textViewToast.text = timePicker.hour.toString() + "时" + timePicker.minute + "分响铃"
        } else {
            textViewToast.text = timePicker.currentHour.toString() + "时" + timePicker.currentMinute + "分响铃"
        }
        timePicker.setOnTimeChangedListener { view, hourOfDay, minute ->
            textViewToast.text = "" + hourOfDay + "时" + minute + "分响铃"

        }
        // In edit mode the intent's bean replaces the default one. Because the time listener is
        // already registered, setting the picker here also refreshes the hint. The stored time
        // must be two numeric parts joined by ":", for example "07:05" gives 7 and 5, or toInt
        // throws.
        if (intent.getBooleanExtra("isEdit", false)) {
            clockBean = intent.getSerializableExtra("clockBean") as ClockBean
            editTextContent.setText(clockBean.content)
            switchButton.isChecked = clockBean.isDisable == 1
            textViewCycle.text = clockBean.weekName
            val time = clockBean.time.split(":")
            if (Build.VERSION.SDK_INT >= 23) {
                timePicker.hour = time[0].toInt()
                timePicker.minute = time[1].toInt()
            } else {
                timePicker.currentHour = time[0].toInt()
                timePicker.currentMinute = time[1].toInt()
            }
        } else {
            // A new entry starts with only deviceId set and the switch on, so it is saved with
            // isDisable = 1 unless the user changes it.
            clockBean.deviceId = deviceId
            switchButton.isChecked = true
        }

        presenter.start()
    }

    private var deviceId: Int = 0
    private var type = 0
    private lateinit var cycleBeanList: List<DicBean>
    /**
     * This single bean is shared by the form, the cycle picker, the cycle-name lookup and the
     * confirm handler.
     */
    private var clockBean = ClockBean()
    private fun cyclePicker(strings: Array<String>) {

        AlertDialog2(null, null, "取消", null,
                strings, this,
                AlertDialog2.DialogStyle.ActionSheet, object : DialogListener {
            override fun onClick(o: Any?, which: Int) {
                // A negative index is ignored, leaving both the label and the bean unchanged.
                if (which >= 0) {
                    textViewCycle.text = strings[which]
                    // The names array and cycleBeanList share the same order, so one index
                    // addresses both.
                    clockBean.week = cycleBeanList[which].dicValue.toInt()
                    clockBean.weekName = cycleBeanList[which].displayName
                }
            }

        }).show()
    }
    /**
     * Codes are compared after a toInt round trip, so a dicValue of "01" matches "1". If nothing
     * matches, the first cycle is written into the bean as well as returned. An empty list makes
     * index 0 throw.
     */
    private fun getClockCyclicNameFromCode(code: String?): String {
        for (it in cycleBeanList) {
            if (it.dicValue.toInt().toString() == code) {
                return it.displayName
            }
        }
        clockBean.week = cycleBeanList[0].dicValue.toInt()
        clockBean.weekName = cycleBeanList[0].displayName
        return cycleBeanList[0].displayName
    }

    override fun getClockCyclicList(cycleBeanList: List<DicBean>) {
        this.cycleBeanList = cycleBeanList
        var cycleNames: Array<String> = arrayOf()
        for (it in cycleBeanList) {
            cycleNames = cycleNames.plus(it.displayName)
        }
        // The picker is wired only once the list arrives, so cycleBeanList is always initialised
        // before cyclePicker runs.
        layoutCycle.setOnClickListener {
            cyclePicker(cycleNames)
        }
        // For an edited entry this shows its stored cycle. When the week code matches no entry,
        // the first cycle becomes both the label and the saved value.
        textViewCycle.setText(getClockCyclicNameFromCode(clockBean.week.toString()))
    }

    override fun updateClockSuccess() {
        // The refresh event is posted before finishing so that listening screens can reload their
        // clock list.
        EventBus.getDefault().post(EventCenter.RefleshClocks())
        finish()
    }

    override fun showErr(message: String) {
        ToastUtils.show(message)
    }

    override fun initContentView(): Int {
        return R.layout.activity_clock_setting
    }

}
