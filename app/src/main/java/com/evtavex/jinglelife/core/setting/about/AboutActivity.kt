package com.evtavex.jinglelife.core.setting.about

import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.AboutBean
import com.evtavex.jinglelife.toast.DisplayUtils
import kotlinx.android.synthetic.main.activity_about.*

/**
 * 关于我们: the introduction and the two agreements (pages opened by their links) and the WeChat
 * official account, from the "aboutBean" that the backend gave at start-up (none: nothing opens).
 */
class AboutActivity : BaseActivity() {

    override fun initContentView(): Int = R.layout.activity_about

    override fun viewName(): String = "关于我们"

    override fun initView() {
        val params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        textViewTitle.text = "关于我们"
        imageViewAdd.visibility = View.INVISIBLE
        imageViewBack.setOnClickListener { finish() }

        val aboutBean = intent.getSerializableExtra("aboutBean") as AboutBean?
        textViewWeiXinMP.text = aboutBean?.weiXinMP
        layoutIntroduce.setOnClickListener { DisplayUtils.openUrl(this, aboutBean?.jinglelifeIntroduce) }
        layoutUserProtocol.setOnClickListener { DisplayUtils.openUrl(this, aboutBean?.userProtocol) }
        layoutServiceProtocol.setOnClickListener { DisplayUtils.openUrl(this, aboutBean?.serviceprotocol) }
    }
}
