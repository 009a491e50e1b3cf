/*
 * Shows the devices bound under an id passed in the launching Intent and lets the user open one
 * device's details. initView builds the UI, creates BindListPresenter and asks it for devices. The
 * presenter answers through setDevicesAdapter or showErr, which switch between the list, the
 * loading view and the load-failed layout. Tapping the failed layout retries the same request. The
 * activity also listens on EventBus for refresh and device-removal events and reloads on either,
 * registering in initView and unregistering in onDestroy.
 */
package com.evtavex.jinglelife.core.devices.bindlist

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.adapter.MyDevicesAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.core.devices.info.DeviceInfoActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.view.shapeloading.LoadingView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindListActivity : BaseActivity(), BindListContract.View {


    override lateinit var presenter: BindListContract.Presenter
    /**
     * Read from the Intent extra "id" and 0 when that extra is absent. The same value is reused
     * for every reload.
     */
    private var id = 0
    /**
     * A single adapter lives as long as the activity; each load swaps its data through setNewData.
     */
    private var myDevicesAdapter = MyDevicesAdapter()


    override fun initView() {
        // Registering first lets refresh and removal events posted while the screen is open
        // trigger a reload.
        EventBus.getDefault().register(this)
        var layoutStatusBar = findViewById<RelativeLayout>(R.id.layoutStatusBar)
        var layoutParams = layoutStatusBar.getLayoutParams() as RelativeLayout.LayoutParams
        // Sizes the placeholder bar to the system status bar height so the title area sits below
        // it.
        layoutParams.height = DisplayUtils.getStatusBarHeight(this@BindListActivity)
        layoutStatusBar.setLayoutParams(layoutParams)
        val textViewTitle = findViewById<TextView>(R.id.textViewTitle)
        textViewTitle.setText("已绑定设备")
        val imageViewBack = findViewById<ImageView>(R.id.imageViewBack)
        imageViewBack.setOnClickListener {
            finish()
        }
        val loadingView = findViewById<LoadingView>(R.id.loadingView)
        loadingView.visibility = View.VISIBLE
        // Must be set before the getDevices calls below, including the retry and event reloads.
        id = intent.getIntExtra("id", 0)
        // Assigned before any getDevices call, because reading the lateinit property earlier would
        // throw.
        presenter = BindListPresenter(this)

        val linearLayoutManager = LinearLayoutManager(this@BindListActivity, LinearLayoutManager.VERTICAL, false)
        myDevicesAdapter.openLoadAnimation()
        val recyclerViewMyDevices = findViewById<RecyclerView>(R.id.recyclerViewMyDevices)
        recyclerViewMyDevices.layoutManager = linearLayoutManager
        recyclerViewMyDevices.setNestedScrollingEnabled(false)
        recyclerViewMyDevices.adapter = myDevicesAdapter
        myDevicesAdapter.bindToRecyclerView(recyclerViewMyDevices)
        // When the data is empty, the adapter shows layout_no_device instead of a blank list.
        myDevicesAdapter.setEmptyView(R.layout.layout_no_device)
        val imageViewAdd = findViewById<ImageView>(R.id.imageViewAdd)
        // The add button in the layout is hidden, so this screen only lists devices.
        imageViewAdd.visibility = View.GONE
        myDevicesAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val intent = Intent(this@BindListActivity, DeviceInfoActivity::class.java)
                // The tapped item goes to the details screen as the "deviceBean" extra. The cast
                // holds because only setDevicesAdapter supplies the adapter's data.
                intent.putExtra("deviceBean", adapter.getItem(position) as DeviceBean)
                startActivity(intent)
            }

        })
        val layoutLoadFailed = findViewById<LinearLayout>(R.id.layoutLoadFailed)
        layoutLoadFailed.setOnClickListener {
            var loadingView = findViewById<LoadingView>(R.id.loadingView)
            loadingView.visibility = View.VISIBLE
            // Retry shows the loading view again and repeats the request with the same id. The
            // result then hides it in setDevicesAdapter or showErr.
            presenter.getDevices(id)
        }
        presenter.getDevices(id)
    }

    override fun getViewName(): String {
        return "已绑定设备"

    }

    override fun initContentView(): Int {
        return R.layout.activity_bind_list
    }

    /**
     * On success this hides both the failure layout and the loading view, then replaces the
     * adapter data. An empty list falls through to the empty view set in initView.
     */
    override fun setDevicesAdapter(myDevicesBeanList: List<DeviceBean>) {
        val layoutLoadFailed = findViewById<LinearLayout>(R.id.layoutLoadFailed)
        layoutLoadFailed.visibility = View.GONE
        val loadingView = findViewById<LoadingView>(R.id.loadingView)
        loadingView.visibility = View.GONE
        // the list may have been hidden by an earlier error
        val recyclerViewMyDevices = findViewById<RecyclerView>(R.id.recyclerViewMyDevices)
        recyclerViewMyDevices.visibility = View.VISIBLE
        myDevicesAdapter.setNewData(myDevicesBeanList)
    }


    /**
     * On failure the list is hidden, leaving only the tappable retry layout, and the message is
     * shown as a toast.
     */
    override fun showErr(message: String) {
        val layoutLoadFailed = findViewById<LinearLayout>(R.id.layoutLoadFailed)
        layoutLoadFailed.visibility = View.VISIBLE
        val recyclerViewMyDevices = findViewById<RecyclerView>(R.id.recyclerViewMyDevices)
        recyclerViewMyDevices.visibility = View.GONE
        val loadingView = findViewById<LoadingView>(R.id.loadingView)
        loadingView.visibility = View.GONE
        ToastUtils.showFailureToast(message)
    }


    /**
     * Reloads with the stored id on the main thread whenever a RefreshDeviceList event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RefreshDeviceList) {
        presenter.getDevices(id)
    }

    /**
     * Same reload after a RemoveDeviceSuccess event, so the list no longer shows the removed
     * device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RemoveDeviceSuccess) {
        presenter.getDevices(id)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once unregistered, events no longer reach this activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
