/*
 * Shows the user's saved addresses in a list and sends list actions to a presenter. initView
 * registers on EventBus, sizes the status-bar spacer, wires the buttons and the RecyclerView, then
 * asks the presenter to load. The presenter answers with showAddressList or showErr. Delete and
 * set-default requests arrive as bus events and are passed to the presenter, and each success
 * callback reloads the list through presenter.start().
 */
package com.evtavex.jinglelife.core.address

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.AddressListAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.AddressBean
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener

import kotlinx.android.synthetic.main.activity_address_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressListActivity: BaseActivity(), AddressListContract.View {
    /**
     * The getter builds a new AddressListPresenter on every read and the setter ignores its value,
     * so each start, deleteAddress or setDefault call goes to a fresh instance.
     */
    override var presenter: AddressListContract.Presenter
        get() = AddressListPresenter(this)
        set(value) {}
    private var addressListAdapter: AddressListAdapter = AddressListAdapter()

    override fun initContentView(): Int = R.layout.activity_address_list

    override fun viewName(): String = "地址管理"

    override fun initView() {
        // Lets the three @Subscribe methods receive events; onDestroy unregisters to end that
        // subscription.
        EventBus.getDefault().register(this)
        val lp = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        // The spacer takes the status bar height reported by DisplayUtils.
        lp.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = lp
        textViewTitle.text = "地址管理"
        imageViewBack.setOnClickListener {
            finish()
        }
        imageViewAdd.setOnClickListener {
            val intent = Intent(this, EditAddressActivity::class.java)
            intent.putExtra("title", "新增地址")
            startActivity(intent)
        }
        val mLayoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        addressListAdapter.openLoadAnimation()
        recyclerViewAddress.layoutManager = mLayoutManager
        recyclerViewAddress.isNestedScrollingEnabled = false
        recyclerViewAddress.adapter = addressListAdapter
        addressListAdapter.bindToRecyclerView(recyclerViewAddress)
        // Retry after a failed load shows the progress bar again; showAddressList or showErr hides
        // it.
        layoutLoadFailed.setOnClickListener {
            layoutLoadProgressBar.visibility = View.VISIBLE
            presenter.start()
        }
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showAddressList(addressBeanList: List<AddressBean>) {
        // The view updates are posted to the UI thread, whichever thread the presenter calls from.
        runOnUiThread{
            layoutLoadFailed.visibility = View.GONE
            layoutLoadProgressBar.visibility = View.GONE
            recyclerViewAddress.visibility = View.VISIBLE
            addressListAdapter.setNewData(addressBeanList)
            // The empty view is set with the data, so an empty list shows the no-address layout
            // instead of a blank list.
            addressListAdapter.setEmptyView(R.layout.layout_no_address)
        }
    }

    override fun deleteAddressSuccess() {
        ToastUtils.show("删除成功")
        presenter.start()
    }

    override fun setDefaultSuccess() {
        ToastUtils.show("设置默认地址成功")
        presenter.start()
    }

    override fun showErr(message: String) {
        // Shows the failure layout, whose click handler retries the load.
        layoutLoadFailed.visibility = View.VISIBLE
        recyclerViewAddress.visibility = View.GONE
        layoutLoadProgressBar.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RefleshAddress) {
        presenter.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.DeleteAddress) {
        // Deletion waits for confirmation. "确定" is the only button in the array, so position 0
        // deletes the address with the event's id.
        AlertDialog2("提示", "你确定要删除吗?",
                "取消", null, arrayOf("确定"), this, AlertDialog2.DialogStyle.Alert,
                object : DialogListener{
                    override fun onItemClick(o: Any, position: Int) {
                        when(position){
                            0->{
                                presenter.deleteAddress(messageEvent.id)
                            }
                        }
                    }
                })
                .setCancelable(true)
                .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.SetAddressDefault) {
        // No confirmation is asked here. On success, setDefaultSuccess reloads the list.
        presenter.setDefault(messageEvent.id)
    }
}
