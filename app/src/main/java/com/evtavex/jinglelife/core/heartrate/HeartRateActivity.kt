/*
 * Runs one heart-rate measurement on a device and charts that device's past readings. initView
 * sets up the header and starts a test. startTest loads the history through the presenter, asks it
 * to start measuring and, after a delay, asks for the result. The presenter answers through
 * showHeartRateData, showMeasureResult and showError. A zero result or a result error goes to
 * reGetResult, which polls again until its limit, after which failed shows the failure and
 * re-enables the top layout so a tap can start another test.
 */
package com.evtavex.jinglelife.core.heartrate

import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.HeartRateBackBean
import com.evtavex.jinglelife.bean.HeartRateResultBackBean
import com.evtavex.jinglelife.toast.DateUtils
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.view.HeartbeatView
import com.evtavex.jinglelife.view.hellocharts.gesture.ContainerScrollType
import com.evtavex.jinglelife.view.hellocharts.gesture.ZoomType
import com.evtavex.jinglelife.view.hellocharts.model.Axis
import com.evtavex.jinglelife.view.hellocharts.model.AxisValue
import com.evtavex.jinglelife.view.hellocharts.model.Line
import com.evtavex.jinglelife.view.hellocharts.model.LineChartData
import com.evtavex.jinglelife.view.hellocharts.model.PointValue
import com.evtavex.jinglelife.view.hellocharts.model.ValueShape
import com.evtavex.jinglelife.view.hellocharts.model.Viewport
import com.evtavex.jinglelife.view.hellocharts.view.LineChartView
import com.evtavex.jinglelife.view.jumpingbeans.JumpingBeans

class HeartRateActivity:BaseActivity(),HeartRateContract.View {
    /**
     * Assigned at the start of initView, before startTest uses it, since startTest calls the
     * presenter straight away.
     */
    override lateinit var presenter: HeartRateContract.Presenter
    /**
     * Rebuilt by each startTest on the status text; showMeasureResult and failed call stopJumping
     * on it, so both rely on a test having been started.
     */
    private lateinit var jump: JumpingBeans
    /**
     * Read from the intent extra at each test start, 0 when absent, and reused by every retry
     * request.
     */
    private var deviceId=0
    /**
     * One counter shared by every error type in showError and never reset, so five failures of any
     * kind use up the retries for all of them.
     */
    private var errCount=0
    /**
     * Caps result polling in reGetResult at five extra attempts for each measurement.
     */
    private var resultCount=0
    /**
     * mLabels and mValues hold one entry per history reading in the same order; the axis and point
     * lists are derived from them by index.
     */
    private val mLabels = ArrayList<String>()
    private val mValues= ArrayList<Float>()
    private val mPointValues = ArrayList<PointValue>()
    private val mAxisXValues = ArrayList<AxisValue>()
    override fun initContentView(): Int {
        return R.layout.activity_heart_rate
    }

    override fun showStartSuccess() {

    }

    override fun viewName(): String {
        return "心率"
    }

    override fun initView() {
        presenter=HeartRatePresenter(this)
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
        val imageViewInfo=this.findViewById<ImageView>(R.id.imageViewInfo)
        imageViewInfo.visibility=View.GONE
        val textViewTitle=this.findViewById<TextView>(R.id.textViewTitle)
        textViewTitle.text="心率"
        val heartView:HeartbeatView=findViewById(R.id.heartBeatView)
        heartView.startBeat()
        startTest()

        // Disabled while a test runs so taps cannot start an overlapping test; only failed sets it
        // back to enabled.
        val layoutTop=this.findViewById<RelativeLayout>(R.id.layoutTop)
        layoutTop.isEnabled=false

        // A tap restarts the beat animation and a new test, then disables the layout again until
        // the next failure.
        this.findViewById<RelativeLayout>(R.id.layoutTop).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val heartView:HeartbeatView=findViewById(R.id.heartBeatView)
                heartView.restartBeat()
                startTest()
                val layoutTop=findViewById<RelativeLayout>(R.id.layoutTop)
                layoutTop.isEnabled=false
            }

        })
    }

    private fun startTest(){
        val handler= Handler()
        val textViewLastDate=this.findViewById<TextView>(R.id.textViewLastDate)
        textViewLastDate.text="正在测量"
        val textViewFailed=this.findViewById<TextView>(R.id.textViewFailed)
        textViewFailed.visibility= View.GONE
        deviceId=intent.getIntExtra("deviceId",0)
        presenter.getHeartRateData(deviceId)
        jump= JumpingBeans.with(findViewById<TextView>(R.id.textViewLastDate)).appendJumpingDots().build()
        // Reset at every test start, so a retry tap gets the full set of result polls again.
        resultCount=0
        // The first result request waits 11000 ms after starting; all later requests come from
        // reGetResult.
        presenter.startMeasure(deviceId)
        //延时后获取测量结果
        handler.postDelayed(object :Runnable{
            override fun run() {
                presenter.getMeasureResult(deviceId)
            }
        },11000)
    }

    override fun showHeartRateData(heartRateData: HeartRateBackBean.DataBean) {
      findViewById<TextView>(R.id.textViewLowRate).text=heartRateData.heartRate!!.thresholdDown.toString()
      findViewById<TextView>(R.id.textViewHighRate).text=heartRateData.heartRate!!.thresholdUp.toString()
        // A retry loads the history again, so the chart is built afresh rather than appended to.
        mLabels.clear()
        mValues.clear()
        mPointValues.clear()
        mAxisXValues.clear()
        // Each reading adds a label formatted from its collect time and a float value at the same
        // index.
        heartRateData.heartRate!!.data.forEach {
            mLabels.add(DateUtils.formatTime(it.collectTime))
            mValues.add(it.value.toFloat())
        }
        this.findViewById<ImageView>(R.id.imageViewInfo).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                DisplayUtils.openUrl(this@HeartRateActivity,heartRateData.heartRate!!.helpUrl)
            }

        })
        // Both helpers fill the axis and point lists from mLabels and mValues, which initLineChart
        // then reads.
        getAxisXLable()
        getAxisPoints()
        initLineChart()
    }

    /**
     * The label at x index i is the time of reading i, so labels line up with the points built by
     * getAxisPoints.
     */
    private fun getAxisXLable(){
        for (i in 0 until mLabels.size){
            mAxisXValues.add(AxisValue(i).setLabel(mLabels[i]))
        }
    }

    /**
     * Points use the list index as x rather than the time, so readings are spaced evenly whatever
     * their collect times.
     */
    private fun getAxisPoints() {
        for (i in 0 until mValues.size) {
            mPointValues.add(PointValue(i, mValues[i]))
        }
    }

    private fun initLineChart() {
        val line = Line(mPointValues).setColor(Color.parseColor("#00BBFF"))  //折线的颜色
        val lines = ArrayList<Line>()
        line.setShape(ValueShape.CIRCLE)//折线图上每个数据点的形状
        line.setCubic(true)//是否是平滑的曲线
        line.setHasLabels(true) //曲线的数据坐标是否加上备注
        line.setFilled(true)//是否填充曲线的面积
        line.setStrokeWidth(6)
        line.setPointColor(Color.parseColor("#FD5E89"))//每个点的颜色
        line.setHasGradientToTransparent(true)
        line.setHasLines(true)
        line.setHasPoints(true)//是否显示数据点
        lines.add(line)
        val data = LineChartData()
        data.lines = lines
        //坐标轴
        val axis = Axis()
        axis.setHasTiltedLabels(false)//X轴下面坐标轴字体是斜的显示还是直的，true是斜的显示
        axis.textColor = Color.parseColor("#666666")//设置字体颜色
        axis.textSize = 10//设置字体大小
        axis.values = mAxisXValues //填充X轴的坐标名称
        data.axisXBottom = axis //x轴在底部
        axis.setHasLines(false)
        val axisY = Axis()  //Y轴
        axisY.textSize = 10//设置字体大小
        axisY.textColor = Color.parseColor("#666666")
        data.axisYLeft = axisY  //Y轴设置在左边
        val lineChartView = findViewById<LineChartView>(R.id.line_chart)

        lineChartView.isInteractive = true//设置图表是可以交互的（拖拽，缩放等效果的前提）
        lineChartView.zoomType = ZoomType.HORIZONTAL//缩放类型，水平
        lineChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL)//允许在容器中水平滚动
        lineChartView.lineChartData = data//给图表设置数据
        lineChartView.visibility=View.VISIBLE
        // The vertical range pads the data by 20 on each side, with the bottom kept at 0 or above:
        // values 60 to 90 give 40 to 110, and values 10 to 30 give 0 to 50.
        val v = Viewport(lineChartView.maximumViewport)
        v.top=DisplayUtils.getMaxValue(mValues)+20
        val bottom=DisplayUtils.getMinValue(mValues)-20
        if (bottom<0){
            v.bottom=0f
        }else{
            v.bottom=bottom
        }
        lineChartView.maximumViewport = v

        // The visible window then covers the last six x positions; with 10 labels it spans 4 to 9
        // and is animated in over 700 ms.
        v.left=(mLabels.size-6).toFloat()
        v.right=(mLabels.size-1).toFloat()
        lineChartView.setCurrentViewportWithAnimation(v,700)

    }

    /**
     * Calls 1 to 5 of a test each schedule one more request 1000 ms later; the sixth call, with
     * resultCount at 5, ends in failed after 1000 ms.
     */
    private fun reGetResult(){
        if (resultCount<5){
            resultCount++
            Handler().postDelayed(object :Runnable{
                override fun run() {
                    presenter.getMeasureResult(deviceId)
                }
            },1000)
        }else{
            failed(1000)
        }

    }

    private fun hideChart(){
        val textViewChartTitle=this.findViewById<TextView>(R.id.textViewChartTitle)
        textViewChartTitle.visibility=View.INVISIBLE
        val lineView=this.findViewById<LineChartView>(R.id.line_chart)
        lineView.visibility=View.INVISIBLE
    }

   /**
    * A value of 0 counts as not ready yet and is polled again; any other value stops both
    * animations and shows the number.
    */
   override fun showMeasureResult(heartRateResultData: HeartRateResultBackBean.DataBean) {
        if (heartRateResultData.value!=0){
            val heartView:HeartbeatView=findViewById(R.id.heartBeatView)
            heartView.stopBeat()
            jump.stopJumping()
            val textViewLastDate=this.findViewById<TextView>(R.id.textViewLastDate)
            textViewLastDate.visibility= View.GONE
            val layoutValue=this.findViewById<RelativeLayout>(R.id.layoutValue)
            layoutValue.visibility= View.VISIBLE
            val textViewValue=findViewById<TextView>(R.id.textViewValue)
            textViewValue.text=heartRateResultData.value.toString()
        }else{
            reGetResult()
        }
    }

    /**
     * Runs after time ms; it stops the animations, shows the failure text and enables the top
     * layout so the user can start a new test.
     */
    private fun failed(time:Long){
        Handler().postDelayed(object :Runnable{
            override fun run() {
                val layoutTop=findViewById<RelativeLayout>(R.id.layoutTop)
                layoutTop.isEnabled=true

                val heartView:HeartbeatView=findViewById(R.id.heartBeatView)
                heartView.stopBeat()
                jump.stopJumping()

                val textViewLastDate=findViewById<TextView>(R.id.textViewLastDate)
                textViewLastDate.text="测量失败"
                val textViewFailed=findViewById<TextView>(R.id.textViewFailed)
                textViewFailed.visibility=View.VISIBLE

            }
        },time)
    }

    /**
     * For type 0, a toast is shown and the history is loaded again, or the chart is hidden once
     * retries are used up. For type 1, the start request is sent again, or the test fails after
     * 3000 ms. Type 2 ignores errCount and uses the result-polling limit instead. Other types
     * change nothing but are still counted.
     */
    override fun showError(type: Int, message: String) {
        when(type){
            //获取心率数据失败
            0->{
                if (errCount<5){
                    ToastUtils.showFailureToast(message)
                    presenter.getHeartRateData(deviceId)
                }else{
                    hideChart()
                }
            }
            //开始测量失败
            1 ->{
                if (errCount<5){
                    presenter.startMeasure(deviceId)
                }else{
                    failed(3000)
                }
            }
            //获取测量结果失败
            2->{
                reGetResult()
            }
        }
        // Incremented after the check, so the first five errors see 0 to 4 and retry, and the
        // sixth error of type 0 or 1 is the first to give up.
        errCount++
    }
}
