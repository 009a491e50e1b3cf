/*
 * Shows a guardian's exercise summary with a step-count line chart, then a paged list of articles
 * for the sports tag. initView sets up the views and asks the presenter for sports data using the
 * "guardianId" extra. showSports fills the totals, turns each motion into a chart label and point,
 * draws the chart and requests the first article page. showArticles and appendArticles decide from
 * the page size whether more pages may exist, and the scroll listener asks for the next page only
 * at the bottom while that flag is set. showErr shows a toast and hides the chart.
 */
package com.evtavex.jinglelife.core.sports

import android.graphics.Color
import android.os.Handler
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.ArticleListAdapter
import com.evtavex.jinglelife.adapter.base.loadmore.SimpleLoadMoreView
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.ArticlesBean
import com.evtavex.jinglelife.bean.SportsBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.ObservableScrollView
import com.evtavex.jinglelife.view.hellocharts.gesture.ContainerScrollType
import com.evtavex.jinglelife.view.hellocharts.gesture.ZoomType
import com.evtavex.jinglelife.view.hellocharts.model.Axis
import com.evtavex.jinglelife.view.hellocharts.model.AxisValue
import com.evtavex.jinglelife.view.hellocharts.model.Line
import com.evtavex.jinglelife.view.hellocharts.model.LineChartData
import com.evtavex.jinglelife.view.hellocharts.model.PointValue
import com.evtavex.jinglelife.view.hellocharts.model.ValueShape
import com.evtavex.jinglelife.view.hellocharts.model.Viewport
import kotlinx.android.synthetic.main.activity_sports.*

class SportsActivity :
    BaseActivity(),
    SportsContract.View,
    ObservableScrollView.OnObservableScrollViewListener {
    override lateinit var presenter: SportsContract.Presenter
    // Tag from the sports data, passed to every article request; stays 0 until showSports runs.
    private var tagsId = 0
    // True when the last page had exactly Constants.MAX_COUNT items, so another page may exist.
    private var isLoadMore = false
    private var mLabels: ArrayList<String> = ArrayList() //折线X轴标签数据
    private var mValues: ArrayList<Float> = ArrayList()// 折线图Y轴数据
    // Built from mValues by getAxisPoints, using the list index as the x position.
    private val mPointValues: ArrayList<PointValue> = ArrayList()
    // Built from mLabels by getAxisXLable with the same indices, so each label sits under its
    // point.
    private val mAxisXValues: ArrayList<AxisValue> = ArrayList()
    private var articleListAdapter = ArticleListAdapter()

    override fun initContentView(): Int = R.layout.activity_sports
    override fun viewName(): String = "运动"
    override fun initView() {
        presenter = SportsPresenter(this)
        // Sizes the spacer view to the real status bar height so the title bar starts below it.
        val layoutParams = this.layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutParams
        textViewTitle.text = "运动"
        imageViewAdd.visibility = View.INVISIBLE
        imageViewBack.setOnClickListener {
            finish()
        }
        recyclerViewArticle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        articleListAdapter.openLoadAnimation()
        // Lets the list scroll with the outer scroll view, so the bottom check below sees the
        // whole content.
        recyclerViewArticle.isNestedScrollingEnabled = false
        recyclerViewArticle.adapter = articleListAdapter
        // Adapter paging is off; paging is driven by the scroll listener below.
        articleListAdapter.setEnableLoadMore(false)
        articleListAdapter.setLoadMoreView(SimpleLoadMoreView())
        scrollView.setOnObservableScrollViewListener(this)
        scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val view = v.getChildAt(0)
            // Bottom is reached when scrollY equals content height minus visible height, e.g.
            // content 2400 and view 1600 give scrollY 800.
            if (scrollY == view.measuredHeight - v.measuredHeight) {
                // isLoadMore is read when the runnable fires, 50 ms later.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        if (isLoadMore) {
                            presenter.loadMoreArticles(tagsId)
                        }
                    }
                }, 50)
            }
        }
        // Uses 0 when the intent has no "guardianId".
        presenter.getSportsData(intent.getIntExtra("guardianId", 0))
    }
    private fun getAxisXLable() {
        for (i in mLabels.indices) {
            mAxisXValues.add(AxisValue(i.toFloat()).setLabel(mLabels[i]))
        }
    }
//折线图
    private fun getAxisPoints() {
        for (i in mValues.indices) {
            mPointValues.add(PointValue(i.toFloat(), mValues[i]))
        }
    }

    private fun initLineChart() {
        val line = Line(mPointValues).setColor(Color.parseColor("#00BBFF")) //折线的颜色
        val lines: ArrayList<Line> = ArrayList()
        line.shape = ValueShape.CIRCLE //折线图上每个数据点的形状  这里是圆形
        line.isCubic = true //曲线是否平滑，即是曲线还是折线
        line.isHasLabels = true //曲线的数据坐标是否加上备注
        line.isFilled = true //是否填充曲线的面积
        line.strokeWidth=6
        line.pointColor=Color.parseColor("#FD5E89")
        line.isHasGradientToTransparent = true
        line.isHasLines = true //是否用线显示。如果为false 则没有曲线只有点显示
        line.isHasPoints = true //是否显示圆点 如果为false 则只有曲线显示
        lines.add(line)
        val data = LineChartData().apply {
            this.lines = lines
        }
//坐标轴
        var axisX= Axis()
        axisX.setHasTiltedLabels(false)
        axisX.textColor = Color.parseColor("#666666") //设置字体颜色

        axisX.textSize = 10//设置字体大小
        axisX.values = mAxisXValues //填充X轴的坐标名称
        data.axisXBottom = axisX //x 轴在底部
        axisX.setHasLines(false) //x轴分割线
// Y轴是根据数据的大小自动设置Y轴上限

        val axisY=Axis().apply {
            this.isInside = false
            this.textSize = 10//设置字体大小
            this.textColor = Color.parseColor("#666666") //设置字体颜色
            this.maxLabelChars = 5
        }
        data.axisYLeft = axisY //Y轴设置在左边

//设置行为属性，支持缩放、滑动以及平移
        line_chart.isInteractive = true
        line_chart.zoomType = ZoomType.HORIZONTAL
        line_chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL)
        line_chart.lineChartData = data
        line_chart.visibility = View.VISIBLE
        //Y轴上下各留出1000的余量，X轴只显示最后几个数据点
        val maxViewport = line_chart.maximumViewport
        val viewport = Viewport(maxViewport)
        // Adds 1000 above the highest value, e.g. steps 3000 to 8000 give a top of 9000.
        viewport.top = DisplayUtils.getMaxValue(mValues)+1000
        val bottom= DisplayUtils.getMinValue(mValues)-1000
        // The bottom is 1000 below the lowest value but not under 0, e.g. a minimum of 2500 gives
        // 1500 and a minimum of 500 gives 0.
        if (bottom<0){
            viewport.bottom = 0F
        }else{
            viewport.bottom=bottom
        }

        line_chart.setMaximumViewport(viewport)
        // The current view covers the last six x indices, e.g. 10 labels show indices 4 to 9; the
        // rest can be reached by horizontal scrolling.
        viewport.left=(mLabels.size-6).toFloat()
        viewport.right= (mLabels.size-1).toFloat()
        line_chart.setCurrentViewportWithAnimation(viewport,700L)
    }

    private fun failed() {
        textViewSportsChart.visibility=View.INVISIBLE
        line_chart.visibility=View.INVISIBLE
    }
    private fun loadMoreFresh() {
        // Shows the "loading more" footer while pages may remain, otherwise the end footer.
        if (isLoadMore) {
            layoutLoadMore.visibility=View.VISIBLE
            layoutLoadEnd.visibility=View.GONE
        }else{
            layoutLoadMore.visibility=View.GONE
            layoutLoadEnd.visibility=View.VISIBLE
        }
    }
    //设置运动数据
    override fun showSports(sportsData: SportsBackBean.DataBean) {
        // Saved before refreshArticles so that later load-more calls use the same tag.
        tagsId=sportsData.motionList.tagsId
        textViewLong.text=sportsData.motionList.distance.toString()
        textViewSteps.text=sportsData.motionList.stepsCount.toString()
        textViewConsume.text=sportsData.motionList.energy.toString()
        textViewLongCompany.text="km"
        textViewStepsCompany.text="步"
        textViewConsumeCompany.text="cal"
        // Each motion adds one label and one value at matching positions.
        for (item in sportsData.motionList.motions) {
            mLabels.add(item.date)
            mValues.add(item.stepsCount.toFloat())
        }
        // Labels and points must be built before initLineChart reads them.
        getAxisXLable() //获取x轴的标注
        getAxisPoints() //获取坐标点
        initLineChart()//初始化
        presenter.refreshArticles(tagsId)
    }

    override fun onObservableScrollViewListener(l: Int, t: Int, oldl: Int, oldt: Int) {
    }

    override fun showArticles(articleBeanList: List<ArticlesBean>) {
        articleListAdapter.setNewData(articleBeanList)
        // A page shorter than MAX_COUNT marks the end of the list.
        isLoadMore= articleBeanList.size == Constants.MAX_COUNT
        if (articleBeanList.isNotEmpty()) {
            (recyclerViewArticle.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
        loadMoreFresh()
    }

    override fun appendArticles(articleBeanList: List<ArticlesBean>) {
        // Each appended page resets the flag, so one short page stops later load-more calls.
        isLoadMore = articleBeanList.size== Constants.MAX_COUNT
        articleListAdapter.addData(articleBeanList)
        loadMoreFresh()
    }

    override fun showErr(message: String) {
        ToastUtils.show(message)
        // Hides both the chart and its title after the message is shown.
        failed()
    }

}
