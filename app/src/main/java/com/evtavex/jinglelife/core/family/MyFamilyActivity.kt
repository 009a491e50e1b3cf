/*
 * Lists the user's families for reordering or, when started with the isSelected extra, for picking
 * one that has no devices. The presenter loads the data and calls back getFamilyList,
 * changeSequenceSuccess or showErr, which update the list, the loading view and the retry panel.
 * Saving an order posts RefreshFamilyList, which this activity also handles by reloading through
 * presenter.start(). EventBus is registered in initView and unregistered in onDestroy.
 */
package com.evtavex.jinglelife.core.family

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.MyFamilyListAdapter
import com.evtavex.jinglelife.adapter.base.callback.ItemTouchCallback
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.shapeloading.LoadingView
import kotlinx.android.synthetic.main.activity_my_family.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFamilyActivity : BaseActivity(), MyFamilyActivityContract.View {

    override fun initContentView(): Int = R.layout.activity_my_family

    override lateinit var presenter: MyFamilyActivityContract.Presenter

    override fun viewName(): String = "我的家庭"

    /**
     * Set once from the intent; it decides both the list filter and whether the sort toggle
     * appears.
     */
    private var selectMode = false
    private lateinit var itemTouchHelper: ItemTouchHelper
    private var myFamilyListAdapter = MyFamilyListAdapter(arrayListOf())

    override fun initView() {
        selectMode = intent.getBooleanExtra("isSelected", false)

        EventBus.getDefault().register(this)
        // The presenter must exist before start() below and before any click handler calls it.
        presenter = MyFamilyActivityPrecenter(this)

        val layoutStatusBar: RelativeLayout = findViewById(R.id.layoutStatusBar)
        val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutParams
        val textViewTitle: TextView = findViewById(R.id.textViewTitle)
        textViewTitle.text = "我的家庭"
        val imageViewAdd: ImageView = findViewById(R.id.imageViewAdd)
        imageViewAdd.visibility = View.GONE
        val imageViewBack: ImageView = findViewById(R.id.imageViewBack)
        imageViewBack.setOnClickListener { finish() }

        val textViewSave: TextView = findViewById(R.id.textViewSave)
        textViewSave.text = "排序"
        // The sort toggle is only made visible outside select mode.
        if (!selectMode) textViewSave.visibility = View.VISIBLE

        val mLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        myFamilyListAdapter.openLoadAnimation()
        val recyclerViewMyFamily: RecyclerView = findViewById(R.id.recyclerViewMyFamily)
        recyclerViewMyFamily.layoutManager = mLayoutManager
        recyclerViewMyFamily.isNestedScrollingEnabled = false
        recyclerViewMyFamily.adapter = myFamilyListAdapter
        // The item touch callback is given the adapter, the same object whose data list is later
        // sent to changeSequence.
        val callback = ItemTouchCallback(myFamilyListAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerViewMyFamily)
        myFamilyListAdapter.setSelect(selectMode)
        myFamilyListAdapter.bindToRecyclerView(recyclerViewMyFamily)

        val loadingView: LoadingView = findViewById(R.id.loadingView)
        // The loading view stays up until getFamilyList or showErr hides it.
        loadingView.visibility = View.VISIBLE
        presenter.start()

        textViewSave.setOnClickListener {
            // The button label doubles as the toggle state: "排序" enters changing mode and shows
            // "完成"; tapping again leaves changing mode and sends the adapter's current order to
            // the presenter, skipping an empty list.
            if (findViewById<TextView>(R.id.textViewSave).text == "排序") {
                findViewById<TextView>(R.id.textViewSave).text = "完成"
                myFamilyListAdapter.setChanging(true)
            } else {
                findViewById<TextView>(R.id.textViewSave).text = "排序"
                myFamilyListAdapter.setChanging(false)
                myFamilyListAdapter.data.let {
                    if (!it.isNullOrEmpty() && it.size > 0) presenter.changeSequence(it)
                }
            }
        }

        findViewById<Button>(R.id.buttonAdd).run {
            // Hidden until a list loads; getFamilyList shows it and a load failure hides it again.
            visibility = View.GONE
            setOnClickListener { startActivity(Intent(this@MyFamilyActivity, AddMemberActivity::class.java)) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getFamilyList(familyBeanList: List<FamilyBean>) {
        // Runs on the UI thread since the presenter may call this from another thread.
        runOnUiThread {
            myFamilyListAdapter.setEmptyView(R.layout.layout_no_family)

            loadingView.visibility = View.GONE
            // For example, families with device counts 0, 2 and 0 give two items in select mode
            // and all three otherwise.
            val list = arrayListOf<FamilyBean>()
            // In select mode only families without any device can be picked
            if (selectMode) {
                for (b in familyBeanList) {
                    if (b.deviceCount == 0) {
                        list.add(b)
                    }
                }
            } else {
                list.addAll(familyBeanList)
            }
            myFamilyListAdapter.setNewData(list)
            buttonAdd.visibility = View.VISIBLE
        }
    }

    override fun changeSequenceSuccess() {
        ToastUtils.show("保存排序成功")
        // This activity subscribes to RefreshFamilyList too, so the saved order is reloaded from
        // the presenter.
        EventBus.getDefault().post(EventCenter.RefreshFamilyList())
    }

    override fun showErr(type: Int, message: String) {
        // Type 0 means the list failed to load and shows a retry panel; any other type only shows
        // the message as a toast.
        when (type) {
            0 -> {
                buttonAdd.visibility = View.GONE
                loadingView.visibility = View.GONE
                layoutLoadFailed.visibility = View.VISIBLE
                // Tapping the panel hides it, restores the loading view and runs the load again.
                layoutLoadFailed.setOnClickListener {
                    layoutLoadFailed.visibility = View.GONE
                    loadingView.visibility = View.VISIBLE
                    presenter.start()
                }
            }
            else -> {
                ToastUtils.show(message)
            }
        }
    }

    /**
     * Both refresh events rerun the full load on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RefreshFamilyList) {
        presenter.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RemoveDeviceSuccess) {
        presenter.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.FinishMyFamilyActivity) {
        finish()
    }
}
