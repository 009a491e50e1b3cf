/*
 * Shows the clocks for one device and type, both read from the launching intent, and hands user
 * actions to a presenter. The list is requested in initView, arrives in showClockList, and is
 * requested again after a delete succeeds or when a RefleshClocks event is posted. The add button
 * and item taps open ClockSettingActivity with the same deviceId, type and title, plus an isEdit
 * flag and, for edits, the tapped clock. An UpdateClock event is passed to presenter.updateClock.
 * EventBus registration in initView is matched by unregistration in onDestroy.
 */
package com.evtavex.jinglelife.core.clock

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.ClockAdapter
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.ClockBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import kotlinx.android.synthetic.main.activity_clock.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClockActivity : BaseActivity(), ClockContract.View {
    override lateinit var presenter: ClockContract.Presenter

    override fun viewName(): String {
        return intent.getStringExtra("title")
    }

    /**
     * Both default to 0 when the intent lacks the extra, and are reused for every reload and
     * passed on to the setting screen.
     */
    private var deviceId = 0
    private var type = 0
    private var clockAdapter: ClockAdapter = ClockAdapter()

    override fun initContentView(): Int {
        return R.layout.activity_clock
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        presenter = ClockPresenter(this)
        // Sets the placeholder view's height to the device's status bar height, so the header
        // starts below it.
        val paramsStatusBar = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        paramsStatusBar.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = paramsStatusBar

        val title = intent.getStringExtra("title")
        deviceId = intent.getIntExtra("deviceId", 0)
        type = intent.getIntExtra("type", 0)

        textViewTitle.text = title
        imageViewBack.setOnClickListener { finish() }
        // Add mode sends isEdit false and no clockBean extra, so the setting screen has no
        // existing clock to edit.
        imageViewAdd.setOnClickListener {
            val intent = Intent(this, ClockSettingActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            intent.putExtra("isEdit", false)
            startActivity(intent)
        }
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        clockAdapter.openLoadAnimation()
        recyclerViewClock.layoutManager = manager
        recyclerViewClock.isNestedScrollingEnabled = false
        recyclerViewClock.adapter = clockAdapter
        clockAdapter.bindToRecyclerView(recyclerViewClock)
        // Shown in place of rows whenever the adapter's data is empty, for example after the last
        // clock is deleted.
        clockAdapter.setEmptyView(R.layout.layout_no_remind)
        clockAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val intent = Intent(this, ClockSettingActivity::class.java)
            intent.putExtra("deviceId", deviceId)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            intent.putExtra("isEdit", true)
            // ClockBean is Serializable, so the Serializable putExtra overload hands the setting
            // screen the clock to edit.
            intent.putExtra("clockBean", adapter.getItem(position) as ClockBean)
            startActivity(intent)
        }
        // A long press asks for confirmation before deleting, and the prompt names the screen
        // title.
        clockAdapter.setOnItemLongClickListener { adapter, view, position ->
            AlertDialog2("提示", "你确定要删除$title" + "吗?", "取消", null, arrayOf("确定"), this@ClockActivity,
                AlertDialog2.DialogStyle.Alert, object : DialogListener {
                override fun onClick(any: Any, which: Int) {
                    // Index 0 is the only entry in the button array, the confirm label; cancelling
                    // or dismissing does nothing.
                    if (which == 0) {
                        val clockBean = adapter.getItem(position) as ClockBean
                        presenter.deleteClock(clockBean.id)
                    }
                }
            })
                .setCancelable(true)
                .show()
            // Returning true marks the long press as handled.
            true
        }
        // First load; later loads happen only through deleteClockSuccess or a RefleshClocks event.
        presenter.getClockList(deviceId, type)
    }

    override fun showClockList(clockBeanList: List<ClockBean>) {
        // Replaces the adapter's whole data set rather than appending, so each reload shows
        // exactly the list returned.
        clockAdapter.setNewData(clockBeanList)
    }

    override fun updateClockSuccess() {
    }

    override fun deleteClockSuccess() {
        // Reloads the full list after a delete instead of removing the row locally.
        presenter.getClockList(deviceId, type)
    }

    override fun showErr(message: String) {
        ToastUtils.show(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the presenter call and the adapter
     * update it leads to run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RefleshClocks) {
        presenter.getClockList(deviceId, type)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.UpdateClock) {
        // Sends the clock from the event with this screen's type, not with a type taken from the
        // event.
        presenter.updateClock(messageEvent.clockBean, type)
    }
}
