package com.evtavex.jinglelife

import android.app.Application
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.tencent.tinker.entry.DefaultApplicationLike
import org.litepal.LitePal

/**
 * The app's own start-up, run by Tinker's MyApplication shell (which names this class as a
 * string): logging, the local database, push registration and the image loaders.
 */
class MyApplicationLike(
    application: Application,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent
) : DefaultApplicationLike(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
    applicationStartMillisTime, tinkerResultIntent) {

    override fun onCreate() {
        super.onCreate()
        val app = application
        mApplication = app
        Logger.addLogAdapter(AndroidLogAdapter())
        LitePal.initialize(app)
        JPushInterface.init(app)
        ToastUtils.init(app)
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app))
    }

    companion object {
        /** The running Application, set when it starts. */
        lateinit var mApplication: Application

        fun getApplication(): Application = mApplication

        fun getContext(): Context = mApplication

        /** This phone's push registration id ("" until push registration has finished). */
        fun getRegistrationId(): String = JPushInterface.getRegistrationID(mApplication) ?: ""
    }
}
