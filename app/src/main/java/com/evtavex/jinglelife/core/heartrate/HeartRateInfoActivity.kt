/*
 * Shows a fixed heart-rate information screen from its layout. initView only sets the status-bar
 * spacer to the height DisplayUtils reports and makes the back button close the screen.
 */
package com.evtavex.jinglelife.core.heartrate

import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.DisplayUtils

class HeartRateInfoActivity:BaseActivity() {

    override fun initContentView(): Int {
        return R.layout.activity_heart_rate_info
    }
    override fun viewName(): String {
        return "心率常识"
    }
    override fun initView() {
        val  statusBar:RelativeLayout=this.findViewById(R.id.layoutStatusBar)
        val rlParams = statusBar.layoutParams as RelativeLayout.LayoutParams
        rlParams.height = DisplayUtils.getStatusBarHeight(this)
        statusBar.layoutParams=rlParams
        val  imageButtonBack=this.findViewById<ImageButton>(R.id.imageButton_back)
        imageButtonBack.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
