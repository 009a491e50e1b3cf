/*
 * Shows a sleep analysis screen for one guardian, with a header that fades from transparent to
 * opaque as the page scrolls. initView creates the presenter and immediately asks it for data
 * using the "guardianId" extra. The presenter answers through setSleepData or showErr. The scroll
 * callback sets the alpha of the status bar and title backgrounds from the vertical scroll offset.
 */
package com.evtavex.jinglelife.core.sleepanalysis

import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.SleepBackBean
import com.evtavex.jinglelife.toast.DateUtils
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.view.ObservableScrollView
import kotlinx.android.synthetic.main.activity_sleep_analysis.*

class SleepAnalysisActivity : BaseActivity(), SleepAnalysisContract.View, ObservableScrollView.OnObservableScrollViewListener{


    override lateinit var presenter: SleepAnalysisContract.Presenter

    override fun initContentView(): Int {
        return R.layout.activity_sleep_analysis
    }

    override fun viewName(): String {
        return "睡眠分析"
    }

    override fun initView() {
        setStatusBarMode(1)
        // The presenter's init block also assigns itself to presenter, so the property already
        // holds this object before getSleepData is called below.
        presenter = SleepAnalysisPresenter(this)
        // Sizes the status bar spacer to the real system status bar height so the title sits below
        // it.
        val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutParams
        //最后一次测量时间根据状态栏自适应
        DisplayUtils.setPadding(textViewLastDate,
                0, DisplayUtils.getStatusBarHeight(this) + DisplayUtils.dp2px(this, 50f),
                0, 0)
        imageButton_back.setOnClickListener {
            finish() }
        // mutate() gives this view its own drawable state, so changing alpha does not alter other
        // views that share the same background. Both start transparent to match an unscrolled
        // page.
        layoutStatusBar.background.mutate().alpha = 0
        layoutTitle.background.mutate().alpha = 0
        scrollView.setOnObservableScrollViewListener(this)
        textViewTitle.text = "睡眠分析"
        // If the extra is absent, the request is sent with guardianId 0.
        presenter.getSleepData(intent.getIntExtra("guardianId",0))
    }

    override fun setSleepData(sleepData: SleepBackBean.DataBean) {
        textViewLastDate.text = "最后一次测量 "+ sleepData.sleep.date
        // Makes all result sections visible before they are filled.
        layoutTotalTime.visibility = View.VISIBLE
        layoutTime.visibility = View.VISIBLE
        layout1.visibility = View.VISIBLE
        layout2.visibility = View.VISIBLE
        layout3.visibility = View.VISIBLE
        // Each duration is split by DateUtils into an hour part and a minute part that are shown
        // in separate text views.
        textViewTotalHour.text = DateUtils.getHour(sleepData.sleep.totalTime).toString()
        textViewTotalMinute.text = DateUtils.getMinute(sleepData.sleep.totalTime).toString()
        textViewTime.text = "${DateUtils.formatTime(sleepData.sleep.startTime)}—${DateUtils.formatTime(sleepData.sleep.endTime)}"
        textViewHour1.text = DateUtils.getHour(sleepData.sleep.deepTime).toString()
        textViewMinute1.text = DateUtils.getMinute(sleepData.sleep.deepTime).toString()
        textViewHour2.text = DateUtils.getHour(sleepData.sleep.shallowTime).toString()
        textViewMinute2.text = DateUtils.getMinute(sleepData.sleep.shallowTime).toString()
        textViewHour3.text = DateUtils.getHour(sleepData.sleep.soberTime).toString()
        textViewMinute3.text = DateUtils.getMinute(sleepData.sleep.soberTime).toString()
    }

    override fun showErr(message: String) {
        ToastUtils.showFailureToast(message)
        // Only the date line changes here. Sections that setSleepData made visible earlier keep
        // their old values.
        textViewLastDate.text = "获取数据失败"
    }

    // Only the vertical offset t is used. t <= 0 is transparent, t at or beyond layoutTop's height
    // is opaque, and offsets in between fade.
    override fun onObservableScrollViewListener(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (t <=0){
            layoutStatusBar.background.mutate().alpha = 0
            layoutTitle.background.mutate().alpha = 0
        }else if(t > 0 && t < layoutTop.height){
            // The spacer height is applied again on every scroll event within the fade range.
            val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = DisplayUtils.getStatusBarHeight(this)
            layoutStatusBar.layoutParams = layoutParams
            // toInt() binds to alpha before the doubling. For example, with a height of 400 and
            // t=100, alpha is 63.75 and the result is 2*63=126. At t=200, alpha is 127.5 and
            // 2*alpha is 255, so the code takes the opaque branch. The header is fully opaque
            // halfway through layoutTop.
            val alpha = t.toFloat() / layoutTop.height * 255
            if (2*alpha < 255){
                layoutStatusBar.background.mutate().alpha = 2*alpha.toInt()
                layoutTitle.background.mutate().alpha = 2*alpha.toInt()
            }else{
                layoutStatusBar.background.mutate().alpha = 255
                layoutTitle.background.mutate().alpha = 255
            }
        }else{
            layoutStatusBar.background.mutate().alpha = 255
            layoutTitle.background.mutate().alpha = 255
        }
    }
}
