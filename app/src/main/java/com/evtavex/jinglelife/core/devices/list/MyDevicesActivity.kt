/*
 * Shows the user's devices in a vertical list and lets them open one, add one or retry after a
 * failed load. initView wires the views, creates MyDevicesPresenter and calls presenter.start to
 * load the list. The presenter answers through setMyDevicesAdapter or showErr, which switch
 * between the list, the loading view and the failure layout. From initView until onDestroy the
 * activity is registered with EventBus, so a RefreshDeviceList event reloads the list.
 */
package com.evtavex.jinglelife.core.devices.list

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.MyDevicesAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.core.devices.add.AddDeviceActivity
import com.evtavex.jinglelife.core.devices.info.DeviceInfoActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import kotlinx.android.synthetic.main.activity_my_devices.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的设备列表界面
 */
class MyDevicesActivity : BaseActivity(), MyDevicesContract.View {
    override fun viewName(): String {
        return "设备"
    }

    override fun initContentView(): Int {
        return R.layout.activity_my_devices
    }

    //绑定Presenter
    override lateinit var presenter: MyDevicesContract.Presenter

    //设备列表适配器
    private var myDevicesAdapter = MyDevicesAdapter()

    public override fun initView() {
        // Paired with the unregister in onDestroy; without that, the bus would keep delivering to
        // and holding the finished activity.
        EventBus.getDefault().register(this)
        //标题栏的高度设为状态栏高度
        val params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        // Sizes the layoutStatusBar placeholder to exactly the status bar height that DisplayUtils
        // reports.
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params

        //标题栏标题
        textViewTitle.text = "设备"

        //标题栏返回键点击事件
        imageViewBack.setOnClickListener {
            finish()
        }

        //加载中
        loadingView.visibility = View.VISIBLE
        //初始化Presenter
        presenter = MyDevicesPresenter(this)
        //设置RecyclerView的样式
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        myDevicesAdapter.openLoadAnimation()
        recyclerViewMyDevices.layoutManager = layoutManager
        recyclerViewMyDevices.isNestedScrollingEnabled = false
        recyclerViewMyDevices.adapter = myDevicesAdapter
        myDevicesAdapter.bindToRecyclerView(recyclerViewMyDevices)
        myDevicesAdapter.setEmptyView(R.layout.layout_no_device)

        //添加设备按钮点击事件
        imageViewAdd.setOnClickListener {
            startActivity(Intent(this, AddDeviceActivity::class.java))
        }

        //RecyclerView的item点击事件
        myDevicesAdapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(this, DeviceInfoActivity::class.java)
            // Passes the tapped item under the key "deviceBean"; the cast holds because
            // setMyDevicesAdapter only ever feeds DeviceBean lists.
            intent.putExtra("deviceBean", adapter.getItem(position) as DeviceBean)
            startActivity(intent)
        }

        //加载设备列表失败的UI
        layoutLoadFailed.setOnClickListener {
            // Retry shows the loading view again before reloading; setMyDevicesAdapter or showErr
            // hides it once the presenter answers.
            loadingView.visibility = View.VISIBLE
            presenter.start()
        }
        // The first load runs last, after every listener and the empty view are in place.
        presenter.start()
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }
    //设置我的设备列表的适配器数据
    override fun setMyDevicesAdapter(myDevicesBeanList: List<DeviceBean>) {
        // Hides both the loading and failure views and shows the list again (showErr hid it); an
        // empty list shows layout_no_device instead.
        layoutLoadFailed.visibility = View.GONE
        recyclerViewMyDevices.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        myDevicesAdapter.setNewData(myDevicesBeanList)
    }

    /**
     * Hides the list so that only the failure layout, whose click retries the load, is visible.
     */
    override fun showErr() {
        layoutLoadFailed.visibility = View.VISIBLE
        recyclerViewMyDevices.visibility = View.GONE
        loadingView.visibility = View.GONE
    }

    /**
     * EventBus 刷新设备列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RefreshDeviceList) {
        // Reloads by calling start again, the same entry point used by the first load and by the
        // retry tap.
        presenter.start()
    }

}
