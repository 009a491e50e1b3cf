/*
 * Fades in the top bar as the page scrolls: the activity listens to its own scroll view and maps
 * the vertical offset onto the alpha of the status-bar strip and the title bar. The bar is
 * transparent at the top and opaque from halfway through layoutTop.
 */
package com.evtavex.jinglelife.core.bloodpressure

import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.view.ObservableScrollView
import kotlinx.android.synthetic.main.activity_blood_pressure.*

/**
 * 血压
 */
class BloodPressureActivity : BaseActivity(), ObservableScrollView.OnObservableScrollViewListener {
    override fun initContentView(): Int {
        return R.layout.activity_blood_pressure
    }

    override fun viewName(): String {
        return "血压"
    }

    override fun initView() {
        // Sized to the real status bar height.
        val layouStatusBarParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layouStatusBarParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layouStatusBarParams
        // mutate() keeps this alpha change from reaching other views that share the same
        // background drawable.
        layoutStatusBar.background.mutate().alpha = 0
        layoutTitle.background.mutate().alpha = 0
        textViewTitle.text = "血压"
        scrollView.setOnObservableScrollViewListener(this)
        imageButton_back.setOnClickListener { finish() }
    }


    override fun onObservableScrollViewListener(l: Int, t: Int, oldl: Int, oldt: Int) {
        if(t <= 0){
            layoutStatusBar.background.mutate().alpha = 0
            layoutTitle.background.mutate().alpha = 0
        }else if(t > 0 && t < layoutTop.height){
            run {
                val layouStatusBarParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
                layouStatusBarParams.height = DisplayUtils.getStatusBarHeight(this)
                layoutStatusBar.layoutParams = layouStatusBarParams
                // Alpha rises at twice the offset rate. With layoutTop 400 px tall, t = 100 gives
                // f = 63.75, which is truncated to 63 and doubled to 126. At t = 200, f*2 = 255,
                // so the code falls through to opaque.
                val f = t.toFloat() / layoutTop.height * 255
                if (f * 2 < 255) {
                    layoutStatusBar.background.mutate().alpha = f.toInt() * 2
                    layoutTitle.background.mutate().alpha = f.toInt() * 2
                    // run is inline, so this returns from the listener itself and skips the opaque
                    // assignment below.
                    return
                }

                layoutStatusBar.background.mutate().alpha = 255
                layoutTitle.background.mutate().alpha = 255
            }
        }else{
            layoutStatusBar.background.mutate().alpha = 255
            layoutTitle.background.mutate().alpha = 255
        }

    }
}
