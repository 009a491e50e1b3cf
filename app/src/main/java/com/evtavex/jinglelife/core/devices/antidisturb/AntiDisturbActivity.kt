/*
 * Lists the anti-disturb entries of one device, taken from the launching intent, and opens the
 * add/edit screen for a new or tapped entry. Loading goes through the presenter, which hands the
 * result to setAntiDisturbList; an empty list shows the empty-state layout. From initView until
 * onDestroy the activity listens on the default EventBus. One event carries an entry to save for
 * this device, and another asks for the list to be fetched again. Presenter errors appear as
 * failure toasts.
 */
package com.evtavex.jinglelife.core.devices.antidisturb

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.AntiDisturbAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.AvoidDisturbBean
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_anti_disturb.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AntiDisturbActivity : BaseActivity(), AntiDisturbActivityContract.View {

    private var deviceBean = DeviceBean()
    override lateinit var presenter: AntiDisturbActivityContract.Presenter
    private var antiDisturbAdapter = AntiDisturbAdapter()

    override fun initContentView(): Int {
        return R.layout.activity_anti_disturb
    }

    override fun initView() {
        // Registration here is paired with unregister in onDestroy, so the subscriber methods
        // below are active only for this activity's lifetime.
        EventBus.getDefault().register(this)
        presenter = AntiDisturbActivityPresenter(this)
        // Make the status bar placeholder as tall as the system status bar
        val layoutParams = layoutStatusBar.layoutParams
        val relativeLayoutParams = layoutParams as RelativeLayout.LayoutParams
        relativeLayoutParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = relativeLayoutParams
        // The launching intent must carry a DeviceBean under "deviceBean"; if the extra is
        // missing, the cast throws.
        deviceBean = intent.getSerializableExtra("deviceBean") as DeviceBean
        textViewTitle.text = "防打扰模式"
        imageViewBack.setOnClickListener { finish() }
        // A new entry starts empty except for this device's id, and isNew true tells the add
        // screen it is creating rather than editing.
        imageViewAdd.setOnClickListener {
            val avoidDisturbBean = AvoidDisturbBean()
            avoidDisturbBean.deviceId = deviceBean.deviceId
            val intent = Intent(this@AntiDisturbActivity, AddAntiDisturbActivity::class.java)
            intent.putExtra("isNew", true)
            intent.putExtra("avoidDisturbBean", avoidDisturbBean)
            startActivity(intent)
        }
        val layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        antiDisturbAdapter.openLoadAnimation()
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = antiDisturbAdapter

        presenter.getAntiDisturbList(deviceBean.deviceId)

        antiDisturbAdapter.setOnItemClickListener { adapter, _, position ->
            var bean = adapter.getItem(position) as AvoidDisturbBean
            // The tapped entry is stamped with the current device id before being sent with isNew
            // false, so the add screen knows it is editing.
            bean.deviceId = deviceBean.deviceId
            val intent = Intent(this@AntiDisturbActivity, AddAntiDisturbActivity::class.java)
            intent.putExtra("isNew", false)
            intent.putExtra("avoidDisturbBean", bean)
            startActivity(intent)
        }
        //加载空白页面
        antiDisturbAdapter.bindToRecyclerView(recyclerView)
        // The layout-id overload of setEmptyView inflates against the adapter's bound
        // RecyclerView, so it has to follow bindToRecyclerView.
        antiDisturbAdapter.setEmptyView(R.layout.layout_anti_disturb_list_empty)

    }

    override fun viewName(): String {
        return "防打扰模式"
    }

    override fun saveAntiDisturbSuccess() {

    }

    override fun setAntiDisturbList(avoidDisturbBeanList: List<AvoidDisturbBean>) {
       // setNewData replaces the whole data set; an empty list brings up the empty view set in
       // initView.
       antiDisturbAdapter.setNewData(avoidDisturbBeanList)
    }



    override fun showErr(message: String) {
        ToastUtils.showFailureToast(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.UpdatAvoidDisturb) {
        val avoidDisturbBean = messageEvent.avoidDisturbBean
        avoidDisturbBean.deviceId = deviceBean.deviceId
        // The received entry is given this device's id before the presenter saves it.
        presenter.saveAntiDisturb(avoidDisturbBean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RefleshAntiDisturb) {
        // Re-fetches the list for the same device, so changes made elsewhere show up here.
        presenter.getAntiDisturbList(deviceBean.deviceId)
    }
}
