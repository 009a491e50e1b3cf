/*
 * Runs the shop tab: it creates its presenter, wires up the scroll, refresh, list and badge views,
 * then asks the presenter for the shop index and the user. The presenter answers through the
 * contract callbacks, which fill the banner, the ad slots, the brand strip, the free-postage grid,
 * the paged goods grid and the cart and message badges. Scrolling over the banner fades in the
 * header and switches the system bar icon style. Reaching the bottom requests the next page only
 * while isLoadMore is set, and the page callbacks are what set isLoadMore.
 */
package com.evtavex.jinglelife.core.main.shop

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evtavex.jinglelife.R
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.adapter.BrandsAdapter
import com.evtavex.jinglelife.adapter.GoodsAdapter
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.bean.GoodsBackBean
import com.evtavex.jinglelife.bean.GoodsBean
import com.evtavex.jinglelife.bean.ShopIndexBackBean
import com.evtavex.jinglelife.bean.TagBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.login.logincode.LoginActivity
import com.evtavex.jinglelife.core.search.HomeSearchActivity
import com.evtavex.jinglelife.loader.BannerImageLoader
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.ObservableScrollView
import com.evtavex.jinglelife.view.SelectableRoundedImageView
import com.evtavex.jinglelife.view.badgeview.QBadgeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.youth.banner.Banner

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the contract view for the presenter and as the scroll listener that drives header
 * opacity; it also receives EventBus events between initView and onDestroy.
 */
class ShopFragment : BaseFragment(),  ShopFragmentContract.View, ObservableScrollView.OnObservableScrollViewListener {

    /**
     * Assigned at the start of initView, so any presenter-driven callback or listener firing
     * before that would hit an uninitialised property.
     */
    override lateinit var  presenter: ShopFragmentContract.Presenter

    /**
     * Holds the paged goods list: the first page replaces its data and later pages are appended to
     * it.
     */
    private val goodsAdapter = GoodsAdapter()
    /**
     * Backs the two-column free-postage grid, filled once per shop-index response.
     */
    private val exemptionGoodsAdapter = GoodsAdapter()
    /**
     * Backs the horizontal brand strip; its items are TagBean entries whose link is opened on
     * click.
     */
    private val brandsAdapter = BrandsAdapter()
    /**
     * True only when the last page received held exactly Constants.PAGE_SIZE items; the
     * bottom-of-scroll handler reads it before asking for more.
     */
    private var isLoadMore = false
    /**
     * Cart badge, bound to the cart icon in initView; setCartCount and getShopIndex depend on that
     * having run.
     */
    private lateinit var qBadgeView: QBadgeView
    /**
     * Message badge, bound to the message icon in initView and updated by getLoginBean and the
     * login-success event.
     */
    private lateinit var qBadgeViewMessage: QBadgeView
    /**
     * Header opacity on a 0-255 scale before doubling; it is written only while the scroll offset
     * lies inside the banner height, and onHiddenChanged reuses it.
     */
    private var alphaTmp:Float = 0f

    override fun viewName(): String {
        return "商城"
    }

    override fun initContentView(): Int {
        return R.layout.fragment_shop
    }

    override fun initView() {
        // Created first because the refresh and scroll listeners below and the requests at the end
        // of this method all call it.
        presenter = ShopFragmentPresenter(this)
        /**
         * 註冊Eventbus 事件
         */
        EventBus.getDefault().register(this)
        //状态栏高度的设置
        val statusBarLayout = view!!.findViewById<RelativeLayout>(R.id.layoutStatusBar)
        // The placeholder is given the system status bar height so the header leaves room for the
        // bar, since the window is laid out fullscreen by setStatusBarColor.
        val layoutParams = statusBarLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(activity!!)
        view!!.findViewById<RelativeLayout>(R.id.layoutStatusBar).layoutParams = layoutParams
        //smartLayout的加载
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        // The header inset is the layout's current height plus the status bar height; for example,
        // a height of 0 and a 72px bar give an inset of 72.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setHeaderInsetStart(view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).height + DisplayUtils.getStatusBarHeight(
                activity!!
            ).toFloat())
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setRefreshHeader(ClassicsHeader(activity).setPrimaryColorId(R.color.colorTopBackgroundRight).setAccentColorId(R.color.white))
        //下拉刷新
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener{
                // A pull re-requests data through the presenter; the indicator is closed by
                // finishRefresh in getShopIndex and in setGoodsRecycleListViewAdapter.
                override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                    presenter.refresh()
                }
            })
        //透明度的实现
        val mDrawable = view!!.findViewById<RelativeLayout>(R.id.layoutStatusBar).background.mutate()
        mDrawable.alpha = 0
        val mDrawable2 = view!!.findViewById<RelativeLayout>(R.id.layoutTitle).background.mutate()
        mDrawable2.alpha = 0
        //scroll的监听
        view!!.findViewById<ObservableScrollView>(R.id.scrollView).setOnObservableScrollViewListener(this)
        // A second listener, separate from the opacity one, used only to detect the bottom of the
        // content.
        view!!.findViewById<ObservableScrollView>(R.id.scrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                val child = v.getChildAt(0)
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height; for example, 3000 and 1800 give 1200. The comparison is exact equality.
                if (scrollY == child.measuredHeight - v.measuredHeight) {
                    // The 50 ms delay re-reads isLoadMore when it runs, so a page that has just
                    // arrived with fewer than PAGE_SIZE items stops the request.
                    Handler().postDelayed(object : Runnable{
                        override fun run() {
                            if (isLoadMore){
                                presenter.loadMore()
                            }
                        }
                    },50)
                }
            }
        })
        //搜索的开启
        view!!.findViewById<TextView>(R.id.textViewSearch).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the search screen with search type 1 and a hint text passed as extras.
                val intent = Intent(activity, HomeSearchActivity::class.java)
                intent.putExtra("searchType", 1)
                intent.putExtra("hint", "文章")
                startActivity(intent)
            }
        })

        //brands数据紧凑recycler的初始化
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // The brand strip scrolls horizontally, and nested scrolling is turned off so its vertical
        // movement follows the outer scroll view.
        brandsAdapter.openLoadAnimation()
        view!!.findViewById<RecyclerView>(R.id.recyclerViewBrands).layoutManager =
            layoutManager
        view!!.findViewById<RecyclerView>(R.id.recyclerViewBrands).isNestedScrollingEnabled = false
        view!!.findViewById<RecyclerView>(R.id.recyclerViewBrands).adapter = brandsAdapter
        brandsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                // Items are cast to TagBean, and the brand's link is opened through DisplayUtils.
                val brandsBean = adapter!!.data[position] as TagBean
                DisplayUtils.openUrl(
                    activity!!, brandsBean.link
                )
            }
        })

        //exemptionGoods初始化
        val layoutManager2 = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        // Two-column vertical grid; nested scrolling is off so the outer scroll view does all
        // vertical scrolling.
        exemptionGoodsAdapter.openLoadAnimation()
        view!!.findViewById<RecyclerView>(R.id.recyclerViewExemptionGoods).layoutManager =
            layoutManager2
        view!!.findViewById<RecyclerView>(R.id.recyclerViewExemptionGoods).isNestedScrollingEnabled = false
        view!!.findViewById<RecyclerView>(R.id.recyclerViewExemptionGoods).adapter = exemptionGoodsAdapter
        exemptionGoodsAdapter.setOnItemClickListener(
            object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                    // The clicked item is cast to GoodsBean and its url is opened.
                    val goodsBean = adapter!!.getItem(position) as GoodsBean
                    DisplayUtils.openUrl(
                        activity!!, goodsBean.url
                    )
                }

            }
            )

        //goodsList
        val layoutManager3 = GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false)
        // Same two-column setup as the free-postage grid, but this adapter grows page by page.
        goodsAdapter.openLoadAnimation()
        view!!.findViewById<RecyclerView>(R.id.recyclerViewGoods).layoutManager =
            layoutManager3
        view!!.findViewById<RecyclerView>(R.id.recyclerViewGoods).isNestedScrollingEnabled = false
        view!!.findViewById<RecyclerView>(R.id.recyclerViewGoods).adapter = goodsAdapter
        goodsAdapter!!.setOnItemClickListener(
            object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                    // The clicked item is cast to GoodsBean and its url is opened.
                    val goodsBean = adapter!!.getItem(position) as GoodsBean
                    DisplayUtils.openUrl(
                        activity!!, goodsBean.url
                    )

                }

            }
        )

        //购物车监听跳转
        view!!.findViewById<ImageView>(R.id.imageViewCart).setOnClickListener {
            // 购物车链接在首页数据返回后再绑定
        }

        //初始化小红点控件
        qBadgeView = QBadgeView(activity).apply {
            // The badge is attached to the cart icon; its number and style are applied later by
            // getShopIndex or setCartCount.
            bindTarget(view!!.findViewById<ImageView>(R.id.imageViewCart))
        }
        qBadgeViewMessage = QBadgeView(activity).apply {
            // The badge is attached to the message icon; its count comes from getLoginBean or the
            // login-success event.
            bindTarget(view!!.findViewById<ImageView>(R.id.imageViewMessage))
        }


        //请求操作
        presenter!!.loadShopIndex()
        presenter!!.loadUser()
    }


    /**
     * Each banner is turned into an image string. String concatenation makes a null icon the text
     * "null", and a null list gives an empty banner.
     */
    private fun setBanner(banners: List<TagBean>?) {
        //处理banner
        val list : MutableList<String> = mutableListOf<String>()
        if (banners!=null){
            for (each in banners){
                list.add(""+each.icon)
            }
        }

        //设置banner
        view!!.findViewById<Banner>(R.id.banner).setImageLoader(BannerImageLoader())
        // Pages rotate every 5000 ms.
        view!!.findViewById<Banner>(R.id.banner).setDelayTime(5000)
        view!!.findViewById<Banner>(R.id.banner).setImages(list)
        view!!.findViewById<Banner>(R.id.banner).start()
        // The click position indexes banners directly; this works because list was built with one
        // entry per banner in the same order.
        view!!.findViewById<Banner>(R.id.banner).setOnBannerListener { position ->
            DisplayUtils.openUrl(
                activity!!,
                banners!![position]!!.link
            )
        }
    }

    /**
     * Only acts on API 23 and above. Type 1 keeps the fullscreen layout with the
     * light-navigation-bar flag, for the transparent header. Any other value sets the
     * light-status-bar flag, for the opaque header.
     */
    private fun setStatusBarColor(type:Int){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (type==1){
                val window = activity!!.window
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }else{
                val window = activity!!.window
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * Shows the "loading more" footer while more pages are expected, otherwise the end footer; the
     * two are never both visible.
     */
    private fun updateLoadMoreView(){
        if (isLoadMore){
            view!!.findViewById<View>(R.id.layoutLoadMore).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.layoutLoadEnd).visibility = View.GONE
        }else{
            view!!.findViewById<View>(R.id.layoutLoadMore).visibility = View.GONE
            view!!.findViewById<View>(R.id.layoutLoadEnd).visibility = View.VISIBLE
        }
    }

    /**
     * On hide, style 1 is restored. On show, the style is picked from the last alphaTmp using the
     * same 85 threshold as the scroll handler; for example, alphaTmp 50 doubles to 100, which is
     * not below 85, so style 2 is used.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden){
            setStatusBarColor(1)
        }else if (alphaTmp*2<85){
            setStatusBarColor(1)
        } else{
            setStatusBarColor(2)
        }
    }

    /**
     * A null user leaves the message badge unchanged; otherwise its count is set to the user's
     * message number.
     */
    override fun getLoginBean(bean: UserBean?) {
        if (bean!=null){
            qBadgeViewMessage.setBadgePadding(2F, true)
                .setShowShadow(false)
                .setBadgeTextSize(12F, true)
                .setGravityOffset(6F, 6F, true)
                .setBadgeGravity(Gravity.TOP or Gravity.END)
                .setBadgeNumber(bean.message)
        }
    }
    override fun onDestroy() {
        // Balances the register call in initView so the bus stops delivering to this fragment.
        super.onDestroy()
        /** EvenBus 解除订阅  */
        EventBus.getDefault().unregister(this)
    }


    //根据坐标设置alpha
    override fun onObservableScrollViewListener(l: Int, t: Int, oldl: Int, oldt: Int) {
        //处理透明度
        if (t<= 0){
                // At or above the top, both bars go transparent and the light search background,
                // bar style 1 and the light message icon are restored; alphaTmp is left as it was.
                val mDrawable = view!!.findViewById<RelativeLayout>(R.id.layoutStatusBar).background.mutate()
                mDrawable.alpha = 0
                val mDrawable2 = view!!.findViewById<RelativeLayout>(R.id.layoutTitle).background.mutate()
                mDrawable2.alpha = 0
            view!!.findViewById<TextView>(R.id.textViewSearch).setBackgroundResource(R.drawable.shape_home_search_background)
            setStatusBarColor(1)
            view!!.findViewById<ImageView>(R.id.imageViewMessage).setImageResource(R.drawable.message)
        }else if (0<t && t<view!!.findViewById<Banner>(R.id.banner).height){
            // Opacity scales with how far the banner has been scrolled; for example, a 600px
            // banner at t=150 gives 63.75.
            alphaTmp = 255f * (t.toFloat()/view!!.findViewById<Banner>(R.id.banner).height.toFloat())
                // The value is doubled so full opacity comes at half the banner height: 63.75
                // becomes 63, then 126. At t=300, 127.5 doubled is not below 255, so alpha is 255.
                if (alphaTmp*2 < 255){
                    val mDrawable = view!!.findViewById<RelativeLayout>(R.id.layoutStatusBar).background.mutate()
                    mDrawable.alpha = (alphaTmp.toInt() * 2)
                    val mDrawable2 = view!!.findViewById<RelativeLayout>(R.id.layoutTitle).background.mutate()
                    mDrawable2.alpha = (alphaTmp.toInt() * 2)
                }else{
                    val mDrawable = view!!.findViewById<RelativeLayout>(R.id.layoutStatusBar).background.mutate()
                    mDrawable.alpha = 255
                    val mDrawable2 = view!!.findViewById<RelativeLayout>(R.id.layoutTitle).background.mutate()
                    mDrawable2.alpha = 255
                }

            // The icon and bar style switch when the doubled value reaches 85; with a 600px banner
            // that happens at t=100, since 85/510 of 600 is 100.
            if (alphaTmp*2<85){
                view!!.findViewById<TextView>(R.id.textViewSearch).setBackgroundResource(R.drawable.shape_home_search_background)
                setStatusBarColor(1)
                view!!.findViewById<ImageView>(R.id.imageViewMessage).setImageResource(R.drawable.message)
            }else{
                view!!.findViewById<TextView>(R.id.textViewSearch).setBackgroundResource(R.drawable.shape_edittext)
                setStatusBarColor(2)
                view!!.findViewById<ImageView>(R.id.imageViewMessage).setImageResource(R.drawable.message_black)
            }

        }else{
            // Once past the banner, the header is fully opaque with the dark-icon style, whatever
            // alphaTmp last held.
            val mDrawable = view!!.findViewById<RelativeLayout>(R.id.layoutStatusBar).background.mutate()
            mDrawable.alpha = 255
            val mDrawable2 = view!!.findViewById<RelativeLayout>(R.id.layoutTitle).background.mutate()
            mDrawable2.alpha = 255
            view!!.findViewById<TextView>(R.id.textViewSearch).setBackgroundResource(R.drawable.shape_edittext)
            setStatusBarColor(2)
            view!!.findViewById<ImageView>(R.id.imageViewMessage).setImageResource(R.drawable.message_black)
        }

    }


    /**
     * Handles the first page of goods: it sets the section title, binds the arrow to the section
     * link, replaces the adapter data, decides whether paging continues and closes the refresh
     * indicator.
     */
    override fun setGoodsRecycleListViewAdapter(goodsList: GoodsBackBean.GoodsListBean) {
        //标题
        view!!.findViewById<TextView >(R.id.textViewTitle3).text = goodsList.name
        view!!.findViewById<ImageView>(R.id.imageViewNext3).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                DisplayUtils.openUrl(
                    activity!!,
                    goodsList.link
                )
            }
        })

        goodsAdapter!!.setNewData(goodsList.goodsList)
        // A full page (size equal to PAGE_SIZE) is taken to mean more may follow; a shorter page
        // ends paging. A null list throws here.
        if (goodsList.goodsList!!.size == Constants.PAGE_SIZE) {
            isLoadMore = true
        }else{
            isLoadMore = false
        }
        updateLoadMoreView()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }


    /**
     * Handles a later page: it appends to the existing data and applies the same full-page rule,
     * so a short page turns paging off.
     */
    override fun setMoreGoodsRecycleListViewAdapter(goodsList: List<GoodsBean>) {
        if (goodsList.size == Constants.PAGE_SIZE) {
            isLoadMore = true
        }else{
            isLoadMore = false
        }
        goodsAdapter.addData(goodsList)
        updateLoadMoreView()
    }

    /**
     * Fills the non-paged parts of the screen from one response and then closes the refresh
     * indicator. brands, its data and freePostageGoods must be non-null, or the !! checks throw.
     */
    override fun getShopIndex(shopIndexBackBeanData: ShopIndexBackBean.DataBean) {
        //banner设置
        setBanner(shopIndexBackBeanData.banners)

        //处理广告栏1
        if (shopIndexBackBeanData.adv != null){
            // The ad slot is shown only when an icon exists; otherwise it is hidden, whether adv
            // itself is null or only its icon is.
            if (shopIndexBackBeanData.adv!!.icon != null){
                Glide.with(activity!!).load((shopIndexBackBeanData.adv!!.icon)).into(
                    view!!.findViewById<SelectableRoundedImageView>(R.id.imageViewAd1))
                view!!.findViewById<RelativeLayout>(R.id.layoutAd1).visibility = View.VISIBLE
            }else { view!!.findViewById<RelativeLayout>(R.id.layoutAd1).visibility = View.GONE }
        }else { view!!.findViewById<RelativeLayout>(R.id.layoutAd1).visibility = View.GONE }

        if (shopIndexBackBeanData.adv != null){
            // A click handler is bound only when a link exists; a response without a link leaves
            // any earlier handler in place.
            if (shopIndexBackBeanData.adv!!.link != null){
                view!!.findViewById<RelativeLayout>(R.id.layoutAd1).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {
                        DisplayUtils.openUrl(
                            activity!!,
                            shopIndexBackBeanData.adv!!.link
                        )
                    }
                })
            }
        }


        //处理广告栏2
        if (shopIndexBackBeanData.adv2 != null){
            // The second ad slot follows the same rule as the first: it is visible only with a
            // non-null icon.
            if (shopIndexBackBeanData.adv2!!.icon != null){
                Glide.with(activity!!).load((shopIndexBackBeanData.adv2!!.icon)).into(
                    view!!.findViewById<SelectableRoundedImageView>(R.id.imageViewAd2))
                view!!.findViewById<RelativeLayout>(R.id.layoutAd2).visibility = View.VISIBLE
            }else { view!!.findViewById<RelativeLayout>(R.id.layoutAd2).visibility = View.GONE }
        }else { view!!.findViewById<RelativeLayout>(R.id.layoutAd2).visibility = View.GONE }

        if (shopIndexBackBeanData.adv2 != null){
            // As with the first slot, the click handler is bound only when a link is present.
            if (shopIndexBackBeanData.adv2!!.link != null){
                view!!.findViewById<RelativeLayout>(R.id.layoutAd2).setOnClickListener(object :
                    View.OnClickListener{
                    override fun onClick(v: View?) {
                        DisplayUtils.openUrl(
                            activity!!,
                            shopIndexBackBeanData.adv2!!.link
                        )
                    }
                })
            }
        }

        //处理品牌推荐
        view!!.findViewById<TextView>(R.id.textViewTitle1).text = shopIndexBackBeanData.brands!!.name
        // The arrow is made visible only for more than 6 brands; with 6 or fewer its visibility is
        // not touched here.
        if (shopIndexBackBeanData.brands!!.data!!.size > 6){
            view!!.findViewById<ImageView>(R.id.imageViewNext1).visibility = View.VISIBLE

            view!!.findViewById<ImageView>(R.id.imageViewNext1).setOnClickListener(object :
                View.OnClickListener{
                override fun onClick(v: View?) {
                    DisplayUtils.openUrl(
                        activity!!,
                        shopIndexBackBeanData.brands!!.link
                    )
                }
            })
        }


        //处理免邮
        view!!.findViewById<TextView>(R.id.textViewTitle2).text = shopIndexBackBeanData.freePostageGoods!!.name

        // The free-postage arrow is always bound to that section's link.
        view!!.findViewById<ImageView>(R.id.imageViewNext2).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                DisplayUtils.openUrl(
                    activity!!,
                    shopIndexBackBeanData.freePostageGoods!!.link
                )
            }
        })

        /**
         * listview的初始化
         */
        brandsAdapter.setNewData(shopIndexBackBeanData.brands!!.data)
        // Both lists are replaced, not appended, so a refresh shows only the latest brands and
        // free-postage goods.
        exemptionGoodsAdapter.setNewData(shopIndexBackBeanData.freePostageGoods!!.data)

        //小红点设置
        if (shopIndexBackBeanData.cart!=null){
            // The badge is set only when cart data is present. The value is converted to Double
            // and then to Int, so 3.7 shows as 3; a null value throws.
            qBadgeView.setBadgePadding(2F, true)
                .setShowShadow(false)
                .setBadgeTextSize(12F, true)
                .setGravityOffset(0F, 0F, true)
                .setBadgeGravity(Gravity.TOP or Gravity.END)
                .setBadgeNumber(shopIndexBackBeanData.cart!!.value!!.toDouble().toInt())
            // This replaces the empty placeholder listener from initView, but only when the cart
            // has a link.
            if (shopIndexBackBeanData.cart!!.link != null){
                view!!.findViewById<ImageView>(R.id.imageViewCart).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        DisplayUtils.openUrl(
                            activity!!,
                            shopIndexBackBeanData.cart!!.link
                        )
                    }
                })
            }


        }

        // Ends the pull-to-refresh started in initView's listener; it is also called when the
        // first goods page arrives.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

    }

    override fun setCartCount(count: Int) {
        // Uses the same style as the cart badge in getShopIndex, so the two callers look the same.
        qBadgeView.setBadgePadding(2F, true)
            .setShowShadow(false)
            .setBadgeTextSize(12F, true)
            .setGravityOffset(0F, 0F, true)
            .setBadgeGravity(Gravity.TOP or Gravity.END)
            .setBadgeNumber(count)
    }

    override fun onResume() {
        super.onResume()
        // The cart count is re-requested every time the fragment resumes, so the badge follows
        // changes made on other screens.
        presenter!!.loadCartCount()
    }

    override fun loginErr(message: String) {
        // Errors from the presenter are shown as a toast, and nothing on screen is reset.
        ToastUtils.show(message)
    }

    /**
     * Until this event arrives, the message icon has no click handler bound here. Each event
     * replaces the handler with one that opens the event's link.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(getLinkBean: EventCenter.MessageLink) {
        //消息
        view!!.findViewById<ImageView>(R.id.imageViewMessage).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                // A stored token equal to the empty default sends the user to the login screen
                // with a prompt instead of opening the link.
                if (SharedPrefsHelper(activity, Constants.SP_NAME).getValue(Constants.SP_TOKEN, "") == "") {
                    ToastUtils.show("请先登入")
                    startActivity(Intent(activity, LoginActivity::class.java))
                }else{
                    DisplayUtils.openUrl(
                        activity!!,
                        getLinkBean.link
                    )
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(getLoginSuccess: EventCenter.LoginSuccess) {
        // After a successful login, the message badge is set from the user carried by the event,
        // using the same style as getLoginBean.
        qBadgeViewMessage.setBadgePadding(2F, true)
            .setShowShadow(false)
            .setBadgeTextSize(12F, true)
            .setGravityOffset(6F, 6F, true)
            .setBadgeGravity(Gravity.TOP or Gravity.END)
            .setBadgeNumber(getLoginSuccess.loginBean.user.message)
    }
}
