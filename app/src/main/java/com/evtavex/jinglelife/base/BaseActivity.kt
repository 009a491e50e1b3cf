package com.evtavex.jinglelife.base

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.evtavex.jinglelife.statusbar.StatusBarUtil
import com.evtavex.jinglelife.toast.PermissionHelper

/**
 * Every screen: the status bar is made transparent and the layout drawn beneath it (screens size
 * their own status-bar spacer), then the layout from initContentView() is set and initView() is
 * called, where the views are bound.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var savedInstanceState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.savedInstanceState = savedInstanceState
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT)
        setContentView(initContentView())
        initView()
    }

    /** The layout of this screen; Java screens give it by getLayoutId(). */
    open fun initContentView(): Int = getLayoutId()

    protected open fun getLayoutId(): Int = 0

    abstract fun initView()

    /** The screen's name, e.g. for logs; screens give it by viewName(), getViewName() or getTitleText(). */
    open fun viewName(): String = getViewName()

    open fun getViewName(): String = getTitleText()

    open fun getTitleText(): String = javaClass.simpleName

    open fun getPresenterObject(): Any? = null

    /** Whether this screen allows being closed by a swipe back (no swipe-back gesture is installed here). */
    open fun isSupportSwipeBack(): Boolean = true

    /** 1: dark status-bar icons (for a light title bar); any other value: light icons. */
    fun setStatusBarMode(mode: Int) {
        StatusBarUtil.setStatusBarDarkMode(this, mode == 1)
    }

    /** The bundle onCreate was given (null on a first start). */
    fun getSavedInstanceState(): Bundle? = savedInstanceState

    /** The system's answer to a permission request that PermissionHelper made from this screen. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.getInstance(this).onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
