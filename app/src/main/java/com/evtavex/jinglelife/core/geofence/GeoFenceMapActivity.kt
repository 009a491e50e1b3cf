/*
 * Lets the user pick a place on an AMap map and hands it back to the calling screen as an activity
 * result. The device's first location fix centres the map and is reverse-geocoded once. After
 * that, map taps, input-tip choices and keyword POI searches place markers, and one shared
 * GeocodeSearch turns points into addresses for the info windows. The isLocationSearch flag sends
 * each reverse-geocode result either to the location address or to the selection marker, and a
 * background thread repeats a selection's lookup until an address arrives. Tapping OK in an info
 * window returns RESULT_OK with the marker's position and address name, unless that address is
 * still loading.
 */
package com.evtavex.jinglelife.core.geofence

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.activity_geo_fence_map.*

class GeoFenceMapActivity : BaseActivity(), TextWatcher, AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener {

    // Taken from mMapView in initMap, which needs mMapView.onCreate to have run first; every later
    // use dereferences it with !!.
    private var aMap : AMap? = null
    // Refreshed on every location fix, so the my-location button always animates to the latest fix
    // rather than the first one.
    private var mylatlng : LatLng? = null
    // The point the selection marker is drawn at. It is volatile because the polling thread in
    // onMapClick reads it, and compares it by identity, off the UI thread.
    @Volatile private var selectlatlng : LatLng? = null
    // Set by every successful reverse geocode, whether for the device location or a selection; the
    // city picker's located row is built from it.
    private var myLocation : RegeocodeAddress? = null
    // One instance serves both the location lookup and selection lookups; isLocationSearch tells
    // the callback which one finished.
    private lateinit var geocoderSearch : GeocodeSearch
    // True from the first location fix until its reverse-geocode result arrives; while it is true,
    // the next successful result fills locationAddressString instead of drawing a selection
    // marker.
    private var isLocationSearch : Boolean = false
    private var progDialog : ProgressDialog? = null
    private var currentPage : Int = 0
    // Kept in a field so onPoiSearched can drop results whose query is not the latest search.
    private lateinit var query  : PoiSearch.Query
    private lateinit var poiSearch : PoiSearch
    // Stays true while fixes report latitude 0.0, so the first-fix setup in onMyLocationChange
    // runs again on the next fix.
    private var isFirst : Boolean = true
    private var isFirstClick : Boolean = true
    // Id of the map's first screen marker at the first fix; getInfoWindow uses it to tell the
    // location marker from all others.
    private var localMarkerId : String = ""
    // Set back to the detailed-address loading text by setMapMarker and replaced by
    // onRegeocodeSearched. The polling thread reads it, hence volatile.
    @Volatile private var addressString : String = "正在加载..."
    // Set on a failed reverse geocode and cleared by setMapMarker; it stops the polling loop in
    // onMapClick.
    @Volatile private var regeocodeFailed : Boolean = false
    private var locationAddressString : String = "正在加载..."
    // Search region for POI searches and input tips; a pick in the city picker replaces it.
    private var city : String = "杭州"
    private val hotCities : ArrayList<HotCity> = ArrayList()

    // Request code passed to requestPermissions for the coarse-location request.
    private val CHECK_LOCTION_PERMISSION_CODE = 11

    // Captured only when the keyboard's search action fires; the progress dialog's message also
    // shows it.
    private var keyWord : String = ""


    // 设置页面布局
    override fun initContentView(): Int {
        return R.layout.activity_geo_fence_map
    }

    override fun viewName(): String {
        return "地理围栏"
    }

    override fun initView() {

        // Requests coarse location on API 23 and above when it is not yet granted; the map setup
        // below goes ahead either way.
        checkPermission(CHECK_LOCTION_PERMISSION_CODE, Manifest.permission.ACCESS_COARSE_LOCATION)

        // Sizes the status-bar spacer to the real status-bar height.
        val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutParams

        textViewTitle.text = "地理围栏"

        //左上角返回箭头
        imageViewBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        imageViewAdd.visibility = View.INVISIBLE

        layoutTopSplitLine.visibility = View.GONE

        //点击键盘上的搜索按钮时按关键字搜索
        autoCompleteTextViewSearchText.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    keyWord = autoCompleteTextViewSearchText.text.toString()
                    if ("" == keyWord){
                        ToastUtils.showInfoToast("请输入搜索关键字")
                    }else{
                        doSearchQuery()
                    }
                }

                // Returning false leaves the IME action to default handling after the search
                // starts.
                return false
            }
        })

        // Must run before initMap, which reads mMapView.map.
        mMapView.onCreate(getSavedInstanceState())

        initMap()
        initHotCities()
    }
    //初始化地图
    private fun initMap(){
        // Reuses an existing map object, so calling this again does not replace aMap.
        if (aMap == null){
            aMap = mMapView.map
        }
        //开启获取定位点功能
        aMap!!.isMyLocationEnabled = true
        //设置放大倍数
        aMap!!.moveCamera(CameraUpdateFactory.zoomTo(14f))
        //不显示定位按钮
        aMap!!.uiSettings.isMyLocationButtonEnabled = false
        //不显示缩放控件
        aMap!!.uiSettings.isZoomControlsEnabled = false
        //设置定位蓝点显示样式
        val myLocationStyle : MyLocationStyle = MyLocationStyle()
        //显示我的位置
        myLocationStyle.showMyLocation(true)
        // 设置定位蓝点的Style
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_icon))
        //设置圆形区域填充色
        myLocationStyle.radiusFillColor(Color.parseColor("#335EB5FF"))
        //设置圆形区域边框色
        myLocationStyle.strokeColor(Color.parseColor("#4D5EB5FF"))
        //设置定位的时间间隔
        myLocationStyle.interval(3000)
        //设置定位蓝点的展现模式
        aMap!!.myLocationStyle = myLocationStyle.myLocationType(5)

        // Drives onMyLocationChange on each location update.
        aMap!!.setOnMyLocationChangeListener(this)

        //监听地图上的单击事件
        aMap!!.setOnMapClickListener(this)

        //获取位置反解析地址对象
        geocoderSearch = GeocodeSearch(this)

        // Routes both location and selection lookups to onRegeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(this)

        //给AutoCompleteTextView添加addTextChangedListener
        autoCompleteTextViewSearchText.addTextChangedListener(this)

        // The location label opens the city picker; a pick there changes city for later searches
        // and tips.
        layoutLocation.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showCityPicker()
            }
        })

    }

    // Appends five fixed entries to hotCities each time it runs; initView calls it once.
    private fun initHotCities(){
        //添加热门城市
        hotCities.add(HotCity("北京", "北京", "101010100"))
        hotCities.add(HotCity("上海", "上海", "101020100"))
        hotCities.add(HotCity("广州", "广东", "101280101"))
        hotCities.add(HotCity("深圳", "广东", "101280601"))
        hotCities.add(HotCity("杭州", "浙江", "101210101"))
    }


    // Starts a keyword POI search in the current city, with a blocking spinner up until
    // onPoiSearched answers.
    private fun doSearchQuery(){
        showProgressDialog()

        // Every search asks for page 0 of at most 10 results.
        currentPage = 0
        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query = PoiSearch.Query(keyWord, "", city)
        // 设置每页最多返回多少条poiItem
        query.pageSize = 10
        // 设置查询页码
        query.pageNum = currentPage

        // A new PoiSearch per query; its listener is this activity.
        poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    /**
     * 显示进度条对话框
     */
    private fun showProgressDialog() {
        // One dialog is created and reused; the message is reset on each show.
        if (progDialog == null)
            progDialog = ProgressDialog(this)
        progDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progDialog!!.setIndeterminate(false)
        // Not cancelable, so it stays until onPoiSearched dismisses it.
        progDialog!!.setCancelable(false)
        progDialog!!.setMessage("正在搜索:\n$keyWord")
        progDialog!!.show()
    }

    /**
     * 隐藏进度条对话框
     */
    private fun dismissProgressDialog() {
        // Safe to call before any search, when no dialog has been created yet.
        if (progDialog != null) {
            progDialog!!.dismiss()
        }
    }

    /**
     * POI搜索回调
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // Dismissed first so the spinner closes on every outcome, including errors.
        dismissProgressDialog()
        // 解析result获取POI信息
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.query != null) {
                // Results from an earlier query, for example after a quick second search, fail
                // this check and are ignored.
                if (result.query == query) {
                    //取得搜索到的poiItems
                    val poiItems = result.pois
                    //取得搜索建议城市
                    val suggestionCities = result.searchSuggestionCitys

                    if (poiItems != null && poiItems.size > 0) {
                        // The true argument keeps the my-location layer while removing earlier
                        // markers, then the POI results are drawn through PoiOverlay.
                        aMap!!.clear(true)
                        aMap!!.setInfoWindowAdapter(this)
                        val poiOverlay = PoiOverlay(aMap, poiItems)
                        poiOverlay.removeFromMap()
                        poiOverlay.addToMap()
                        poiOverlay.zoomToSpan()
                    } else if (suggestionCities != null && suggestionCities.size > 0) {
                        ToastUtils.showInfoToast("对不起，没有搜索到相关数据！")
                    } else {
                        ToastUtils.showInfoToast("对不起，没有搜索到相关数据！")
                    }
                }
            } else {
                ToastUtils.showInfoToast("对不起，没有搜索到相关数据！")
            }
        } else {
            // On a failed search, the toast shows only the numeric error code.
            ToastUtils.showFailureToast(rCode.toString())
        }
    }

    /**
     * POI信息查询回调方法
     */
    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
    }

    //显示热门城市placker
    private fun showCityPicker(){
        // The picker is a shared instance configured anew on every open.
        CityPicker.getInstance()
            .setFragmentManager(supportFragmentManager)
            .enableAnimation(true)
            // Until a place is geocoded the picker shows its locating row; a tap there asks onLocate again.
            .setLocatedCity(myLocation?.let { LocatedCity(it.city.dropLast(1), it.province, it.cityCode) })
            .setHotCities(hotCities)
            .setOnPickListener(object : OnPickListener{
                // The picked name becomes both the label and the search city, so later POI
                // searches and input tips are limited to it.
                override fun onPick(position: Int, data: City) {
                    //选择城市的回调
                    textViewLocation.text = data.name
                    city = data.name
                }

                // Does nothing while myLocation is null. Otherwise it passes the full geocoded
                // city name, while setLocatedCity above drops its last character.
                override fun onLocate() {
                    //定位城市的回调
                    myLocation?.let { CityPicker.getInstance().locateComplete(LocatedCity(it.city, it.province, it.cityCode), 132) }
                }

            })
            .show()
    }




    // The MapView must get each lifecycle call its activity gets, so these overrides forward them.
    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Forwards outState to the map view in this overload, which takes a PersistableBundle.
        mMapView.onSaveInstanceState(outState)
    }

    //当前位置更改回调方法
    override fun onMyLocationChange(location: Location) {

        // Updated on every fix, even after the one-time setup below has run.
        mylatlng = LatLng(location.latitude, location.longitude)

        if (isFirst){
            //更改地图的中心点,带动画
            aMap!!.animateCamera(CameraUpdateFactory.changeLatLng(mylatlng))
            // The button's listener is set inside the first-fix branch, so it does nothing until a
            // fix arrives.
            imageButtonMyLocation.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    aMap!!.animateCamera(CameraUpdateFactory.changeLatLng(mylatlng))
                }
            })
            // Set before the lookup starts so that its result is routed to locationAddressString.
            isLocationSearch = true
            // Reverse-geocodes the fix with a 200 m radius using AMap coordinates.
            val query : RegeocodeQuery = RegeocodeQuery(LatLonPoint(location.latitude, location.longitude), 200f, GeocodeSearch.AMAP)
            // Assumes the location marker is the first screen marker once a fix exists;
            // getInfoWindow compares against this id.
            localMarkerId = aMap!!.mapScreenMarkers.first().id

            //位置反解析通过异步方法,将经纬度转化为相应的地址等信息
            geocoderSearch.getFromLocationAsyn(query)
            locationAddressString = "正在加载详细地址..."

            // For example, a fix at latitude 0.0 keeps isFirst true, so the next fix repeats the
            // centring and lookup.
            if (0.0 != location.latitude){
                isFirst = false
            }

        }

    }

    //监听地图上的单击事件
    override fun onMapClick(latLng: LatLng) {

        // Must be set before setMapMarker, which places the marker at selectlatlng rather than at
        // its point argument.
        selectlatlng = latLng
        setMapMarker(LatLonPoint(latLng.latitude, latLng.longitude))

        //开启新线程为 addressString 赋值防止其值不能被及时刷新
        Thread(object : Runnable{
            override fun run() {
                Thread.sleep(2000)
                // While addressString still holds the loading text, this re-runs setMapMarker
                // every 2000 ms. setMapMarker resets addressString to that text each time, so
                // polling stops once a reverse-geocode callback writes a real address or fails,
                // another place is selected (a new selectlatlng object) or the screen closes.
                while (addressString == "正在加载详细地址..." && !regeocodeFailed && selectlatlng === latLng && !isFinishing){
                    runOnUiThread(object : Runnable{
                        override fun run() {
                            setMapMarker(LatLonPoint(selectlatlng!!.latitude, selectlatlng!!.longitude))
                        }
                    })
                    Thread.sleep(2000)
                }
            }
        }).start()

    }

    /**
     * 逆地理编码回调
     */
    override fun onRegeocodeSearched(result: RegeocodeResult, rCode: Int) {
        // Any success, from the location lookup or from a selection, overwrites myLocation.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            myLocation = result.getRegeocodeAddress()

            // Only the first successful result after the first fix counts as the location's
            // address; every later one goes to a selection marker.
            if (isLocationSearch){
                locationAddressString = result.regeocodeAddress.formatAddress
                isLocationSearch = false
            }else{
                //显示Marker
                aMap!!.clear(true)
                // Writing a real address here ends the polling loop started in onMapClick.
                addressString = result.regeocodeAddress.formatAddress
                val markerOptions : MarkerOptions = MarkerOptions()
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.select_location))
                markerOptions.position(selectlatlng)
                aMap!!.setInfoWindowAdapter(this)
                val marker: Marker = aMap!!.addMarker(markerOptions);
                marker.snippet = addressString
                marker.showInfoWindow()
                aMap!!.animateCamera(CameraUpdateFactory.changeLatLng(selectlatlng))
            }
        } else {
            // Stops the polling loop; the next setMapMarker clears it again.
            regeocodeFailed = true
            ToastUtils.showFailureToast("获取地址失败，code = $rCode")
        }
    }

    /**
     * 地理编码回调
     */
    override fun onGeocodeSearched(result: GeocodeResult, rCode: Int) {
    }

    //加载信息窗
    override fun getInfoWindow(marker: Marker): View {

        // A fresh view is inflated for each marker, so the OK listener below is bound to that
        // marker.
        val view = layoutInflater.inflate(R.layout.adapter_info_window, null)
        val textViewAddress : TextView = view.findViewById(R.id.textViewAddress)
        val tvOK : TextView = view.findViewById(R.id.textViewOK)

        // Only the location marker shows locationAddressString; every other marker shows its own
        // snippet: a selection's address, or a searched place's (a tapped search result).
        if (marker.id == localMarkerId){
            textViewAddress.text = locationAddressString
        }else{
            textViewAddress.text = marker.snippet
        }

        //点击地址窗并将位信息传递与上个页面
        tvOK.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent : Intent = Intent()
                // The position is put as a LatLng extra, next to the address text under
                // locationName.
                intent.putExtra("location", marker.position)
                if (marker.id == localMarkerId){
                    intent.putExtra("locationName", locationAddressString)
                }else{
                    intent.putExtra("locationName", marker.snippet)
                }

                // Blocks returning a place while its name is still the detailed-address loading
                // text; the user is asked to wait instead.
                if (intent.getStringExtra("locationName") == "正在加载详细地址..."){
                    AlertDialog2("提示", "还未获取到详细地址，请稍等", null, null, arrayOf("确定"), this@GeoFenceMapActivity, AlertDialog2.DialogStyle.Alert,object : DialogListener {
                        override fun onItemClick(any: Any, position: Int) {
                        }
                    })
                        .show()
                }else{
                    // Only this path ends the screen with a result.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

            }
        })

        return view
    }

    /**
     *获取自定义窗口内容
     */
    override fun getInfoContents(marker: Marker): View? {

        // Returning null leaves all window content to getInfoWindow.
        return null
    }

    //AutoCompleteTextView的文本变化监听
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    // Each keystroke starts a new asynchronous tips request; results arrive in onGetInputtips.
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val newText : String = s.toString()
        // 第二个参数传入null或者“”代表在全国进行检索，否则按照传入的city进行检索
        val inputquery : InputtipsQuery  = InputtipsQuery(newText.trim(), city)
        // Tips are limited to the current city value.
        inputquery.cityLimit = true//是否强制限制在设置的城市
        val inputTips : Inputtips = Inputtips(this, inputquery)
        inputTips.setInputtipsListener(this)
        inputTips.requestInputtipsAsyn()
    }

    override fun afterTextChanged(s: Editable) {
    }

    //在选中位置显示标记并查询其地址
    private fun setMapMarker (point : LatLonPoint){
        aMap!!.clear(true)
        val query : RegeocodeQuery = RegeocodeQuery(point, 200f, GeocodeSearch.AMAP)
        geocoderSearch.getFromLocationAsyn(query)
        addressString = "正在加载详细地址..."
        regeocodeFailed = false
        var markerOptions : MarkerOptions = MarkerOptions()
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.select_location))
        markerOptions.position(selectlatlng)
        aMap!!.setInfoWindowAdapter(this)
        val marker : Marker = aMap!!.addMarker(markerOptions)
        marker.snippet = addressString
        marker.showInfoWindow()
        aMap!!.animateCamera(CameraUpdateFactory.changeLatLng(selectlatlng))
    }

    /**
     * 输入提示结果的回调
     */
    override fun onGetInputtips(tipList: MutableList<Tip>, rCode: Int) {
        // Each successful answer replaces the dropdown adapter and the item listener, so a click
        // resolves against the latest tipList.
        if (rCode == AMapException.CODE_AMAP_SUCCESS){
            val lists = ArrayList<String>()
            for (tip in tipList){
                lists.add(tip.name)
            }
            val aAdapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lists)
            autoCompleteTextViewSearchText.setAdapter(aAdapter)
            aAdapter.notifyDataSetChanged()
            autoCompleteTextViewSearchText.onItemClickListener = object : AdapterView.OnItemClickListener{
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // position is in the dropdown's filtered names; the name's own String object
                    // finds its tip.
                    val tip = tipList[lists.indexOfFirst { it === parent!!.getItemAtPosition(position) }]
                    // A tip without a point (a bus line, a category) has no place to mark.
                    if (tip.point != null) {
                        // Set before setMapMarker, which draws at selectlatlng.
                        selectlatlng = LatLng(tip.point.latitude, tip.point.longitude)
                        //显示输入提示地点
                        setMapMarker(tip.point)
                    }
                    //隐藏键盘
                    DisplayUtils.hideKeyboard(this@GeoFenceMapActivity)
                }

            }
        } else {
            // A failed tips request only shows the error code; the previous adapter stays in
            // place.
            ToastUtils.showFailureToast("输入提示结果回调失败，code = $rCode")
        }
    }


    // 检查权限
    private fun checkPermission(requestCode : Int, permissions: String) {
        // Below API 23 permissions are granted at install time, so there is no runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //进行权限请求
            if (checkSelfPermission(permissions) != PackageManager.PERMISSION_GRANTED) {
                // The grant or denial arrives in the activity's permission callback under
                // requestCode.
                requestPermissions(arrayOf(permissions), requestCode)
                return
            }
        }
    }


}
