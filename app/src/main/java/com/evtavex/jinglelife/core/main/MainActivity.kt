/*
 * Hosts the app's bottom-tab screen. It builds the tabs from cached start data and uploads device
 * info through the presenter. initView reads two cached JSON blobs and fills fragmentArrayList
 * with one fragment per tab, in tab order. changeTab then swaps between them with hide/show,
 * tagging each fragment with its index. EventBus events switch tabs, toggle the bottom bar,
 * redirect the back key and trigger presenter reloads; they arrive only between the register in
 * initView and the unregister in onDestroy. Presenter failures return through showErr, which
 * retries a limited number of times.
 */
package com.evtavex.jinglelife.core.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.app.NotificationManagerCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Toast
import com.evtavex.jinglelife.MyApplicationLike
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.MainBottomAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.AppIndexBackBean
import com.evtavex.jinglelife.bean.PhoneInfoBean
import com.evtavex.jinglelife.bean.WelcomeInitBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.main.find.FindFragment
import com.evtavex.jinglelife.core.main.guardian.GuardianFragment
import com.evtavex.jinglelife.core.main.home.HomeFragment
import com.evtavex.jinglelife.core.main.mine.MineFragment
import com.evtavex.jinglelife.core.main.service.ServiceFragment
import com.evtavex.jinglelife.core.main.shop.ShopFragment
import com.evtavex.jinglelife.core.main.web.WebFragment
import com.evtavex.jinglelife.toast.DeviceInfo
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.evtavex.jinglelife.toast.UrlRouter
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), MainActivityContract.View {

    private lateinit var homeFragment: HomeFragment
    private lateinit var findFragment: FindFragment
    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
     * exits.
     */
    private var firstPressedTime = 0L
    /**
     * Set by SetTabBar events. While true, the back key is sent on as a WebBack event instead of
     * leading toward exit.
     */
    private var isWebBack = false
    /**
     * Fragment currently shown. changeTab hides it before showing the next one, so only one tab
     * fragment is visible at a time.
     */
    private var mCurrentFrgment: Fragment? = null
    override lateinit var presenter: MainActivityContract.Presenter

    private var mainBottomAdapter = MainBottomAdapter()
    private var welcomeInitBean: WelcomeInitBean = WelcomeInitBean()
    /**
     * One instance is shared by initView, onResume and the showErr retry, so every upload sends
     * the same object with its latest fields.
     */
    private var phoneInfoBean = PhoneInfoBean()

    override fun initContentView(): Int {
        return R.layout.activity_main
    }

    override fun viewName(): String {
        return "isFragment"
    }

    override fun initView() {
        setStatusBarMode(1)
        // Must stay paired with the unregister in onDestroy. Without this call, none of the
        // @Subscribe methods below receive events.
        EventBus.getDefault().register(this)
        presenter = MainActivityPresenter(this)

        // 初始化 gson
        val gson = Gson()
        //  首页数据载入
        val AppIndexBeanStr = SharedPrefsHelper(this, Constants.PREFS_NAME).getValue("AppIndexBean", "") as String
        // With nothing cached, fromJson yields null, so both fragments fall back to an empty
        // AppIndexBean.
        val appIndexBean: AppIndexBackBean.AppIndexBean? = gson.fromJson(AppIndexBeanStr, AppIndexBackBean.AppIndexBean::class.java)
        if (appIndexBean != null) {
            homeFragment = HomeFragment().newInstance(appIndexBean)
            findFragment = FindFragment().newInstance(appIndexBean)
        } else {
            homeFragment = HomeFragment().newInstance(AppIndexBackBean.AppIndexBean())
            findFragment = FindFragment().newInstance(AppIndexBackBean.AppIndexBean())
        }


        val welcomeInitBeanStr = SharedPrefsHelper(this, Constants.PREFS_NAME).getValue("WelcomeInitBean", "") as String
        // No cached start data (Gson returns null for "") starts with no tabs.
        welcomeInitBean = Gson().fromJson<WelcomeInitBean>(welcomeInitBeanStr, WelcomeInitBean::class.java) ?: WelcomeInitBean()
        // Span count equals the number of tabs, so they share one row. For example, four tabs give
        // four columns. It is raised to 1 when there are no tabs, because GridLayoutManager
        // rejects a span count of 0.
        var size = welcomeInitBean.tabBars?.size ?: 0
        if (size == 0) size = 1
        // Without tabBars, no adapter is set, fragmentArrayList stays empty and no tab is ever
        // shown.
        if (welcomeInitBean.tabBars != null) {
            val manager = GridLayoutManager(this, size, GridLayoutManager.VERTICAL, false)
            mainBottomAdapter.openLoadAnimation()
            recyclerView.layoutManager = manager
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = mainBottomAdapter

            mainBottomAdapter.setNewData(welcomeInitBean.tabBars)

            // Adds exactly one fragment per tab, in tab order, so adapter position, list index and
            // fragment tag all agree. http URLs get a WebFragment, and unrecognised links fall
            // back to ShopFragment.
            welcomeInitBean.tabBars.forEach {
                if (UrlRouter.isHttpUrl(it.url)) {
                    WebFragment().newInstance(it.url).arguments
                    fragmentArrayList.add(WebFragment().newInstance(it.url))
                } else if (it.url == Constants.TAB_HOME) {
                    fragmentArrayList.add(homeFragment)
                } else if (it.url == Constants.TAB_FIND) {
                    // TAB_FIND and TAB_GUARDIAN both map to GuardianFragment, which matches the
                    // name mapping in the ChangeMainPage handler.
                    fragmentArrayList.add(GuardianFragment())
                } else if (it.url == Constants.TAB_SHOP) {
                    fragmentArrayList.add(ShopFragment())
                } else if (it.url == Constants.TAB_SERVICE) {
                    fragmentArrayList.add(ServiceFragment())
                } else if (it.url == Constants.TAB_MINE) {
                    fragmentArrayList.add(MineFragment())
                } else if (it.url == Constants.TAB_GUARDIAN) {
                    fragmentArrayList.add(GuardianFragment())
                } else {
                    fragmentArrayList.add(ShopFragment())
                }
            }


            // Runs every tab except the first through changeTab once, so each fragment is added to
            // the manager under its index tag and hidden again; changeTab(0) below then shows the
            // first tab, if any. With three tabs the order is 1, 2, then 0.
            for (i in 1 until welcomeInitBean.tabBars.size) {
                changeTab(i)
            }

            // Guards the list access in changeTab when tabBars is an empty list.
            if (fragmentArrayList.isNotEmpty()) changeTab(0)
            // 侦听 bottom tab 按钮点击事件
            mainBottomAdapter.setOnItemClickListener { adapter, view, position -> changeTab(position) }
        }

        // 上传手机信息
        phoneInfoBean = PhoneInfoBean()
        phoneInfoBean.mobile = DeviceInfo.getPhoneNumber(this)
        phoneInfoBean.brand = DeviceInfo.getDeviceBrand()
        phoneInfoBean.model = DeviceInfo.getDeviceModel()
        phoneInfoBean.CPUModel = DeviceInfo.getCpuHardware()
        phoneInfoBean.IESI = DeviceInfo.getSubscriberId(this)
        phoneInfoBean.IMEI = DeviceInfo.getDeviceId(this)
        phoneInfoBean.registrationId = MyApplicationLike.getRegistrationId()
        phoneInfoBean.version = DeviceInfo.getOsVersion()
        // First upload. Before the phone-state permission is granted, DeviceInfo may supply no
        // number, subscriber id or device id.
        presenter.updatePhoneInfo(phoneInfoBean)

        // 检查推送
        checkNotification()
        // RefreshHome events call start() again later, after resetting errCount.
        presenter.start()
    }

    override fun onResume() {
        super.onResume()
        // Phone info is sent again on every resume, including the first one right after initView;
        // DeviceInfo reads the phone's numbers only once the phone-state permission is allowed, so
        // they are read again here (the answer to its request arrives before this resume).
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            phoneInfoBean.mobile = DeviceInfo.getPhoneNumber(this)
            phoneInfoBean.IESI = DeviceInfo.getSubscriberId(this)
            phoneInfoBean.IMEI = DeviceInfo.getDeviceId(this)
        }
        // Sent whether or not the permission is granted. Without it, the fields keep whatever
        // initView read.
        presenter.updatePhoneInfo(phoneInfoBean)

    }

    /**
     * Index i holds the fragment for tab i. The list is filled once in initView and never
     * reordered.
     */
    private var fragmentArrayList = arrayListOf<Fragment>()

    /**
     * Highlights the tab, hides the current fragment, and then adds or shows the target fragment
     * in a single transaction. The target is first looked up in the manager by its index tag and
     * taken from fragmentArrayList if it is not found there. An index outside the list throws.
     */
    private fun changeTab(index: Int) {
        mainBottomAdapter.setChecked(index)

        val transaction = supportFragmentManager.beginTransaction()
        mCurrentFrgment?.let { transaction.hide(it) }
        var fragment = supportFragmentManager.findFragmentByTag(index.toString()) //如果已添加就获取Fragment对象

        if (fragment == null) {
            fragment = fragmentArrayList[index]
        }
        mCurrentFrgment = fragment

        // On the first visit the fragment is added with tag index.toString(). For example, tab 2
        // is added as "2". Later visits to that tab only show it again.
        if (!fragment.isAdded) {
            transaction.add(R.id.nav_host_fragment_main, fragment, index.toString())
        } else {
            transaction.show(fragment)
        }

        transaction.commit()
    }

    // 检查推送开关
    private fun checkNotification() {

        val notification = NotificationManagerCompat.from(this).areNotificationsEnabled()

        if (!notification) {
            AlertDialog2("提示", "检测到您未开启消息通知，这可能会导致您无法及时接收重要信息，是否去设置页面开启?", "取消", null, arrayOf("去开启"), this, AlertDialog2.DialogStyle.Alert, object : DialogListener {

                override fun onItemClick(any: Any, i: Int) {
                    // Index 0 is the only extra button, "去开启". The cancel text is passed
                    // separately.
                    if (i == 0) {
                        // 跳转到设置界面开启通知
                        val intent = Intent()

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                            //这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
                            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                            intent.putExtra("app_package", packageName)
                            intent.putExtra("app_uid", applicationInfo.uid)
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            //这种方案适用于 API 21 以下的版本, 这些参数无法获取，只能跳转到当前详情界面
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                        }
                        startActivity(intent)


                    }
                }
            }).setCancelable(true).show()
        }
    }

    /**
     * Counts retries across all error types together. It is reset to 0 only by RefreshFamilyList
     * and RefreshHome events.
     */
    private var errCount = 0
    override fun showErr(type: String) {

        // After five retries, further errors are ignored. For example, five failed getDic calls
        // leave no retry for a later updatePhoneInfo failure until a reset.
        if (errCount < 5) {
            errCount += 1
            when (type) {
                "getDic" -> {
                    presenter.reGetDic()
                }
                "getRogion" -> {
                    presenter.reGetRogion()
                }
                "getGuardianList" -> {
                    // With no stored token, the guardian list is not re-requested. The retry is
                    // still counted.
                    if (SharedPrefsHelper(this, Constants.PREFS_NAME).getValue(Constants.KEY_TOKEN, "") == "") {
                        Logger.i("homefragment showErr 未登入")
                    } else {
                        presenter.getGuardians()
                    }

                }
                "updatePhoneInfo" -> {
                    presenter.updatePhoneInfo(phoneInfoBean)
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //友盟
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (isWebBack) {
            EventBus.getDefault().post(EventCenter.WebBack())
        } else {
            // For example, a press at t=0 shows the toast. A press at t=1500 exits. A press at
            // t=2500 instead shows the toast again and restarts the window.
            if (System.currentTimeMillis() - firstPressedTime < 2000) {
                super.onBackPressed()
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
                firstPressedTime = System.currentTimeMillis()
            }
        }

    }

    // 响应点击底部导航栏
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.ChangeMainPage) {
        // Maps the link to a fragment's simple class name and switches to the position of that
        // fragment in fragmentArrayList. If several fragments match, the last one wins. If none
        // matches, including an empty tabName for unknown or http links, index stays 0 and the
        // first tab is shown.
        val link = messageEvent.link
        var tabName = ""

        if (link == Constants.TAB_HOME) {
            tabName = "HomeFragment"
        } else if (link == Constants.TAB_FIND) {
            tabName = "GuardianFragment"
        } else if (link == Constants.TAB_SHOP) {
            tabName = "ShopFragment"
        } else if (link == Constants.TAB_SERVICE) {
            tabName = "ServiceFragment"
        } else if (link == Constants.TAB_MINE) {
            tabName = "MineFragment"
        } else if (link == Constants.TAB_GUARDIAN) {
            tabName = "GuardianFragment"
        }
        var index = 0
        fragmentArrayList.forEachIndexed { mindex: Int, fragment: Fragment ->

            var fragmentName = ""
            try {

                val className = fragment.javaClass.name
                val strings = className.split(".")
                // The last dot-separated part of the class name is the simple class name, for
                // example "ShopFragment".
                fragmentName = strings[strings.size - 1]
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (fragmentName == tabName) index = mindex

        }

        changeTab(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.SetTabBar) {
        // Only 1 shows the bar. Any other value hides it and routes the back key to the web page.
        if (messageEvent.isShow == 1) {
            includeBottom.visibility = View.VISIBLE
            isWebBack = false
        } else {
            includeBottom.visibility = View.GONE
            isWebBack = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RefreshFamilyList) {

        // Resets the retry budget so that failures of this reload can be retried again.
        errCount = 0
        presenter.getGuardians()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RefreshDeviceList) {
        // 刷新家人设备列表
        presenter.getGuardians()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RemoveDeviceSuccess) {
        // 刷新家人设备列表
        presenter.getGuardians()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.LoginSuccess) {
        // Also leaves errCount unchanged.
        presenter.getGuardians()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RefreshHome) {

        errCount = 0
        // Restarts the presenter's initial loads with a fresh retry budget.
        presenter.start()
    }

}
