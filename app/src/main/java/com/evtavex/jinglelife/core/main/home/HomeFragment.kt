/*
 * Builds the home screen from an index object that arrives in the fragment's arguments or, after a
 * pull-to-refresh, from the presenter's initHome callback; setData fans that object out to the
 * banner, goods row, ad groups, tag grid, single advert and the article tab bars. Articles are
 * loaded per tab through the presenter, which answers with setArticles or appendArticles. EventBus
 * events on the main thread update the family member carousel and its dots, the message badge and
 * the message link. Scroll callbacks fade the title bar in and pin a copy of the tab bar. A
 * location client runs until its first successful fix and stores it in shared preferences.
 * initView must run first, because it assigns the lateinit fields that every later callback reads.
 */
package com.evtavex.jinglelife.core.main.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.annotation.RequiresApi
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.location.AMapLocationQualityReport
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.AdGroupAdapter
import com.evtavex.jinglelife.adapter.ArticleListAdapter
import com.evtavex.jinglelife.adapter.ContentPagerAdapter
import com.evtavex.jinglelife.adapter.HomeFragmentMemberAdapter
import com.evtavex.jinglelife.adapter.HomeFragmentTagsAdapter
import com.evtavex.jinglelife.adapter.HomeGoodsAdapter
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.bean.AppIndexBackBean
import com.evtavex.jinglelife.bean.ArticlesBean
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.bean.GoodsBean
import com.evtavex.jinglelife.bean.TagBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.family.AddMemberActivity
import com.evtavex.jinglelife.core.login.logincode.LoginActivity
import com.evtavex.jinglelife.core.search.HomeSearchActivity
import com.evtavex.jinglelife.loader.BannerImageLoader
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.PermissionHelper
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.ObservableScrollView
import com.evtavex.jinglelife.view.badgeview.QBadgeView
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.youth.banner.listener.OnBannerListener
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view, as the adapter's load-more listener and as the observable scroll
 * view's listener; that last callback drives both the title fade and the pinned tab bar.
 */
@SuppressLint("ValidFragment")
class HomeFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener,
    HomeFragmentContract.View, ObservableScrollView.OnObservableScrollViewListener {
    /**
     * Assigned in initView as a HomeFragmentPresenter bound to this view; any presenter call made
     * before that throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: HomeFragmentContract.Presenter

    /**
     * Starts as a four-span grid in initView; setTagRecycleListViewAdapter later sets the span
     * count to the tag count, so all tags sit in a single row.
     */
    private lateinit var tagGridManager: GridLayoutManager

    /**
     * Created in initLocation with the application context and released in onDestroy through
     * destroyLocation.
     */
    private lateinit var locationClient: AMapLocationClient//声明定位对象
    private lateinit var locationOption: AMapLocationClientOption//声明定位参数

    /**
     * Holds the last successful fix and stays null until one arrives, for example when permission
     * is denied; selectLocation dereferences it with !!.
     */
    private var myLocation: AMapLocation? = null

    /**
     * Read from the arguments in initView and replaced by initHome after each refresh; setData,
     * both tab listeners, the refresh listener and load-more all read the current value.
     */
    private lateinit var appIndexBean: AppIndexBackBean.AppIndexBean

    private var fragments: List<Fragment>? = null
    private var contentPagerAdapter: ContentPagerAdapter? = null

    /**
     * Index into appIndexBean.article for the selected tab, shared by both tab bars so that
     * refresh, tab switches and load-more all request the same article type.
     */
    private var selectPosition = 0

    /**
     * True only when the last page held exactly Constants.MAX_COUNT articles; it gates the
     * bottom-of-scroll request and chooses which footer loadMoreFresh shows.
     */
    private var isLoadMore = false

    /**
     * Bound to imageViewMessage in initView; getLoginBean and the LoginSuccess event set its
     * number, so both need initView to have run.
     */
    private lateinit var qBadgeView: QBadgeView

    /**
     * Built once by initDot; createIndicators and switchIndicator only swap these two instances
     * between the dot views.
     */
    private var mSelectedDrawable: Drawable? = null
    private var mUnselectedDrawable: Drawable? = null

    private var homeFragmentMemberAdapter = HomeFragmentMemberAdapter()
    private var articleListAdapter = ArticleListAdapter()
    private var homeGoodsAdapter = HomeGoodsAdapter()
    private var homeFragmentTagsAdapter = HomeFragmentTagsAdapter()
    private var adGroupAdapter = AdGroupAdapter()

    /**
     * Holds the guardians kept by the SetGuardians event and is emptied on Logout; the same list
     * instance is handed to the member adapter.
     */
    private val familyList = arrayListOf<FamilyBean>()

    /**
     * Overwritten with the picked city's name in selectLocation's onPick callback.
     */
    private var city = "杭州"
    /**
     * Filled by setData and offered as the hot cities in selectLocation's picker.
     */
    private val hotCities = ArrayList<HotCity>()
    /**
     * 定位回调监听器
     */
    private val locationListener = AMapLocationListener {
        // On error code 0 the fix is kept, the client is stopped and the latitude and longitude
        // are written to preferences; any other code is only logged.
        if (null != it) {
            if (it.errorCode == 0) {//errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                myLocation = it

                Logger.i("定位成功")

                // Because the option runs continuous updates every 2000 ms, stopping here means
                // failures keep retrying at that interval until the first success, and then
                // updates end.
                locationClient.stopLocation()

                // The double is narrowed to Float, which keeps about seven significant digits, so
                // a longitude such as 120.155070 keeps roughly five decimal places.
                SharedPrefsHelper(activity, Constants.PREFS_NAME).putValue(
                    Constants.KEY_LATITUDE,
                    it.latitude.toFloat()
                )
                SharedPrefsHelper(activity, Constants.PREFS_NAME).putValue(
                    Constants.KEY_LONGITUDE,
                    it.longitude.toFloat()
                )

            } else {

                // Collects the error code, info and detail into one multi-line message for the
                // debug log.
                var sb: StringBuffer? = null
                sb = StringBuffer()
                sb!!.append("定位失败" + "\n")
                sb!!.append("错误码:" + it.errorCode + "\n")
                sb!!.append("错误信息:" + it.errorInfo + "\n")
                sb!!.append("错误描述:" + it.locationDetail + "\n")

                Logger.d(sb.toString())
            }
        } else {
            Logger.d("定位失败，loc is null")
        }
    }

    /**
     * Always reports true to the contract; nothing in this class changes it.
     */
    override var isActive: Boolean = true

    /**
     * Declared on an instance rather than a companion, so it needs an existing HomeFragment; the
     * new fragment gets the bean under the key "appIndexBean", which initView reads back, and the
     * bean must be Serializable.
     */
    fun newInstance(appIndexBean: AppIndexBackBean.AppIndexBean): HomeFragment {
        val fragment = HomeFragment()
        val bundle = Bundle()
        bundle.putSerializable("appIndexBean", appIndexBean)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * The API 23 requirement covers View.setOnScrollChangeListener used on the member list. If
     * arguments are null, appIndexBean is never assigned and the later reads in this method throw.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {

        if (null != arguments) {
            appIndexBean = arguments!!.getSerializable(
                "appIndexBean"
            ) as AppIndexBackBean.AppIndexBean
        }

        // Created before any listener is registered, since the refresh, tab and load-more paths
        // all call the presenter.
        presenter = HomeFragmentPresenter(this)
        // Paired with unregister in onDestroy; until then the four @Subscribe methods below
        // receive their events.
        EventBus.getDefault().register(this)

        // Sizes the status-bar spacer to the system status bar height, so the title content starts
        // below the system bar.
        val layoutParams = layoutStatusBar.layoutParams
        as RelativeLayout.LayoutParams

        layoutParams.height = DisplayUtils
            .getStatusBarHeight(
                activity!!
            )

        layoutStatusBar.layoutParams = layoutParams

        val linearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        homeFragmentMemberAdapter.openLoadAnimation()

        homeMemberRecyclerView.layoutManager = linearLayoutManager

        homeMemberRecyclerView.isNestedScrollingEnabled = false
        homeMemberRecyclerView.adapter = homeFragmentMemberAdapter

        val linearSnapHelper = LinearSnapHelper()
        // SnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView already
        // has a fling listener, so any existing one is cleared first.
        homeMemberRecyclerView.onFlingListener = null
        linearSnapHelper.attachToRecyclerView(homeMemberRecyclerView)

        homeFragmentMemberAdapter.setScreenWidth(DisplayUtils.getScreenWidth(activity!!))
        DisplayUtils.setScrollSpeed(homeMemberRecyclerView, 3000)

        // On every scroll the first fully visible member chooses the highlighted dot; when no item
        // is fully visible the position is -1, which matches no child, so all dots show as
        // unselected.
        homeMemberRecyclerView.setOnScrollChangeListener(object: View.OnScrollChangeListener{
            override fun onScrollChange(p0: View?, p1: Int, p2: Int, p3: Int, p4: Int) {
                switchIndicator(linearLayoutManager.findFirstCompletelyVisibleItemPosition())
            }
        })

        // The member carousel stays hidden until a SetGuardians event supplies at least one
        // member.
        layoutMember.visibility = View.GONE


        val linearLayoutManager2 =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        homeGoodsAdapter.openLoadAnimation()

        recyclerViewHomeGoods.layoutManager = linearLayoutManager2

        recyclerViewHomeGoods.isNestedScrollingEnabled = false
        recyclerViewHomeGoods.adapter = homeGoodsAdapter

        // Items are cast to GoodsBean because setData fills this adapter from goodsList.data; a
        // tap opens that item's url.
        homeGoodsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val goodsBean = adapter.getItem(position) as GoodsBean

                DisplayUtils.openUrl(
                    activity!!,
                    goodsBean.url
                    )

            }
        })

        adGroupAdapter = AdGroupAdapter()
        val linearLayoutManager3 =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        adGroupAdapter.openLoadAnimation()
        adRecyclerView.layoutManager = linearLayoutManager3

        adRecyclerView.isNestedScrollingEnabled = false
        adRecyclerView.adapter = adGroupAdapter

        // Four columns to start; setTagRecycleListViewAdapter later replaces this count.
        tagGridManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)

        homeFragmentTagsAdapter.openLoadAnimation()

        recyclerViewTags.layoutManager = tagGridManager

        recyclerViewTags.isNestedScrollingEnabled = false
        recyclerViewTags.adapter = homeFragmentTagsAdapter

        homeFragmentTagsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val tagBean = adapter.getItem(position) as TagBean
                DisplayUtils.openUrl(
                    activity!!,
                    tagBean.link
                )
            }
        })

        // Pull-up loading is turned off; paging is driven instead by the scroll view reaching its
        // bottom.
        refreshLayout.setEnableLoadMore(false)

        // The header inset adds the refresh layout's current height to the status bar height.
        refreshLayout.setHeaderInsetStart(
            refreshLayout.height.toFloat()+DisplayUtils.getStatusBarHeight(
                activity!!
            )
        )

        refreshLayout.setRefreshHeader(
            ClassicsHeader(activity)
                .setPrimaryColorId(R.color.colorTopBackgroundRight)
                .setAccentColorId(R.color.white)
        )
        refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {

                // RefreshHome lets other subscribers reload their data; the refresh spinner is
                // stopped by initHome on success, by SetGuardians, or by showError.
                EventBus.getDefault().post(EventCenter.RefreshHome())

                // An index without article types has no articles to reload; the index itself is
                // fetched again below.
                val articleType = appIndexBean.article?.getOrNull(selectPosition)

                if (null != articleType) presenter.loadArticles(
                    articleType.id
                )
                presenter.appInit()
            }
        })

        // mutate gives each background its own drawable state, so setting alpha here and in the
        // scroll callback leaves other users of the same drawable unchanged; both bars start fully
        // transparent.
        layoutStatusBar.background.mutate().alpha = 0
        layoutTitle.background.mutate().alpha = 0

        // Two listeners share this scroll view: the observable one fades the title and pins the
        // tabs, while the NestedScrollView one detects the bottom.
        scrollView.setOnObservableScrollViewListener(this)

        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                val childAt = v.getChildAt(0)//获取nestedScrollView的唯一子view
                // Example: a 3000 px child in an 1800 px viewport reaches the bottom at scrollY
                // 1200; only exact equality triggers the request.
                if (scrollY == childAt.measuredHeight - v.measuredHeight) {//如果scrollY得到的值和nestedScrollView的可以滚动最大值相同，那么说明滚动到底部了
                    // isLoadMore is read 50 ms later, when the runnable runs, not when the bottom
                    // is reached; Handler() posts to the looper of the current thread, which is
                    // the UI thread here.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {

                            if(isLoadMore) {

                                val articleType = appIndexBean.article[selectPosition]

                                presenter.loadMoreArticles(
                                    articleType.id
                                )
                            }
                        }
                    }, 50)
                }
            }
        })

        // Opens the search screen with extras for the search type and the hint text.
        textViewSearch.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(activity, HomeSearchActivity::class.java)
                intent.putExtra("searchType", 1)
                intent.putExtra("hint", "文章")
                startActivity(intent)
            }
        })

        layoutAdd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {


                // An empty stored token is treated as logged out; showError and the message link
                // use the same test.
                if (SharedPrefsHelper(
                        activity,
                        Constants.PREFS_NAME
                    ).getValue(
                        Constants.KEY_TOKEN,
                        ""
                    ) == ""
                ) {

                    ToastUtils.show("请先登入")
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {

                    startActivity(Intent(activity, AddMemberActivity::class.java))
                }
            }
        })

        qBadgeView = QBadgeView(activity)
        qBadgeView.bindTarget(imageViewMessage)

        // The locally stored user comes back through getLoginBean, which sets the badge.
        presenter.getLocUserBean()

        // Loads the first page for the initial tab only when the index has an article type at that
        // position.
        if(null != appIndexBean.article) {

            if (null != appIndexBean.article.getOrNull(selectPosition)) {

                presenter.loadArticles(appIndexBean.article[selectPosition].id)
            }
        }

        // initDot runs while familyList is still empty, so the dots start hidden; setData then
        // fills the sections, and location starts last.
        initDot()
        setData()

        initLocation()
    }

    /**
     * Rebuilds both tab bars from the article types, tagging each tab with its index so the
     * listeners can map a tab back to appIndexBean.article. On later calls the previous listener
     * is still attached while tabs are re-added, and TabLayout selects the first tab added, so it
     * fires with tag 0.
     */
    private fun setupFragment() {

        tabLayout_sliding_tabs.removeAllTabs()
        tabLayout_sliding_tabs_top.removeAllTabs()

        for ((i: Int, findTag: TagBean) in appIndexBean.article.withIndex()) {

            val tab = tabLayout_sliding_tabs.newTab()
            tab.text = findTag.name
            tab.tag = i
            tabLayout_sliding_tabs.addTab(tab)

            val tab2 = tabLayout_sliding_tabs_top.newTab()
            tab2.text = findTag.name
            tab2.tag = i
            tabLayout_sliding_tabs_top.addTab(tab2)
        }

        val linearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        articleListAdapter.openLoadAnimation()

        recyclerViewArticle.layoutManager = linearLayoutManager

        recyclerViewArticle.isNestedScrollingEnabled = false
        recyclerViewArticle.adapter = articleListAdapter

        articleListAdapter.openLoadAnimation()

        tabLayout_sliding_tabs.setTabTextColors(
            ContextCompat.getColor(
                activity!!,
                R.color.colorTextTitle2
            ),
            ContextCompat.getColor(
                activity!!,
                R.color.colorTextSelect
            )
        )
        tabLayout_sliding_tabs.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                activity!!,
                R.color.colorTextSelect
            )
        )
        ViewCompat.setElevation(tabLayout_sliding_tabs, 10f)
        // The in-content bar updates selectPosition, shows the spinner, loads that type's articles
        // and selects the same tab in the pinned bar.
        tabLayout_sliding_tabs.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {


                val position: Int = tab.tag as Int

                // This check stops the mirrored selection from looping. Tapping tab 2 while on tab
                // 0 sets selectPosition to 2 and selects top tab 2, whose listener then sees 2 ==
                // 2 and returns.
                if (position != selectPosition) {

                    selectPosition = position

                    // setArticles or showError hides the spinner again.
                    loadingView.visibility = View.VISIBLE

                    if (null != appIndexBean.article) {

                        if (null != appIndexBean.article[selectPosition]) {

                            presenter.loadArticles(appIndexBean.article[selectPosition].id)
                        }
                    }

                    if(null !=  tabLayout_sliding_tabs_top.getTabAt(selectPosition)) {
                        var tabAt: TabLayout.Tab =
                            tabLayout_sliding_tabs_top.getTabAt(selectPosition)!!

                        tabAt.select()
                    }
                }
            }
        })


        tabLayout_sliding_tabs_top.setTabTextColors(
            ContextCompat.getColor(
                activity!!,
                R.color.colorTextTitle2
            ),
            ContextCompat.getColor(
                activity!!,
                R.color.colorTextSelect
            )
        )
        tabLayout_sliding_tabs_top.setSelectedTabIndicatorColor(
            ContextCompat.getColor(
                activity!!,
                R.color.colorTextSelect
            )
        )
        ViewCompat.setElevation(tabLayout_sliding_tabs_top, 10f)
        // Mirror of the in-content bar's listener: a tap on the pinned bar loads the articles and
        // then selects the matching in-content tab.
        tabLayout_sliding_tabs_top.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {


                val position: Int = tab.tag as Int

                if (position != selectPosition) {

                    selectPosition = position

                    loadingView.visibility = View.VISIBLE

                    if (null != appIndexBean.article) {

                        if (null != appIndexBean.article[selectPosition]) {

                            presenter.loadArticles(appIndexBean.article[selectPosition].id)
                        }
                    }

                    if(null != tabLayout_sliding_tabs.getTabAt(selectPosition))
                    {
                        var tabAt = tabLayout_sliding_tabs.getTabAt(selectPosition)!!

                        tabAt.select()
                    }
                }
            }
        })

    }

    /**
     * Dots appear only for two or more members; with zero or one there is nothing to switch
     * between, so the row is hidden.
     */
    private fun initDot() {
        mSelectedDrawable = generateDefaultDrawable(Constants.COLOR_SECONDARY)
        mUnselectedDrawable = generateDefaultDrawable(Constants.COLOR_BACKGROUND)

        if(familyList.size > 1){
            createIndicators(familyList)
            layoutDot.visibility = View.VISIBLE
        }else{
            layoutDot.visibility = View.GONE
        }
    }

    /**
     * Gives the child at index the selected drawable and every other child the unselected one; an
     * index outside the child range leaves every dot unselected.
     */
    private fun switchIndicator(index: Int){
        if(null != layoutDot) {
            val childCount = layoutDot.childCount
            if (childCount > 0) {
                for (i in 0..layoutDot.childCount - 1) {
                    if (i == index) {
                        (layoutDot.getChildAt(index) as AppCompatImageView).setImageDrawable(mSelectedDrawable)
                    } else {
                        (layoutDot.getChildAt(i) as AppCompatImageView).setImageDrawable(mUnselectedDrawable)
                    }
                }
            }
        }
    }

    /**
     * Both sides are 6 dp and the corner radius is also 6 dp, more than half a side, so the shape
     * draws as a circle; at density 3 that is 18 px sides with an 18 px radius.
     */
    private fun generateDefaultDrawable(color: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setSize(DisplayUtils.dp2px(activity!!, 6f),
            DisplayUtils.dp2px(activity!!, 6f))
        drawable.cornerRadius = DisplayUtils.dp2px(activity!!, 6f).toFloat()
        drawable.setColor(color)
        return drawable
    }

    /**
     * Clears old views first, so repeated calls do not stack dots; the first dot starts selected
     * to match the carousel's first position.
     */
    private fun createIndicators(list: List<FamilyBean>) {
        layoutDot.removeAllViews()
        val count = list.size
        for (i in 0 until count) {
            val imageView = AppCompatImageView(context)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.leftMargin = DisplayUtils.dp2px(activity!!, 2f)
            params.rightMargin = DisplayUtils.dp2px(activity!!, 2f)
            imageView.minimumWidth = DisplayUtils.dp2px(activity!!, 2f)
            imageView.minimumHeight = DisplayUtils.dp2px(activity!!, 2f)
            imageView.setImageDrawable(if (i == 0) mSelectedDrawable else mUnselectedDrawable)
            layoutDot.addView(imageView, params)
        }
    }

    /**
     * The adapter's load-more path sends the same request as the bottom-of-scroll path, for the
     * currently selected article type.
     */
    override fun onLoadMoreRequested() {

        val articleType = appIndexBean.article[selectPosition]

        presenter.loadMoreArticles(
            articleType.id)
    }

    /**
     * Shows the loading footer while more pages may exist and the end marker once a page came back
     * short.
     */
    private fun loadMoreFresh() {



        if (isLoadMore) {

            layoutLoadMore.visibility = View.VISIBLE
            layoutLoadEnd.visibility = View.GONE
        } else {


            layoutLoadMore.visibility = View.GONE
            layoutLoadEnd.visibility = View.VISIBLE
        }
    }

    /**
     * On Android M and later, location starts only after the permission helper reports a grant; a
     * denial only shows a toast, so myLocation stays null.
     */
    private fun initLocation() {
        //初始化client
        this.locationClient = AMapLocationClient(activity!!.applicationContext)
        this.locationOption = getDefaultOption()
        //设置定位参数
        locationClient.setLocationOption(locationOption)
        // 设置定位监听
        locationClient.setLocationListener(locationListener)


        // Below Android M, permissions are granted at install, so location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            PermissionHelper.getInstance(
                activity
            ).requestLocation(object : PermissionHelper.PermissionCallback {
                @SuppressLint("MissingPermission")
                override fun onGranted() {
                    startLocation()
                }

                override fun onDenied() {

                    ToastUtils.show("未获取到定位权限")
                }
            })
        } else {

            startLocation()
        }

    }

    /**
     * 默认的定位参数
     *
     */
    private fun getDefaultOption(): AMapLocationClientOption {
        // Requests high-accuracy, continuous updates every 2000 ms, with address data, a 30000 ms
        // network timeout, Wi-Fi scanning and the cached fallback enabled.
        val mOption = AMapLocationClientOption()

        /**
         * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
         */
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        /**
         * 设置是否GPS优先
         */
        mOption.isGpsFirst = false
        /**
         * 设置是否返回地址信息
         */
        mOption.isNeedAddress = true
        /**
         * 设置是否只定位一次
         */
        mOption.isOnceLocation = false

        /**
         * 网络请求超时时间，单位是毫秒
         */
        mOption.httpTimeOut = 30000
        /**
         * 设置是否获取最新的一次定位结果
         */
        mOption.isOnceLocationLatest = false
        /**
         * 设置定位间隔，单位是毫秒
         */
        mOption.interval = 2000
        /**
         * 设置是否使用传感器
         */
        mOption.isSensorEnable = false
        /**
         * 设置是否开启wifi扫描，
         */
        mOption.isWifiScan = true



        /**
         * 设置是否开启缓存,当一次定位没有返回有效结果的时候，会取一个历史缓存位置返回
         */
        mOption.isLocationCacheEnable = true
        mOption.geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT

        // setLocationProtocol is a static call on the option class, so it applies to the location
        // library as a whole rather than to this one option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
        return mOption
    }

    /**
     * Re-applies the stored option before starting, so the client always runs with the option
     * built by getDefaultOption.
     */
    private fun startLocation() {

        //设置定位参数
        this.locationClient.setLocationOption(this.locationOption)
        // 启动定位
        this.locationClient.startLocation()
    }

    /**
     * 停止定位
     *
     */
    private fun stopLocation() {
        this.locationClient.stopLocation()
    }

    /**
     * 销毁定位
     *
     */
    private fun destroyLocation() {
        // Called from onDestroy after the EventBus unregister.
        if (null != this.locationClient) {
            this.locationClient.onDestroy()
        }
    }

    /**
     * Fans appIndexBean out to every section, hiding any section whose data is missing or empty.
     * It runs from initView and again from initHome, and setNewData replaces the adapters'
     * contents on each run.
     */
    private fun setData() {

        // These are the hot cities shown in selectLocation's picker.
        hotCities.add(HotCity("北京", "北京", "101010100"))
        hotCities.add(HotCity("上海", "上海", "101020100"))
        hotCities.add(HotCity("广州", "广东", "101280101"))
        hotCities.add(HotCity("深圳", "广东", "101280601"))
        hotCities.add(HotCity("杭州", "浙江", "101210101"))

        setBanner()

        if (null != appIndexBean.goodsList) {
            homeGoodsAdapter.setNewData(appIndexBean.goodsList.data)


            textViewTitle1.text = appIndexBean.goodsList.name

            layoutOptimization.setOnClickListener(object: View.OnClickListener{
                override fun onClick(p0: View?) {

                    DisplayUtils.openUrl(
                        activity!!,
                        appIndexBean.goodsList.link
                    )
                }
            })
            layoutHomeGoods.visibility = View.VISIBLE

        } else {
            layoutHomeGoods.visibility = View.GONE
        }


        // The ad block shows only when activityAdv is non-null and non-empty and its first element
        // is a non-empty list; any failed check hides it. The casts assume nested lists of
        // TagBean.
        if (null != appIndexBean.activityAdv) {
            if (appIndexBean.activityAdv.size > 0) {

                if (null != appIndexBean.activityAdv.get(0)) {
                    if ((appIndexBean.activityAdv.get(0) as List<*>).size > 0) {

                        adGroupAdapter.setNewData(appIndexBean.activityAdv as List<ArrayList<ArrayList<TagBean>>>)

                        layoutAd.visibility = View.VISIBLE
                    } else {
                        layoutAd.visibility = View.GONE
                    }
                } else {
                    layoutAd.visibility = View.GONE
                }
            } else {
                layoutAd.visibility = View.GONE
            }
        } else {
            layoutAd.visibility = View.GONE
        }


        // The tag grid is filled here without a null check, unlike the other sections.
        homeFragmentTagsAdapter.setNewData(appIndexBean.tags)

        if (null != appIndexBean.article) {

            if (appIndexBean.article.size > 0) {

                setupFragment()
            }
        }


        // Only the first adv1 entry is used; the image is loaded only for a non-empty icon, yet
        // the section and its click handler are enabled either way.
        if (null != appIndexBean.adv1) {

            if (appIndexBean.adv1.size > 0) {

                imageViewAdv1.visibility = View.VISIBLE

                if (null != appIndexBean.adv1[0].icon) {
                    if (appIndexBean.adv1[0].icon != "") {

                        Glide.with(
                            activity!!
                        )
                            .load(appIndexBean.adv1[0].icon)
                            .into(imageViewAdv1)
                    }
                }
                imageViewAdv1.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(p0: View?) {

                        DisplayUtils.openUrl(
                            activity!!,
                            appIndexBean.adv1[0].link
                        )
                    }
                })


                layoutAdv1.visibility = View.VISIBLE
            } else {
                layoutAdv1.visibility = View.GONE
            }
        } else {
            layoutAdv1.visibility = View.GONE
        }


    }

    /**
     * Needs a successful fix because myLocation is dereferenced with !!. The located city name
     * drops its last character, so a five-character name becomes four, while onLocate reports the
     * full name; onPick stores the chosen name in city.
     */
    private fun selectLocation() {

        CityPicker.getInstance()
            .setFragmentManager(fragmentManager)
            .enableAnimation(com.tencent.bugly.Bugly.enable)
            .setLocatedCity(
                LocatedCity(
                    myLocation!!.city.substring(0, myLocation!!.city.length - 1),
                    myLocation!!.province,
                    myLocation!!.cityCode
                )
            )
            .setHotCities(hotCities)
            .setOnPickListener(object : OnPickListener {
                override fun onPick(position: Int, data: City) {

                    city = data.name
                }

                override fun onLocate() {
                    CityPicker.getInstance()
                        .locateComplete(
                            LocatedCity(
                                myLocation!!.city,
                                myLocation!!.province,
                                myLocation!!.cityCode
                            ),
                            132
                        )
                }
            })
            .show()

    }


    /**
     * 图片加载
     */
    fun setBanner() {

        // Collects one image address per banner entry, in the same order as appIndexBean.banner,
        // so a click position indexes the matching entry's link.
        val files = ArrayList<String>()

        if (null != appIndexBean.banner) {
            for (i in appIndexBean.banner) {
                files.add("" + i.icon)
            }
        }

        // 图片加载
        banner.setImageLoader(BannerImageLoader())
        // 轮播时间
        banner.setDelayTime(5000)
        // 加载图片集合
        banner.setImages(files)
        // 开始轮播
        banner.start()

        banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                DisplayUtils.openUrl(
                    activity!!,
                    appIndexBean.banner[position].link
                )
            }
        })
    }

    /**
     * Presenter callback for the stored user; a null user leaves the badge unchanged. The true
     * flags mark padding and offsets as dp and the text size as sp, and the badge sits 6 dp in
     * from the top-end corner.
     */
    override fun getLoginBean(userBean: UserBean?) {

        if(null != userBean) {
            qBadgeView.setBadgePadding(
                2f,
                true
            )
                .setShowShadow(false)
                .setBadgeTextSize(
                    12f,
                    true
                )
                .setGravityOffset(
                    6f,
                    6f,
                    true
                )
                .setBadgeGravity(Gravity.END or Gravity.TOP)
                .setBadgeNumber(
                    userBean.message
                )
        }
    }


    /**
     * Setting the span count to the list size puts every tag in one row; GridLayoutManager accepts
     * only a span count of at least 1, so the list must not be empty.
     */
    override fun setTagRecycleListViewAdapter(tagBeanList: List<TagBean>) {

        tagGridManager.setSpanCount(tagBeanList.size)

        homeFragmentTagsAdapter.setNewData(tagBeanList)
    }

    /**
     * Replaces the list for a newly selected or refreshed tab. A page of exactly MAX_COUNT items
     * keeps paging on, and any shorter page, including an empty one, shows the end marker; a
     * non-empty page also scrolls the list back to its first item.
     */
    override fun setArticles(articleBeanList: List<ArticlesBean>) {

        articleListAdapter.setNewData(articleBeanList)

        isLoadMore = articleBeanList.size == Constants.MAX_COUNT


        if(articleBeanList.isNotEmpty()&& null !=  recyclerViewArticle) {


            (recyclerViewArticle.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                0,
                0
            )
        }
        loadMoreFresh()
        loadingView.visibility = View.GONE
    }

    /**
     * Appends a further page; paging stays on only while each appended page is full.
     */
    override fun appendArticles(articleBeanList: List<ArticlesBean>) {

        isLoadMore = articleBeanList.size == Constants.MAX_COUNT

        articleListAdapter.addData(articleBeanList)

        loadMoreFresh()

        loadingView.visibility = View.GONE
    }

    /**
     * Stores the refreshed index, rebuilds every section through setData and ends the refresh
     * animation as a success.
     */
    override fun initHome(appIndexBean: AppIndexBackBean.AppIndexBean) {

        this.appIndexBean = appIndexBean

        setData()
        refreshLayout.finishRefresh()
    }

    /**
     * A logged-out user's failure ends the refresh as a success, while a logged-in user's failure
     * passes false so the header shows a failed refresh; the article spinner is hidden either way.
     */
    override fun showError(function: String) {

        if (SharedPrefsHelper(
                activity,
                Constants.PREFS_NAME
            ).getValue(
                Constants.KEY_TOKEN,
                ""
            ) == ""
        ) {

            Logger.i("homefragment showErr 未登入")

            refreshLayout.finishRefresh()
        } else {

            refreshLayout.finishRefresh(false)
        }

        loadingView.visibility = View.GONE
    }

    override fun viewName(): String {
        return "首页"
    }

    override fun initContentView(): Int {
        return R.layout.fragment_home
    }

    /**
     * y is the scroll offset. Below the banner's height, opacity rises at twice the scroll rate:
     * with a 600 px banner, y 150 gives alpha 63.75, truncated to 63 and doubled to 126, and from
     * y 300 on the bars are fully opaque.
     */
    override fun onObservableScrollViewListener(
        x: Int,
        y: Int,
        oldx: Int,
        oldy: Int
    ) {

        if(y <= 0){

            layoutStatusBar.background.mutate().alpha = 0
            layoutTitle.background.mutate().alpha = 0

        }else if(y in 1..(banner.height - 1)){

            val alpha = 1.0f *y / banner.height *255

            if(alpha * 2 < 255) {


                val offset = alpha.toInt() * 2

                layoutStatusBar.background.mutate().alpha = offset
                layoutTitle.background.mutate().alpha = offset
            }else{

                layoutStatusBar.background.mutate().alpha = 255
                layoutTitle.background.mutate().alpha = 255
            }
        }else {

            layoutStatusBar.background.mutate().alpha = 255
            layoutTitle.background.mutate().alpha = 255
        }

            // Shows the pinned tab bar once the in-content bar's top on screen reaches the bottom
            // of the status bar plus the title bar, and hides it again below that line; the
            // visibility checks skip redundant updates.
            val postition = IntArray(2)

            tabLayout_sliding_tabs.getLocationOnScreen(postition)

            val top:Int =
                DisplayUtils.getStatusBarHeight(activity!!) +
                        layoutTitle.height

            if(postition[1] <= top) {

                if (layoutTabTop.visibility == View.GONE) {

                    layoutTabTop.visibility = View.VISIBLE
                }
            }

            if (postition[1] > top) {

                if (layoutTabTop.visibility == View.VISIBLE) {

                    layoutTabTop.visibility = View.GONE
                }
            }
    }

    /**
     * Unregisters from EventBus and destroys the location client, undoing the setup done in
     * initView and initLocation.
     */
    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)

        destroyLocation()
    }

    /**
     * On logout, the member list is cleared, the add-member entry is shown again and the dots are
     * hidden through initDot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.Logout) {

        familyList.clear()
        homeFragmentMemberAdapter.setNewData(familyList)
        layoutMember.visibility = View.GONE
        layoutAdd.visibility = View.VISIBLE

        initDot()
    }

    /**
     * Applies the same badge styling as getLoginBean, taking the message count from the logged-in
     * user in the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.LoginSuccess) {

        qBadgeView.setBadgePadding(
            2f,
            true
        )
            .setShowShadow(false)
            .setBadgeTextSize(
                12f,
                true
            )
            .setGravityOffset(
                6f,
                6f,
                true
            )
            .setBadgeGravity(Gravity.END or Gravity.TOP)
            .setBadgeNumber(
                messageEvent.loginBean.user.message
            )
    }

    /**
     * Each event replaces the message icon's click handler with one that opens this event's link;
     * the login state is checked at click time, not when the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.MessageLink) {

        imageViewMessage.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                if (SharedPrefsHelper(
                        activity,
                        Constants.PREFS_NAME
                    ).getValue(
                        Constants.KEY_TOKEN,
                        ""
                    ) == ""){

                    ToastUtils.show("请先登入")
                    startActivity(Intent(activity, LoginActivity::class.java))
                }else {

                    DisplayUtils.openUrl(
                        activity!!,
                        messageEvent.link
                    )
                }
            }
        })
    }

    /**
     * Keeps only entries whose add flag is false, storing each one's index in the original list in
     * no, so numbering can skip. Given three entries where entry 1 is flagged, the kept entries
     * get 0 and 2; the event's own beans are modified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.SetGuardians) {

        familyList.clear()

        for ((i: Int, e: FamilyBean) in messageEvent.guardiansBeans.withIndex()) {
            if (!e.add) {

                e.no = i
                familyList.add(e)
            }
        }

        if (familyList.isEmpty()) {

            layoutMember.visibility = View.GONE
            layoutAdd.visibility = View.VISIBLE
        } else {

            layoutMember.visibility = View.VISIBLE
            layoutAdd.visibility = View.GONE
        }


        homeFragmentMemberAdapter.setNewData(familyList)

        refreshLayout.finishRefresh()


        initDot()
    }

    /**
     * Maps a GPS status code from the location quality report to a message; any other code yields
     * an empty string.
     */
    private fun getGPSStatusString(statusCode: Int): String {
        var str = ""
        when (statusCode) {
            AMapLocationQualityReport.GPS_STATUS_OK -> str = "GPS状态正常"
            AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER -> str = "手机中没有GPS Provider，无法进行GPS定位"
            AMapLocationQualityReport.GPS_STATUS_OFF -> str = "GPS关闭，建议开启GPS，提高定位质量"
            AMapLocationQualityReport.GPS_STATUS_MODE_SAVING -> str =
                "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量"
            AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION -> str = "没有GPS定位权限，建议开启gps定位权限"
        }
        return str
    }
}
