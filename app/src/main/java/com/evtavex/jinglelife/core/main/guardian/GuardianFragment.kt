/*
 * Shows the family members being guarded as a swipeable card pager, with a dot indicator, and a
 * three-column grid of function cells for the member on the selected card. A list of members
 * arrives from the presenter through setGuardianList or from an EventBus SetGuardians event, and
 * setGuardians appends a trailing add card and rebuilds the pager, dots and grid. When a swipe
 * settles, selectItemPosition is updated and initFunction fills childFunction from one of three
 * template lists, chosen by the card's add flag and itemType. The location cell's text arrives
 * later, from the reverse-geocode callback. Every click handler reads items[selectItemPosition] at
 * click time, so the two must stay in step.
 */
package com.evtavex.jinglelife.core.main.guardian

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.GridLayoutManager
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.GuardianFunctionAdapter
import com.evtavex.jinglelife.adapter.GuardianTopAdapter
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.bean.GuardianFunctionBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.contact.PhoneContactsActivity
import com.evtavex.jinglelife.core.devices.add.AddDeviceActivity
import com.evtavex.jinglelife.core.devices.charging.ChargingRemindActivity
import com.evtavex.jinglelife.core.devices.info.DeviceInfoActivity
import com.evtavex.jinglelife.core.family.AddMemberActivity
import com.evtavex.jinglelife.core.heartrate.HeartRateActivity
import com.evtavex.jinglelife.core.location.RealTimeLocationActivity
import com.evtavex.jinglelife.core.login.logincode.LoginActivity
import com.evtavex.jinglelife.core.measuringinstrument.activity.MeasuringInstrumentActivity
import com.evtavex.jinglelife.core.sleepanalysis.SleepAnalysisActivity
import com.evtavex.jinglelife.core.sports.SportsActivity
import com.evtavex.jinglelife.core.web.WebActivity
import com.evtavex.jinglelife.toast.CameraPermissionSettings
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.PermissionHelper
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.evtavex.jinglelife.toast.ShareUtil
import com.evtavex.jinglelife.toast.UrlRouter
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import com.scwang.smartrefresh.layout.header.ClassicsHeader

import kotlinx.android.synthetic.main.fragment_guardian.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GuardianFragment : BaseFragment(), GuardianContract.View, GeocodeSearch.OnGeocodeSearchListener {

    override fun viewName(): String {
        return "守护"
    }

    /**
     * Reverse-geocode answer for a query started by initFunction. Only the 定位 cell of nowFunction
     * is written, but that bean object is also in oldFunction and noDataFunction, so the new text
     * shows whichever template is on screen. An address longer than six characters keeps its last
     * seven after an ellipsis: a ten-character address gives substring(3), the last seven. An
     * address of six characters or fewer leaves the cell's earlier value in place.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            for (item in this.nowFunction) {
                if (item.name == "定位") {
                    val address: String = result!!.regeocodeAddress.formatAddress
                    if (address.length > 6) {
                        item.value = "…" + address.substring(address.length - 7)
                    }
                }
            }
            // The cells were bound before this answer came; bind them again to show it.
            guardianFunctionAdapter.notifyDataSetChanged()
        } else {
            ToastUtils.show("获取定位失败，错误编码：" + rCode)
        }
    }

    /**
     * Forward geocoding is never requested here, so this listener method has nothing to do.
     */
    override fun onGeocodeSearched(result: GeocodeResult, rCode: Int) {

    }


    override fun initContentView(): Int {
        return R.layout.fragment_guardian
    }

    /**
     * Created in initView. Its refresh result comes back through setGuardianList or showErr.
     */
    override lateinit var presenter: GuardianContract.Presenter
    private lateinit var guardianTopAdapter: GuardianTopAdapter
    private lateinit var guardianFunctionAdapter: GuardianFunctionAdapter
    private lateinit var guardianFunctionManager: GridLayoutManager
    /**
     * Index into items of the card whose functions the grid shows. It is set when the pager goes
     * idle, clamped by setGuardians and reset to 0 on logout.
     */
    private var selectItemPosition = 0
    private lateinit var geocoderSearch: GeocodeSearch

    /**
     * Built by initDot and swapped onto the dot views by createIndicators and switchIndicator.
     */
    private var mSelectedDrawable: Drawable? = null
    private var mUnselectedDrawable: Drawable? = null

    /**
     * After setGuardians, the last element is always the add card, so the list is never empty and
     * the indicator dots match it one to one.
     */
    private var items = ArrayList<FamilyBean>()//顶部守护需要展示的数组
    private var noDataFunction = ArrayList<GuardianFunctionBean>()//底部智能手环没数据情况的分类数组
    private var nowFunction = ArrayList<GuardianFunctionBean>()//底部智能手环最新状态分类数组
    private var oldFunction = ArrayList<GuardianFunctionBean>()//底部非智能手环状态分类数组
    /**
     * The list shown in the grid. Each initFunction or setNoData call clears it and refills it in
     * place from one template, so the list object itself is never replaced.
     */
    private var childFunction = ArrayList<GuardianFunctionBean>()//底部功能分类数组

    /**
     * Balances the register call in initView, so that no subscriber method runs on a destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Appends one add card to whatever list items holds at the time. Callers first replace or
     * clear items, as setGuardianList, Logout and SetGuardians do.
     */
    private fun setGuardians() {
        val familyBean = FamilyBean()
        familyBean.setAdd(true)
        items.add(familyBean)
        // A new list may be shorter than the page selected before (e.g. another user's members).
        if (selectItemPosition >= items.size) selectItemPosition = items.size - 1

        // Dots are rebuilt after the pager, and createIndicators always marks dot 0.
        // switchIndicator then moves the mark to the kept selection. The grid is filled directly
        // here, because setting currentItem is not relied on to reach initFunction.
        extendsViewPager()
        initDot()
        refreshLayout.finishRefresh()
        switchIndicator(selectItemPosition)
        initFunction(selectItemPosition)
        viewpager.currentItem = selectItemPosition
    }

    /**
     * Order matters in this method. The adapter must exist before setGuardians, and geocoderSearch
     * must exist before initFunction handles a device member.
     */
    override fun initView() {
        presenter = GuardianPresenter(this)
        guardianTopAdapter = GuardianTopAdapter(activity)
        guardianFunctionAdapter = GuardianFunctionAdapter()

        // Subscribes the Event methods below. They run on the main thread, as set by their
        // @Subscribe annotations.
        EventBus.getDefault().register(this)
        //适配状态栏
        val pl = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        pl.height = DisplayUtils.getStatusBarHeight(activity!!)
        layoutStatusBar.layoutParams = pl

        //下拉刷新
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setHeaderInsetStart((refreshLayout.height.toFloat() + DisplayUtils.getStatusBarHeight(activity!!)))
        refreshLayout.setRefreshHeader(ClassicsHeader(activity).setPrimaryColorId(R.color.colorTopBackgroundRight).setAccentColorId(R.color.white))
        refreshLayout.setOnRefreshListener {
            presenter.reFreshFamilyList()
        }

        // At this point items holds only the add card, so initFunction takes the setNoData(true)
        // path. The templates are still empty here, so the grid starts empty until
        // initFunctionList runs.
        setGuardians()

        //底部recyclerview
        guardianFunctionManager = GridLayoutManager(activity, 3, LinearLayout.VERTICAL, false)
        guardianFunctionAdapter.openLoadAnimation()
        recyclerViewInfo.layoutManager = guardianFunctionManager
        recyclerViewInfo.isNestedScrollingEnabled = false
        recyclerViewInfo.adapter = guardianFunctionAdapter
        guardianFunctionAdapter.setNewData(childFunction)

        // The detector entry measures for the selected member's id. setNoData and initFunction
        // enable or disable this layout, and it is disabled while the add card is selected.
        layoutDetector.setOnClickListener {
            val detail = Intent(activity, MeasuringInstrumentActivity::class.java)
            detail.putExtra("guardianId", items[selectItemPosition].id)
            startActivity(detail)
        }

        //定位要使用
        geocoderSearch = GeocodeSearch(activity)
        geocoderSearch.setOnGeocodeSearchListener(this)

        // The templates must be filled before initFunction(0) reads them. A second call would add
        // every cell again.
        initFunctionList()
        initFunction(0)
        presenter.start()
    }

    //初始化功能分类
    private fun initFunctionList() {
        var item = GuardianFunctionBean()
        item.name = "电话"
        item.url = R.drawable.guardian_call
        item.link = "jinglelife://call"
        nowFunction.add(item)
        oldFunction.add(item)
        noDataFunction.add(item)

        item = GuardianFunctionBean()
        item.name = "定位"
        item.url = R.drawable.guardian_location
        item.link = "jinglelife://realtimelocation"
        nowFunction.add(item)
        oldFunction.add(item)
        noDataFunction.add(item)

        item = GuardianFunctionBean()
        item.name = "心率"
        item.url = R.drawable.guardian_heartrate
        item.link = "jinglelife://heartrate"
        nowFunction.add(item)
        noDataFunction.add(item)

        item = GuardianFunctionBean()
        item.name = "静默接听"
        item.url = R.drawable.guardian_recall
        item.link = "jinglelife://recall"
        oldFunction.add(item)

        item = GuardianFunctionBean()
        item.name = "运动"
        item.url = R.drawable.guardian_sports
        item.link = "jinglelife://sports"
        nowFunction.add(item)
        oldFunction.add(item)
        noDataFunction.add(item)


        item = GuardianFunctionBean()
        item.name = "睡眠分析"
        item.url = R.drawable.guardian_sleep_analysis
        item.link = "jinglelife://sleepanalysis"
        nowFunction.add(item)
        noDataFunction.add(item)

        item = GuardianFunctionBean()
        item.name = "作息计划"
        item.url = R.drawable.guardian_schedule
        oldFunction.add(item)

        item = GuardianFunctionBean()
        item.name = "电量"
        item.url = R.drawable.guardian_electric_quantity
        item.link = "jinglelife://electricremind"
        nowFunction.add(item)
        oldFunction.add(item)
        noDataFunction.add(item)

        item = GuardianFunctionBean()
        item.name = "通讯录"
        item.url = R.drawable.guardian_contact
        item.link = "jinglelife://phonecontacts"
        nowFunction.add(item)

        item = GuardianFunctionBean()
        item.name = "提醒"
        item.url = R.drawable.guardian_remind
        item.link = "jinglelife://remindsetting"
        nowFunction.add(item)

        item = GuardianFunctionBean()
        item.name = "设置"
        item.url = R.drawable.guardian_setting
        item.link = "jinglelife://moresetting"
        nowFunction.add(item)
        oldFunction.add(item)
    }

    /**
     * The list is replaced on the caller's thread, but the views are rebuilt on the UI thread. In
     * between, clicks already see the new list without its add card.
     */
    override fun setGuardianList(items: ArrayList<FamilyBean>) {
        this.items = items
        activity!!.runOnUiThread(
            Runnable {
                setGuardians()
            }
        )
    }

    /**
     * An empty message shows no toast, but the refresh spinner is still stopped so a failed
     * pull-to-refresh ends.
     */
    override fun showErr(message: String) {
        if (message != "") {
            ToastUtils.show(message)
        }
        refreshLayout.finishRefresh()
    }

    /**
     * isAdd is true for the add card, which leaves the detector disabled and greyed. A member
     * without a device can still open the detector. These 暂无 values overwrite the shared beans,
     * and a later initFunction for a device member writes over them again.
     */
    private fun setNoData(isAdd: Boolean) {
        layoutNoData.visibility = LinearLayout.VISIBLE
        for (item in noDataFunction) {
            when (item.name) {
                "电量" -> {
                    item.value = "暂无"
                }
                "心率" -> {
                    item.value = "暂无"
                }
                "电话" -> {
                    item.value = "暂无"
                }
                "睡眠分析" -> {
                    item.value = "暂无"
                }
                "运动" -> {
                    item.value = "暂无"
                }
                "定位" -> {
                    item.value = "暂无"
                }
                "提醒" -> item.value = "腕表提醒"
                "设置" -> item.value = "更多设置"
                "通讯录" -> item.value = "腕表通讯录"
            }
        }
        // Only the noDataFunction cells are shown: phone, location, heart rate, sports, sleep and
        // power.
        childFunction.clear()
        childFunction.addAll(noDataFunction)
        guardianFunctionAdapter.setTextColor(R.color.colorTextTitle3)

        if (isAdd) {
            layoutDetector.isEnabled = false
            textViewDetector.setTextColor(resources.getColor(R.color.colorTextTitle3))
        } else {
            layoutDetector.isEnabled = true
            textViewDetector.setTextColor(resources.getColor(R.color.colorTextTitle1))
        }
        //没有数据时点击不做处理
        guardianFunctionAdapter.setOnItemClickListener { _, _, _ -> }
    }

    //初始化底部功能
    private fun initFunction(pos: Int) {
        val item = items[pos]
        if (item.add) {
            setNoData(true)
        } else if (item.itemType == Constants.EMPTY_INT) {

            setNoData(false)
        } else {
            layoutNoData.visibility = LinearLayout.GONE
            textViewDetector.setTextColor(resources.getColor(R.color.colorTextTitle1))
            layoutDetector.isEnabled = true

            // The handler reads items[selectItemPosition] when clicked, not pos. Links starting
            // with http open in WebActivity, and the recall link is ignored. The call link asks
            // for phone permission, and every other link goes to startLinkActivity.
            guardianFunctionAdapter.setOnItemClickListener { adapter, view, position ->
                val item: GuardianFunctionBean = adapter.getItem(position) as GuardianFunctionBean
                val url = item.link
                if (url != null && url != "") {
                    if (UrlRouter.isHttpUrl(url)) {
                        val webIntent = Intent(this.context, WebActivity::class.java)
                        webIntent.putExtra("url", url)
                        activity!!.startActivity(webIntent)
                    } else {
                        when (url) {
                            "jinglelife://recall" -> {
                                return@setOnItemClickListener
                            }
                            "jinglelife://call" -> {
                                PermissionHelper.getInstance(activity).requestPhoneState(object : PermissionHelper.PermissionCallback {
                                    @SuppressLint("MissingPermission")
                                    override fun onGranted() {
                                        // An 11-digit number is shown in 3-4-4 groups. For
                                        // 12345678901, inserting at 3 gives "123 45678901", then
                                        // inserting at 8 (counted after the first space) gives
                                        // "123 4567 8901". Other lengths are shown as stored.
                                        var message = items[selectItemPosition].device.mobile
                                        if (items[selectItemPosition].device.mobile.length == 11) {
                                            val sb = StringBuffer(items[selectItemPosition].device.mobile)
                                            sb.insert(3, " ")
                                            sb.insert(8, " ")
                                            message = sb.toString()
                                        }
                                        AlertDialog2("呼叫", message, "取消", null, arrayOf("拨打"), activity, AlertDialog2.DialogStyle.Alert, object : DialogListener {
                                            override fun onSelected(item: Any, position: Int) {
                                                if (position == 0) {
                                                    //用intent启动拨打电话
                                                    val intent = Intent(Intent.ACTION_DIAL)
                                                    val data = Uri.parse("tel:" + items[selectItemPosition].device.mobile)
                                                    intent.data = data
                                                    startActivity(intent)
                                                }
                                            }
                                        }).show()
                                    }

                                    override fun onDenied() {
                                        // When the permission is refused, the user can choose to
                                        // go to the screen opened by
                                        // CameraPermissionSettings.openSettings. The dialog can be
                                        // cancelled.
                                        AlertDialog2("提示", "拨打电话必须获取使用电话权限，是否去开启?", "取消", null, arrayOf("去开启"), activity, AlertDialog2.DialogStyle.Alert, object : DialogListener {
                                            override fun onSelected(item: Any, position: Int) {
                                                if (position == 0) {
                                                    val cameraSettings = CameraPermissionSettings(activity)
                                                    cameraSettings.openSettings()
                                                }
                                            }
                                        }).setCancelable(true).show()
                                    }
                                })
                                return@setOnItemClickListener
                            }
                            else -> {
                                startLinkActivity(url)
                            }
                        }
                    }
                }
            }
            // CODE_ONE devices get the full grid with heart rate, sleep, contacts and reminders.
            // Other devices get oldFunction, whose phone and silent-answer cells show the member's
            // own mobile rather than the device's.
            if (item.itemType == Constants.CODE_ONE) {
                for (item in nowFunction) {
                    when (item.name) {
                        "电量" -> {
                            // A power value of 85 is shown as "85%".
                            item.value = items[pos].device.power.toString() + "%"
                        }
                        "心率" -> {
                            item.value = items[pos].device.heartRateRecent.toString()
                        }
                        "电话" -> {
                            item.value = DisplayUtils.formatMobile(items[pos].device.mobile)
                        }
                        "睡眠分析" -> {
                            item.value = try {

                                // A value of "7:30" becomes "7小时30分". A value without a colon has
                                // no values[1], and the exception sends the cell to 暂无.
                                val sleep = items[pos].device.sleep
                                val values = sleep.split(":")
                                values[0] + "小时" + values[1] + "分"
                            } catch (e: Exception) {
                                e.printStackTrace()
                                "暂无"
                            }
                        }
                        "通讯录" -> item.value = "腕表通讯录"
                        "运动" -> {
                            item.value = items[pos].device.motion.toString()
                        }
                        "定位" -> {
                            // Starts an asynchronous lookup with a 200 m radius in AMap
                            // coordinates. The text is written later by onRegeocodeSearched, and
                            // until then the cell keeps whatever value it last held.
                            val point = LatLonPoint(items[pos].device.lat, items[pos].device.lng)
                            val query = RegeocodeQuery(point, 200f, GeocodeSearch.AMAP)
                            geocoderSearch.getFromLocationAsyn(query)
                        }
                        "设置" -> item.value = "更多设置"
                        "提醒" -> item.value = "腕表提醒"
                    }
                }
                // The grid now holds the nowFunction beans with their updated values.
                childFunction.clear()
                childFunction.addAll(nowFunction)
            } else {
                for (item in oldFunction) {
                    when (item.name) {
                        "电量" -> {
                            item.value = items[pos].device.power.toString() + "%"
                        }
                        "电话" -> {
                            // Uses the member-level mobile, unlike the device mobile used for
                            // CODE_ONE above.
                            item.value = DisplayUtils.formatMobile(items[pos].mobile)
                        }
                        "通讯录" -> item.value = "腕表通讯录"
                        "运动" -> {
                            item.value = items[pos].device.motion.toString()
                        }
                        "定位" -> {
                            // The same asynchronous lookup as for CODE_ONE, and its answer also
                            // lands in the shared 定位 bean.
                            val point = LatLonPoint(items[pos].device.lat, items[pos].device.lng)
                            val query = RegeocodeQuery(point, 200f, GeocodeSearch.AMAP)
                            geocoderSearch.getFromLocationAsyn(query)
                        }
                        "设置" -> item.value = "更多设置"
                        "提醒" -> item.value = "腕表提醒"
                        "静默接听" -> item.value = DisplayUtils.formatMobile(items[pos].mobile)
                    }
                }
                childFunction.clear()
                childFunction.addAll(oldFunction)
            }
            // Device grids use the normal text colour, and setNoData uses the greyed one.
            guardianFunctionAdapter.setTextColor(R.color.colorTextTitle1)
        }
    }

    //初始化滑动圆球
    private fun initDot() {
        // The drawables are rebuilt each time setGuardians runs and are then shared by every dot
        // view.
        mSelectedDrawable = generateDefaultDrawable(Color.WHITE)
        mUnselectedDrawable = generateDefaultDrawable(Color.parseColor("#50ffffff"))
        createIndicators(items)
    }

    //创建滑动圆球
    private fun createIndicators(items: List<FamilyBean>) {
        // Old dots are removed first, so a rebuilt list does not pile up new dots on the old ones.
        layoutDot.removeAllViews()
        for (i in 0 until items.size) {
            val point = AppCompatImageView(context)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.leftMargin = DisplayUtils.dp2px(activity!!, 2f)
            params.rightMargin = DisplayUtils.dp2px(activity!!, 2f)
            point.minimumWidth = DisplayUtils.dp2px(activity!!, 2f)
            point.minimumHeight = DisplayUtils.dp2px(activity!!, 2f)
            if (i == 0) {
                point.setImageDrawable(mSelectedDrawable)
            } else {
                point.setImageDrawable(mUnselectedDrawable)
            }
            layoutDot.addView(point, params)
        }
    }

    //生成圆球样式
    private fun generateDefaultDrawable(color: Int): GradientDrawable {
        val shape = GradientDrawable()
        // A 6 dp square with a 6 dp corner radius, which is at least half its side, so the dot is
        // drawn round.
        shape.setSize(DisplayUtils.dp2px(activity!!, 6f), DisplayUtils.dp2px(activity!!, 6f))
        shape.cornerRadius = DisplayUtils.dp2px(activity!!, 6f).toFloat()
        shape.setColor(color)
        return shape
    }

    //初始化守护
    private fun extendsViewPager() {
        // A new adapter data set goes in on each call.
        guardianTopAdapter.setNewData(items)
        viewpager.pageMargin = 15
        // The page limit equals the card count, so every card page is kept built while off screen.
        viewpager.offscreenPageLimit = items.size
        viewpager.adapter = guardianTopAdapter
        // The scale shrinks cards away from the centre. At position 0 the scale is 1, at ±0.5 it
        // is 0.925, and from ±1 onward it stays at 0.85.
        viewpager.setPageTransformer(true) { page, position ->
            //两侧页面缩小显示
            val scale = Math.max(0.85f, 1 - Math.abs(position) * 0.15f)
            page.scaleX = scale
            page.scaleY = scale
        }
        // Touches on the area around the pager are passed to it, so a swipe outside the centre
        // card still changes the page.
        layoutTop.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return viewpager.dispatchTouchEvent(event)
            }
        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // The selection and grid change only when scrolling has stopped, so a drag across
            // several cards rebuilds the grid once, for the card it rests on.
            override fun onPageScrollStateChanged(state: Int) {
                // state的状态有三个，0表示空闲，1正在拖动，2正在滑向最终位置
                if (state == 0) {
                    selectItemPosition = viewpager.currentItem
                    switchIndicator(selectItemPosition)
                    initFunction(selectItemPosition)
                }
            }

            override fun onPageSelected(p0: Int) {
            }
        })
    }

    //切换滑动圆球
    private fun switchIndicator(position: Int) {
        if (null != layoutDot) {
            if (layoutDot.childCount > 0) {
                for (i in 0 until layoutDot.childCount) {
                    if (i == position) {
                        (layoutDot.getChildAt(position) as AppCompatImageView).setImageDrawable(mSelectedDrawable)
                    } else {
                        (layoutDot.getChildAt(i) as AppCompatImageView).setImageDrawable(mUnselectedDrawable)
                    }
                }
            }
        }
    }

    //跳转页面
    private fun startLinkActivity(url: String) {
        var intent: Intent = Intent()
        when (url) {
            "jinglelife://moresetting" -> {
                intent = Intent(activity, DeviceInfoActivity::class.java)
                // The same DeviceInfoActivity is opened with type 2 here and type 1 for
                // remindsetting below.
                intent.putExtra("type", 2)
                intent.putExtra("deviceBean", items[selectItemPosition].device)
            }
            "jinglelife://remindsetting" -> {
                intent = Intent(activity, DeviceInfoActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("deviceBean", items[selectItemPosition].device)
            }
            "jinglelife://realtimelocation" -> {
                intent = Intent(context, RealTimeLocationActivity::class.java)
                intent.putExtra("GuardiansBean", items[selectItemPosition])
            }
            "jinglelife://invitingfriends" -> {
                val shareUtil = ShareUtil(activity!!)
                val title = getString(R.string.app_name)
                shareUtil.share("http://www.company.example/", title, "", "叮当生活真是好")
            }
            "jinglelife://electricremind" -> {
                intent = Intent(activity, ChargingRemindActivity::class.java)
                intent.putExtra("deviceBean", items[selectItemPosition].device)
            }
            "jinglelife://heartrate" -> {
                intent = Intent(activity, HeartRateActivity::class.java)
                intent.putExtra("deviceId", items[selectItemPosition].device.deviceId)
            }
            "jinglelife://sports" -> {
                intent = Intent(activity, SportsActivity::class.java)
                intent.putExtra("guardianId", items[selectItemPosition].id)
            }
            "jinglelife://sleepanalysis" -> {
                intent = Intent(activity, SleepAnalysisActivity::class.java)
                intent.putExtra("guardianId", items[selectItemPosition].id)
            }
            "jinglelife://measuringinstrument" -> {
                intent = Intent(activity, MeasuringInstrumentActivity::class.java)
                intent.putExtra("guardianId", items[selectItemPosition].id)
            }
            "jinglelife://phonecontacts" -> {
                intent = Intent(activity, PhoneContactsActivity::class.java)
                intent.putExtra("deviceBean", items[selectItemPosition].device)
            }
            else -> {
                // An empty stored token is taken to mean the user is not logged in.
                if (SharedPrefsHelper(activity, Constants.PREFS_NAME).getValue(Constants.KEY_TOKEN, "") == "") {
                    ToastUtils.show("请先登入")
                    intent = Intent(activity, LoginActivity::class.java)
                } else {
                    val uri = Uri.parse(url)
                    intent = Intent("android.intent.action.VIEW", uri)
                }
            }
        }
        startActivity(intent)
    }

    /**
     * Adding a member needs a stored token, and without one the user is sent to login.
     */
    private fun startAddActivity() {
        if (SharedPrefsHelper(activity, Constants.PREFS_NAME).getValue(Constants.KEY_TOKEN, "") == "") {
            ToastUtils.show("请先登入")
            startActivity(Intent(activity, LoginActivity::class.java))
        } else {
            startActivity(Intent(activity, AddMemberActivity::class.java))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.ClickGuardianTopItem) {
        val item = items[messageEvent.position]
        if (item.add) {
            startAddActivity()
        } else {
            if (item.itemType == Constants.EMPTY_INT) {//设备未绑定，点击跳进入添加设备页面
                val intent = Intent(activity, AddDeviceActivity::class.java)
                intent.putExtra("FamilyBean", item)
                startActivity(intent)
            } else {
                val intent = Intent(activity, AddMemberActivity::class.java)
                intent.putExtra("isEdit", true)
                intent.putExtra("FamilyBean", item)
                startActivity(intent)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.ClickGuardianItem) {
        val item = items[messageEvent.position]
        if (item.add) {
            startAddActivity()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.Logout) {
        items.clear()
        selectItemPosition = 0
        setGuardians()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.GoGuardianFragment) {
        viewpager.currentItem = messageEvent.position
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.SetGuardians) {
        // The event's list is used directly and gets the add card appended. selectItemPosition is
        // kept while it still fits the new list.
        items = messageEvent.guardiansBeans
        setGuardians()
    }

}
