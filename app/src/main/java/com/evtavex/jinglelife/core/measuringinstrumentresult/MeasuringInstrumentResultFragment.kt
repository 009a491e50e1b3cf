/*
 * Lists readings from the backend page by page. initView picks, by the title argument, an adapter,
 * a request for one page and a function that pulls the list out of the reply. showPages loads page
 * 1 and wires the adapter's load-more to ask for the page after the last one loaded. loadPage
 * replaces or appends rows and records the page in `page`, the only state kept between calls. A
 * title matching none of the branches leaves the list empty and requests nothing.
 */
package com.evtavex.jinglelife.core.measuringinstrumentresult

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.BloodOxygenResultAdapter
import com.evtavex.jinglelife.adapter.BloodPressureResultAdapter
import com.evtavex.jinglelife.adapter.BloodSugarResultAdapter
import com.evtavex.jinglelife.adapter.ElectrocardioResultAdapter
import com.evtavex.jinglelife.adapter.TemperatureResultAdapter
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import kotlinx.android.synthetic.main.fragment_measuring_instrument_result.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One kind of a member's readings (blood pressure, glucose, temperature, ECG or SpO2, by the tab's
 * title), newest first, a page of Constants.MAX_COUNT at a time as the list is scrolled.
 */
class MeasuringInstrumentResultFragment : BaseFragment() {

    /**
     * Last page loaded successfully; set only on success, so a failed load-more retries the same
     * index.
     */
    private var page = 1

    /**
     * Sets the two arguments that initView reads with arguments!!, which throws if they are
     * absent.
     */
    fun newInstance(title: String, guardianId: Int): Fragment {
        val fragment = MeasuringInstrumentResultFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putInt("guardianId", guardianId)
        fragment.arguments = bundle
        return fragment
    }

    override fun initContentView(): Int {
        return R.layout.fragment_measuring_instrument_result
    }

    override fun viewName(): String {
        return "健康记录"
    }

    override fun initView() {
        val guardianId = arguments!!.getInt("guardianId")
        val api = RetrofitFactory.getInstance().apiService
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Titles must match these strings exactly; each lambda gets the page index as `it` and
        // asks for Constants.MAX_COUNT rows.
        when (arguments!!.getString("title")) {
            "血压" -> showPages(BloodPressureResultAdapter(), { api.getBloodPressureList(guardianId, it, Constants.MAX_COUNT) }, { it.data?.bloodPressure })
            "血糖" -> showPages(BloodSugarResultAdapter(), { api.getBloodSugarList(guardianId, it, Constants.MAX_COUNT) }, { it.data?.bloodSugar })
            "体温" -> showPages(TemperatureResultAdapter(), { api.getTemperatureList(guardianId, it, Constants.MAX_COUNT) }, { it.data?.temperature })
            "心电" -> showPages(ElectrocardioResultAdapter(), { api.getEcgList(guardianId, it, Constants.MAX_COUNT) }, { it.data?.ecg })
            "血氧" -> showPages(BloodOxygenResultAdapter(), { api.getBloodOxygenList(guardianId, it, Constants.MAX_COUNT) }, { it.data?.bloodOxygen })
        }
    }

    private fun <T, B : BaseBackBean> showPages(
        adapter: BaseQuickAdapter<T, BaseViewHolder>,
        request: (Int) -> Call<B>,
        items: (B) -> List<T>?
    ) {
        recyclerView.adapter = adapter
        // Load-more fires as recyclerView scrolls near the end and always asks for page + 1.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadPage(adapter, request, items, page + 1)
            }
        }, recyclerView)
        // Page 1 is requested at once and replaces whatever the adapter held.
        loadPage(adapter, request, items, 1)
    }

    /**
     * A page shorter than Constants.MAX_COUNT is the last.
     */
    private fun <T, B : BaseBackBean> loadPage(
        adapter: BaseQuickAdapter<T, BaseViewHolder>,
        request: (Int) -> Call<B>,
        items: (B) -> List<T>?,
        pageIndex: Int
    ) {
        request(pageIndex).enqueue(object : Callback<B> {
            override fun onResponse(call: Call<B>, response: Response<B>) {
                val backBean = response.body()
                // A missing body or a non-success code counts as a failed load, the same as a
                // network failure.
                if (backBean == null || backBean.code != Constants.REQUEST_SUCCESS_CODE) {
                    adapter.loadMoreFail()
                    return
                }
                // A null list, from missing data or a missing field, counts as an empty page and
                // so ends loading.
                val list = items(backBean) ?: emptyList()
                page = pageIndex
                // Page 1 replaces the rows and later pages append, so reloading from the start
                // drops old rows.
                if (pageIndex == 1) {
                    adapter.setNewData(list)
                } else {
                    adapter.addData(list)
                }
                // With a page size of 10, 7 rows end loading. Exactly 10 rows allow another
                // request on scroll, which may return 0 rows and end there.
                if (list.size < Constants.MAX_COUNT) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }

            override fun onFailure(call: Call<B>, t: Throwable) {
                adapter.loadMoreFail()
            }
        })
    }
}
