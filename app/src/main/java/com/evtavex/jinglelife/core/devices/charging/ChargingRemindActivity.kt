/*
 * Shows charging reminder thresholds for one device and saves the user's choice. initView creates
 * the presenter, reads the DeviceBean from the "deviceBean" intent extra and adds a header row
 * that stands for isDisable 0. Tapping the header or a list item edits the charging fields of that
 * same DeviceBean and asks the presenter to save it. On success the edited device is posted on
 * EventBus and the screen closes. The list entries arrive from the presenter through
 * getChargingRemindDicBeanList.
 */
package com.evtavex.jinglelife.core.devices.charging

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.ChargingRemindAdapter
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_charging_remind.*
import org.greenrobot.eventbus.EventBus

/**
 * 充电提醒页
 */
class ChargingRemindActivity : BaseActivity(), ChargingRemindActivityContract.View {

    private lateinit var deviceBean: DeviceBean
    private var chargingRemindAdapter = ChargingRemindAdapter()

    override fun initContentView(): Int {
        return R.layout.activity_charging_remind
    }

    override fun viewName(): String {
        return "充电提醒"
    }

    override lateinit var presenter: ChargingRemindActivityContract.Presenter

    override fun initView() {
        presenter = ChargingRemindActivityPresenter(this)

        // Sizes the bar to the status bar height. The cast requires its layout params to be
        // RelativeLayout params.
        layoutStatusBar.layoutParams = ((layoutStatusBar.layoutParams as RelativeLayout.LayoutParams).apply {
            height = DisplayUtils.getStatusBarHeight(this@ChargingRemindActivity)
        })

        textViewTitle.text = "充电提醒"

        imageViewAdd.visibility = View.GONE
        imageViewBack.setOnClickListener {
            finish()
        }

        // This must run before the header and click setup below, since they read and write
        // deviceBean.charging. A missing extra makes this non-null cast throw.
        deviceBean = intent.getSerializableExtra("deviceBean") as DeviceBean

        val linearLayoutManager = LinearLayoutManager(this@ChargingRemindActivity, LinearLayoutManager.VERTICAL, false)
        chargingRemindAdapter.openLoadAnimation()
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = chargingRemindAdapter

        val headerView = LayoutInflater.from(this@ChargingRemindActivity).inflate(R.layout.adapter_charging_remind, null, false)
        headerView.findViewById<TextView>(R.id.textViewName).text = "不开启"
        // With isDisable 0 the header shows as selected. With 1 the list selection follows
        // powerPercent instead; for example, 20 is passed as the code "20".
        if (deviceBean.charging.isDisable == 0 ) {
            headerView.findViewById<ImageView>(R.id.imageViewSelected).visibility = View.VISIBLE
        }
        headerView.setOnClickListener {
            deviceBean.charging.isDisable = 0
            presenter.saveChargingRemind(deviceBean)
        }
        chargingRemindAdapter.addHeaderView(headerView)
        if (deviceBean.charging.isDisable == 1)
            chargingRemindAdapter.setSelectedCode(deviceBean.charging.powerPercent.toString())

        chargingRemindAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            deviceBean.charging.isDisable = 1
            // The tapped entry's dicValue becomes the threshold, so it must parse as an integer.
            deviceBean.charging.powerPercent = (adapter.getItem(position) as DicBean).dicValue.toInt()
            presenter.saveChargingRemind(deviceBean)
        })

        // This runs after the adapter is attached, so data the presenter delivers through
        // getChargingRemindDicBeanList has somewhere to go.
        presenter.start()
    }

    override fun saveChargingRemindSuccess() {
        // Posts the same deviceBean the click handlers edited, so listeners receive the saved
        // charging values.
        EventBus.getDefault().post(EventCenter.RefleshDeviceInfo(deviceBean))
        finish()
    }

    override fun getChargingRemindDicBeanList(dicBeanList: List<DicBean>) {
        chargingRemindAdapter.setNewData(dicBeanList)
    }

    override fun showErr(message: String) {
        ToastUtils.showFailureToast(message)
    }
}
