/*
 * Shows the service tab from `fragment_service`. In `initView`, it sets the `layoutStatusBar`
 * height to the system status bar height so that the tab's own content sits below it.
 */
package com.evtavex.jinglelife.core.main.service

import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.toast.DisplayUtils

class ServiceFragment : BaseFragment() {
    override fun initContentView(): Int {
        return R.layout.fragment_service
    }

    override fun viewName(): String {
        return "服务"
    }

    override fun initView() {
        //设置沉浸式状态栏 - 井字外面部分
        val layoutStatusBar: RelativeLayout =
            requireView().findViewById<RelativeLayout>(R.id.layoutStatusBar)
        val slp = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        // This uses `activity!!`, so `initView` must run while the fragment is attached.
        slp.height = DisplayUtils.getStatusBarHeight(activity!!)
        layoutStatusBar.layoutParams = slp
    }
}
