/*
 * Makes the status bar and title bar of a scrolling screen fade in as the user scrolls. initView
 * sizes the status-bar strip to the system status bar height, makes both bar backgrounds fully
 * transparent, and registers the activity as the scroll listener. From then on every scroll offset
 * `t` goes to onObservableScrollViewListener. That method maps `t` against layoutTop's height to
 * an alpha from 0 to 255 and sets it on both backgrounds.
 */
package com.evtavex.jinglelife.core.bloodglucose

import android.annotation.SuppressLint
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.view.ObservableScrollView

class BloodGlucoseActivity : BaseActivity(), ObservableScrollView.OnObservableScrollViewListener {



    override fun initContentView(): Int {
        return R.layout.activity_blood_glucose
    }

    override fun viewName(): String {
        return "血糖"
    }



    override fun initView() {
        //设置状态栏高度
        val layoutStatusBar = findViewById<RelativeLayout>(R.id.layoutStatusBar)
        var params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        params.height = DisplayUtils.getStatusBarHeight(this@BloodGlucoseActivity)
        layoutStatusBar.layoutParams = params

        //设置状态栏背景颜色透明
        var drawable = layoutStatusBar.background.mutate()
        drawable.alpha = 0

        //设置工具栏颜色透明
        var layoutTitle = findViewById<RelativeLayout>(R.id.layoutTitle)
        var drawable2 = layoutTitle.background.mutate()
        drawable2.alpha = 0

        val textViewTitle = findViewById<TextView>(R.id.textViewTitle)
        textViewTitle.text = "血糖"

        val scrollView = findViewById<ObservableScrollView>(R.id.scrollView)
        // Scroll callbacks arrive only after this registration, so the bars keep the transparent
        // state set above until the first scroll.
        scrollView.setOnObservableScrollViewListener(this)


        //返回键
        val imageButtonBack = findViewById<ImageButton>(R.id.imageButton_back)
        imageButtonBack.setOnClickListener {
                finish()
        }

    }

    @SuppressLint("NewApi")
    override fun onObservableScrollViewListener(l: Int, t: Int, oldl: Int, oldt: Int) {
        // At the top, or for a negative offset, both bars are fully transparent.
        if(t<=0){
            findViewById<RelativeLayout>(R.id.layoutStatusBar).background.mutate().alpha = 0
            findViewById<RelativeLayout>(R.id.layoutTitle).background.mutate().alpha = 0
        }
        else if(t>0 &&  t< findViewById<RelativeLayout>(R.id.layoutTop).height){
            //设置状态栏高度
            val layoutStatusBar = findViewById<RelativeLayout>(R.id.layoutStatusBar)
            // Each scroll in this range sets the strip height again, the same way initView does.
            var params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
            params.height = DisplayUtils.getStatusBarHeight(this)
            layoutStatusBar.layoutParams = params

            // This is the fraction of layoutTop scrolled, scaled to 0–255 and then doubled, so the
            // bars become opaque at half its height. For example, with a height of 400 and t =
            // 100, alpha is 63.75, which gives 63 * 2 = 126. At t = 200, 2 * alpha is 255, so the
            // else branch sets 255.
            val alpha = t.toFloat() /  findViewById<RelativeLayout>(R.id.layoutTop).height * 255f
            if(2*alpha < 255f) {
                findViewById<RelativeLayout>(R.id.layoutStatusBar).background.mutate().alpha = alpha.toInt() * 2
                findViewById<RelativeLayout>(R.id.layoutTitle).background.mutate().alpha = alpha.toInt() * 2
            }
            else{
                findViewById<RelativeLayout>(R.id.layoutStatusBar).background.mutate().alpha = 255
                findViewById<RelativeLayout>(R.id.layoutTitle).background.mutate().alpha = 255
            }
        }
        else{

            // This branch covers `t` at or past layoutTop's height. It also covers a layoutTop
            // height of 0 with `t > 0`, because the middle branch needs `t < height`, so that
            // branch never divides by zero.
            findViewById<RelativeLayout>(R.id.layoutStatusBar).background.mutate().alpha = 255
            findViewById<RelativeLayout>(R.id.layoutTitle).background.mutate().alpha = 255
        }
    }

}
