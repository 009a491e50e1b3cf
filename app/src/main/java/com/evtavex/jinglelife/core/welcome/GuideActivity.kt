/*
 * Plays the guide images handed over by the welcome screen as an auto-advancing banner. The enter
 * button marks the app as no longer first-opened and moves on to the main screen.
 */
package com.evtavex.jinglelife.core.welcome

import android.content.Intent
import android.view.View
import android.widget.Button
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.WelcomeBannerBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.main.MainActivity
import com.evtavex.jinglelife.loader.BannerImageLoader
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.youth.banner.Banner

class GuideActivity : BaseActivity() {

    override fun initView() {


        // This reads the "imagelist" extra put by the welcome screen, and the banner needs only
        // each item's URL.
        val imagelist =intent.getParcelableArrayListExtra<WelcomeBannerBean>("imagelist")
        val list = ArrayList<String>()
        imagelist.forEach {
            list.add(it.url)
        }


       findViewById<Banner>(R.id.banner).setImageLoader(BannerImageLoader())
        // The banner advances every 3000 ms.
        findViewById<Banner>(R.id.banner).setDelayTime(3000)
       findViewById<Banner>(R.id.banner).setImages(list)
        findViewById<Banner>(R.id.banner).start()


        findViewById<Button>(R.id.buttonIn).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@GuideActivity, MainActivity::class.java)
                val sp = SharedPrefsHelper( this@GuideActivity, Constants.PREFS_NAME)
                // Clearing the first-launch flag makes later starts of the welcome screen go
                // straight to the main screen.
                sp.putValue(Constants.KEY_IS_FIRST_IN, false)
                startActivity(intent)
                // Finishing keeps Back from returning to the guide.
                finish()


            }

        })

    }


    override fun initContentView(): Int {
        return R.layout.activity_guide
    }

    override fun viewName(): String {
        return "引导页"
    }

}
