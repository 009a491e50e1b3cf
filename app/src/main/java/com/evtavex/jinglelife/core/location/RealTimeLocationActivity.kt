/*
 * Shows where a family member's watch is on an AMap MapView. On opening, getLocationInfo fills in
 * the last known place, and 刷新位置 calls getLocationData for a fresh fix. Both answers go through
 * showPlace, which clears the map, drops one marker and centres the map on it. The MapView's
 * lifecycle methods are forwarded from the activity's own, as the map SDK requires.
 */
package com.evtavex.jinglelife.core.location

import android.os.Bundle
import android.view.View
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.bean.LocationNowBackBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_real_time_location.*

/**
 * 实时定位：家人腕表的位置，打开时显示最近一次的位置，“刷新位置”立即定位
 */
class RealTimeLocationActivity : BaseActivity(), RealTimeLocationContract.View {

    override lateinit var presenter: RealTimeLocationContract.Presenter
    private var deviceId = 0

    override fun viewName(): String = "实时定位"

    override fun initContentView(): Int = R.layout.activity_real_time_location

    override fun initView() {
        presenter = RealTimeLocationPresenter(this)
        val familyBean = intent.getSerializableExtra("GuardiansBean") as FamilyBean
        // The watch comes from the FamilyBean passed under "GuardiansBean", and both requests use
        // this id.
        deviceId = familyBean.device.deviceId

        val params = layoutStatusBar.layoutParams
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        textViewTitle.text = familyBean.name
        imageViewAdd.visibility = View.GONE
        imageViewBack.setOnClickListener { finish() }

        // Must run before the map is used; it receives the activity's saved state.
        mMapView.onCreate(getSavedInstanceState())
        buttonRefresh.setOnClickListener {
            // Placeholder text until the answer arrives; on failure, showError replaces it with
            // the message.
            textViewAddress.text = "正在获取位置"
            presenter.getLocationData(deviceId)
        }
        presenter.getLocationInfo(deviceId)
    }

    override fun showLocation(data: LocationNowBackBean.DataBean) {
        showPlace(data)
    }

    override fun showLocationInfo(data: LocationNowBackBean.DataBean) {
        showPlace(data)
    }

    // 在地图上标出腕表的位置
    private fun showPlace(data: LocationNowBackBean.DataBean) {
        val place = LatLng(data.lat, data.lng)
        val map = mMapView.map
        // Clearing first keeps only the newest marker, so a refresh replaces the earlier one.
        map.clear(true)
        map.addMarker(MarkerOptions().position(place).icon(BitmapDescriptorFactory.fromResource(R.drawable.select_location)))
        // Jumps to the place at zoom 16 without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 16f))
        textViewAddress.text = data.address
        textViewTime.text = data.time
    }

    override fun showError(message: String) {
        textViewAddress.text = message
        ToastUtils.showFailureToast(message)
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }
}
