/*
 * Edits a device's electronic fence from the DeviceBean in the intent: the on/off switch, the
 * centre picked on GeoFenceMapActivity and the radius in metres. The map result writes lat, lng
 * and address into deviceBean.electronFence. Saving writes the switch state and the radius onto
 * the fence, then sends the whole deviceBean. On success the device is posted on EventBus as
 * RefleshDeviceInfo and the page closes.
 */
package com.evtavex.jinglelife.core.geofence

import android.app.Activity
import android.content.Intent
import android.view.View
import com.amap.api.maps.model.LatLng
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.util.EventCenter
import kotlinx.android.synthetic.main.activity_geo_fence.*
import org.greenrobot.eventbus.EventBus

/**
 * 电子围栏：开关、围栏中心（在地图上选）和半径（米）
 */
class GeoFenceActivity : BaseActivity(), GeoFenceActivityContract.View {

    override lateinit var presenter: GeoFenceActivityContract.Presenter
    private lateinit var deviceBean: DeviceBean

    /**
     * Request code matched in onActivityResult to recognise the map picker's answer.
     */
    private val REQUEST_CODE_LOCATION = 1

    override fun viewName(): String = "电子围栏"

    override fun initContentView(): Int = R.layout.activity_geo_fence

    override fun initView() {
        presenter = GeoFenceActivityPresenter(this)
        deviceBean = intent.getSerializableExtra("deviceBean") as DeviceBean

        val params = layoutStatusBar.layoutParams
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        textViewTitle.text = "电子围栏"
        imageViewAdd.visibility = View.GONE
        imageViewBack.setOnClickListener { finish() }

        val fence = deviceBean.electronFence
        switchButton.isChecked = fence.isDisable == 1
        // A fence with no address yet shows 请选择.
        textViewLocation.text = fence.address ?: "请选择"
        // The radius is a Double shown without its fraction: 150.7 shows as 150.
        editTextRadius.setText(fence.radius.toInt().toString())

        layoutLocation.setOnClickListener {
            startActivityForResult(Intent(this, GeoFenceMapActivity::class.java), REQUEST_CODE_LOCATION)
        }
        textViewSave.visibility = View.VISIBLE
        textViewSave.setOnClickListener {
            if (editTextRadius.text.toString() == "") {
                ToastUtils.showInfoToast("请输入围栏半径")
            } else if (switchButton.isChecked && (fence.address ?: "") == "") {
                ToastUtils.showInfoToast("请选择围栏中心")
            } else {
                fence.isDisable = if (switchButton.isChecked) 1 else 0
                // Parsed as a Double, so an entry of 200 is stored as 200.0.
                fence.radius = editTextRadius.text.toString().toDouble()
                presenter.saveGeoFence(deviceBean)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 地图上选定的地点
        if (requestCode == REQUEST_CODE_LOCATION && resultCode == Activity.RESULT_OK && data != null) {
            val location = data.getParcelableExtra<LatLng>("location")
            deviceBean.electronFence.lat = location.latitude
            deviceBean.electronFence.lng = location.longitude
            deviceBean.electronFence.address = data.getStringExtra("locationName")
            textViewLocation.text = deviceBean.electronFence.address
        }
    }

    override fun saveGeoFenceSuccess() {
        EventBus.getDefault().post(EventCenter.RefleshDeviceInfo(deviceBean))
        finish()
    }

    override fun showErr(message: String) {
        ToastUtils.showFailureToast(message)
    }
}
