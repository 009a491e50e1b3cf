/*
 * Launch screen that fetches startup data through its presenter, saves it to preferences, then
 * requests banner data, whose arrival opens the guide on first launch or the main screen
 * otherwise. Control runs initView, then presenter.start(), then initSuccess or initErr.
 * initSuccess leads to enterHomeActivity, which on first launch preloads the guide images with
 * Glide. It asks for the banner when all images have loaded or after 5 seconds, whichever comes
 * first. initErr repeats start up to five times before going straight to the main screen.
 * onDestroy drops pending handler callbacks.
 */
package com.evtavex.jinglelife.core.welcome

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.webkit.WebStorage
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.AppIndexBackBean
import com.evtavex.jinglelife.bean.WelcomeBannerBean
import com.evtavex.jinglelife.bean.WelcomeInitBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.main.MainActivity
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.google.gson.Gson
import com.orhanobut.logger.Logger

class WelcomeActivity : BaseActivity(), WelcomeContract.View {

    override lateinit var presenter: WelcomeContract.Presenter
    lateinit var sp: SharedPrefsHelper
    /**
     * Counts start attempts that ended in initErr.
     */
    private var tempErr = 0                                    //初始化出错标记
    private var welcomeInitBean = WelcomeInitBean()            //首页接口 数据
    private var isFirstOpen = true                             //第一次打开
    private val imagelist = ArrayList<WelcomeBannerBean>()     //暂时声明一个数据集合，将图片URL放进去

    override fun initView() {
        presenter = WelcomePresenter(this)
        sp = SharedPrefsHelper(this, Constants.PREFS_NAME)
        //判断 是否是第一次启动
        isFirstOpen = sp.getValue(Constants.KEY_IS_FIRST_IN, true) as Boolean
        presenter.start()
        // Clears all WebView web storage on every launch.
        WebStorage.getInstance().deleteAllData()
    }


    private fun enterHomeActivity() {
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height
        // For example, a 1080x2340 display gives about 2.17, which is above 1.8 and is logged as
        // full screen.
        val scale = height.toFloat() / width
        if (scale > 1.8) {
            Logger.d("当前手机为全面屏")
        }
        // The width is stored so other screens can read it from preferences.
        sp.putValue(Constants.KEY_SCREEN_WIDTH, width)
        Logger.d("screenWidth = $width  screenHeight = $height   长宽比 = $scale")
        if (isFirstOpen) {
            // Only the first guide-image group is used; a start tried again after an error lists it anew.
            imagelist.clear()
            if (welcomeInitBean.guideImages != null && welcomeInitBean.guideImages.size > 0) {
                val list = welcomeInitBean.guideImages[0]
                for (item in list.items) {
                    // Each guide image starts as not loaded, and the Glide listener below flips
                    // it.
                    imagelist.add(WelcomeBannerBean("" + item.content, false))
                }
            }


            for (welcomeBannerBean in imagelist) {
                //预加载引导页的图片
                try {
                    // DiskCacheStrategy.DATA keeps the downloaded original on disk, so the guide
                    // banner can load it again from the cache.
                    Glide.with(this)
                        .load(welcomeBannerBean.url)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                welcomeBannerBean.load = true
                                checkStart()
                                // Returning false lets Glide finish the request as usual.
                                return false
                            }

                            // A failed image stays unloaded, so checkStart never passes and only
                            // the 5-second timer moves on.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                return false
                            }

                        })
                        .preload()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // This is the fallback when some images are slow or fail to load. If checkStart
            // already asked for the banner, setBanner ignores the later call.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    presenter.initBanner()
                }
            }, 5000)


        } else {
            // On later launches no preloading is needed, and imagelist stays empty.
            presenter.initBanner()
        }


    }

    /**
     * 检测所有图片是否加载完毕，
     * 如果是，启动
     */
    private fun checkStart() {
        // This is called only from a load callback, so imagelist is non-empty here and one
        // unloaded item blocks the start.
        var checkAll = true
        for (welcomeBannerBean in imagelist) {
            if (!welcomeBannerBean.load) {
                checkAll = false
            }
        }
        if (checkAll) {
            presenter.initBanner()
        }
    }

    override fun initSuccess(welcomeInitBean: WelcomeInitBean) {
        this.welcomeInitBean = welcomeInitBean
        // The startup data is stored as JSON under "WelcomeInitBean" for reading elsewhere.
        SharedPrefsHelper( this, Constants.PREFS_NAME).putValue("WelcomeInitBean", Gson().toJson(welcomeInitBean))

        enterHomeActivity()
    }

    override fun setBanner(appIndexBean: AppIndexBackBean.AppIndexBean) {
        // The image check and the 5-second timer may both ask for the banner: only the first
        // answer opens the next screen.
        if (isFinishing) return
        SharedPrefsHelper(this, Constants.PREFS_NAME).putValue("AppIndexBean", Gson().toJson(appIndexBean))
        var intent = Intent(this, MainActivity::class.java)
        if (isFirstOpen) {
            intent = Intent(this, GuideActivity::class.java)
        }
        // The list is attached on every path. It is empty when the main screen is opened.
        intent.putExtra("imagelist", imagelist)
        startActivity(intent)
        finish()
    }

    override fun initErr() {
        // Five retries are allowed, so the sixth error opens the main screen without startup data.
        if (tempErr < 5) {
            presenter.start()
            tempErr++
        } else {
            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing callbacks stops the pending 5-second task from calling initBanner after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The Handler is created with the activity, before initView runs, on the thread that builds
     * it.
     */
    private val handler = Handler()


    override fun initContentView(): Int {
        return R.layout.activity_welcome
    }

    override fun viewName(): String {
        return "欢迎页"
    }


}
