/*
 * Lets the user pick a sedentary-reminder interval for one device or turn the reminder off, and
 * saves the choice through the presenter. The device arrives as a serialized intent extra. The
 * list shows a header row for the off choice above interval rows that the presenter loads from
 * local storage. A click changes the bean's sedentary settings and asks the presenter to save
 * them. On success the updated bean is broadcast and the screen closes.
 */
package com.evtavex.jinglelife.core.devices.sedentary

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.adapter.ChargingRemindAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.ToastUtils
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus

class SedentaryRemindActivity : BaseActivity(), SedentaryRemindActivityContract.View {

    override lateinit var presenter: SedentaryRemindActivityContract.Presenter
    private var chargingRemindAdapter: ChargingRemindAdapter = ChargingRemindAdapter()
    /**
     * Shared by both click handlers and the success callback, so each of them reads and changes
     * the same bean.
     */
    private lateinit var deviceBean: DeviceBean

    override fun initView() {
        // The presenter must exist before the click handlers are set and before start is called.
        presenter = SedentaryRemindActivityPresenter(this)
        // The cast throws if the extra is missing or is not a DeviceBean.
        deviceBean = intent.getSerializableExtra("deviceBean") as DeviceBean

        val layoutStatusBar: RelativeLayout = findViewById(R.id.layoutStatusBar)
        val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        // Sizes the placeholder bar to the system status bar height so the content below starts
        // under it.
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutParams

        val textViewTitle: TextView = findViewById(R.id.textViewTitle)
        textViewTitle.text = "久坐提醒"
        val imageViewAdd: ImageView = findViewById(R.id.imageViewAdd)

        // INVISIBLE still keeps the icon's space in the title bar, which GONE would not.
        imageViewAdd.visibility = View.INVISIBLE
        val imageViewBack: ImageView = findViewById(R.id.imageViewBack)
        imageViewBack.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })


        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        chargingRemindAdapter.openLoadAnimation()

        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = chargingRemindAdapter

        //添加RecyclerView头
        val headView = LayoutInflater.from(this).inflate(R.layout.adapter_charging_remind, null, false)
        val textViewName: TextView = headView.findViewById(R.id.textViewName)
        textViewName.text = "不开启"

        // An isDisable of 0 is the state this header row sets, so it is shown as selected.
        if (deviceBean.sedentary.isDisable == 0) {
            val imageViewSelected: ImageView = headView.findViewById(R.id.imageViewSelected)
            imageViewSelected.visibility = View.VISIBLE
        }
        headView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val sedentary = deviceBean.sedentary
                // The bean is changed before the request, so the presenter sends the new state.
                sedentary.isDisable = 0

                presenter.saveSedentaryRemind(this@SedentaryRemindActivity.deviceBean)
            }

        })

        //添加头
        chargingRemindAdapter.addHeaderView(headView)


        // The check mark goes on the row whose code equals the stored minute as text: a minute of
        // 30 matches a row coded "30".
        if (deviceBean.sedentary.isDisable == 1) {
            chargingRemindAdapter.setSelectedCode(deviceBean.sedentary.minute.toString())
        }


        chargingRemindAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val sedentary = deviceBean.sedentary
                sedentary.isDisable = 1

                // The chosen row's dicValue becomes the interval. It throws if the value is not a
                // whole number.
                this@SedentaryRemindActivity.deviceBean.sedentary.minute = Integer.parseInt(((adapter?.getItem(position)) as DicBean).dicValue)
                presenter.saveSedentaryRemind(this@SedentaryRemindActivity.deviceBean)
            }

        }

        // Loads the interval choices, which come back through getSedentaryRemindDicBeanList.
        presenter.start()

    }


    override fun initContentView(): Int {
        return R.layout.activity_sedentary_remind
    }

    override fun viewName(): String {
        return "久坐提醒"
    }

    override fun getSedentaryRemindDicBeanList(dicBeanList: List<DicBean>) {
        // Replaces the adapter's rows with the loaded choices; the header row stays.
        chargingRemindAdapter.setNewData(dicBeanList)
    }

    override fun saveSedentaryRemindSuccess() {
        Logger.i("保存久坐提醒成功")
        // Sends the changed bean to event subscribers before this screen closes.
        EventBus.getDefault().post(EventCenter.RefleshDeviceInfo(deviceBean))
        finish()
    }

    override fun showErr(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        // The message is shown twice: once as a system toast and once through ToastUtils.
        ToastUtils.showFailureToast(message)
    }


}
