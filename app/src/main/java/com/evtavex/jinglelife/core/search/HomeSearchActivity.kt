/*
 * Search screen: takes a keyword from the text box, a hot-word tag or a history tag, opens
 * SearchResultActivity with it and the incoming searchType, and keeps a newest-first history of at
 * most ten entries. initView wires every widget and only then calls presenter.start(). The
 * presenter reports back through setIndex with hot words and history, deleteHistorySuccess after a
 * server-side clear, or showErr. Whether a non-empty token is stored in shared prefs decides where
 * history comes from and how it is cleared: the server when there is a token, the local
 * "SearchHistory" list when there is none. jumpSearchResult writes the local list in both cases.
 */
package com.evtavex.jinglelife.core.search

import android.content.Intent
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.SearchIndexBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.toast.InputFilterFactory
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import com.evtavex.jinglelife.view.flowlayout.FlowLayout
import com.evtavex.jinglelife.view.flowlayout.TagAdapter
import com.evtavex.jinglelife.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_home_search.*

//搜索页
class HomeSearchActivity : BaseActivity(), HomeSearchContract.View {

    // Both adapters are assigned in initView before presenter.start() is called, so setIndex and
    // deleteHistorySuccess can use them.
    lateinit var hotWordsTagAdapter: TagAdapter<String>
    lateinit var historyTagAdapter: TagAdapter<String>

    override lateinit var presenter: HomeSearchContract.Presenter

    // Read from the "searchType" extra, defaulting to 0, and passed unchanged to every result
    // screen this activity opens.
    private var searchType = 0 //搜索类型

    override fun viewName(): String {
        return "搜索"
    }

    override fun initContentView(): Int {
        return R.layout.activity_home_search
    }

    override fun initView() {
        presenter = HomeSearchPresenter(this)
        setStatusBarMode(1)

        //设置状态栏高度
        val params = layoutStatusBar.layoutParams as LinearLayout.LayoutParams
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params

        imageViewBack.setOnClickListener{finish()}

        searchType = intent.getIntExtra("searchType",0)

        //设置搜索框提示词
        try {
            editTextSearch.hint = intent.getStringExtra("hint")
        }catch (e: Exception){
            e.printStackTrace()
        }

        //搜索
        textViewSearch.setOnClickListener{
            jumpSearchResult(editTextSearch.text.toString())
        }
        // Input must match letters, digits, underscore, hyphen, CJK ideographs in the range U+4E00
        // to U+9FA5, or punctuation. The message text goes to the factory along with the pattern.
        editTextSearch.filters = arrayOf<InputFilter>(InputFilterFactory.create(this,"只能输入数字、中英文、标点符号","[A-Za-z0-9_\\-\\u4e00-\\u9fa5\\p{P}]+"))
        editTextSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a search. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    jumpSearchResult(editTextSearch.text.toString())
                    return true
                }
                return false
            }
        })

        //删除确认弹窗
        imageViewDelete.setOnClickListener{
            AlertDialog2("提示","是否清空搜索记录，清空后无法恢复","取消",null, arrayOf("清空"), this, AlertDialog2.DialogStyle.Alert, object: DialogListener{
                override fun onItemClick(`object`: Any?, action: Int) {
                    // Only action 0 is handled; any other action value does nothing here.
                    when(action){
                        0 -> {
                            //删除历史记录
                            if (SharedPrefsHelper(this@HomeSearchActivity, Constants.PREFS_NAME).getValue(Constants.KEY_TOKEN,"") == ""){
                                //未登录用前端保存的历史记录
                                SharedPrefsHelper(this@HomeSearchActivity, Constants.PREFS_NAME).remove("SearchHistory")
                                historyTagAdapter.setData(arrayListOf())
                                layoutHistory.visibility = View.GONE
                            }else{
                                //已登陆走接口
                                presenter.deleteHistory()
                            }
                        }
                    }
                }
            }).setCancelable(true).show()
        }

        //热门搜索
        hotWordsTagAdapter = object : TagAdapter<String>(ArrayList<String>()){
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val textView = LayoutInflater.from(this@HomeSearchActivity).inflate(R.layout.item_tag_flow_layout, tagFlowLayoutHotWords, false) as TextView
                textView.text = s
                return textView
            }
        }
        tagFlowLayoutHotWords.setAdapter(hotWordsTagAdapter)
        tagFlowLayoutHotWords.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                // Returning true marks the tap as handled after the search starts.
                jumpSearchResult(hotWordsTagAdapter.getItem(position))
                return true
            }
        })

        //历史记录
        historyTagAdapter = object : TagAdapter<String>(ArrayList<String>()){
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val textView = LayoutInflater.from(this@HomeSearchActivity).inflate(R.layout.item_tag_flow_layout, tagFlowLayoutHotWords, false) as TextView
                textView.text = s
                return textView
            }
        }
        tagFlowLayoutHistory.setAdapter(historyTagAdapter)
        tagFlowLayoutHistory.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                jumpSearchResult(historyTagAdapter.getItem(position))
                return true
            }
        })

        presenter.start()
    }

    //调起搜索
    private fun jumpSearchResult(keywords: String){
        // Only the exact empty string is rejected, so a query made only of spaces still opens the
        // result screen.
        if (keywords == ""){
            ToastUtils.show("搜索内容不能空")
            return
        }

        //调起搜索
        startActivity(Intent(this,SearchResultActivity::class.java).apply {
            putExtra("keywords",keywords)
            putExtra("searchType",searchType)
        })

        //保存搜索记录
        val newitems = ArrayList<String>().apply {
            addAll(historyTagAdapter.getData())
            for (chip in historyTagAdapter.getData()){
                if (keywords == chip){
                    remove(chip)
                }
            }
        }
        newitems.add(0,keywords)
        // Removing from the end down to index 10 keeps the remaining indices valid. Ten entries
        // plus a new keyword give 11, so only index 10 is dropped.
        if (newitems.size > 10){
            for (index in newitems.size - 1 downTo 10){newitems.removeAt(index)}
        }
        historyTagAdapter.setData(newitems)
        layoutHistory.visibility = View.VISIBLE
        // Saved locally even when logged in, but setIndex ignores this list while a token is
        // present.
        SharedPrefsHelper(this, Constants.PREFS_NAME).putList("SearchHistory",newitems)
    }

    override fun setIndex(searchIndexData: SearchIndexBackBean.DataBean) {
        //热门词汇
        if (searchIndexData.hots != null && searchIndexData.hots.size > 0){
            hotWordsTagAdapter.setData(searchIndexData.hots)
        }else{
            textViewHots.visibility = View.GONE
        }
        //历史记录
        if (searchIndexData.latelys != null && searchIndexData.latelys.size > 0){
            historyTagAdapter.setData(searchIndexData.latelys)
        }else{
            layoutHistory.visibility = View.GONE
        }

        //已登录，数据以接口下发为准
        if (SharedPrefsHelper(this, Constants.PREFS_NAME).getValue(Constants.KEY_TOKEN,"") != "") return

        //未登录，从前端拿记录
        val list = SharedPrefsHelper(this, Constants.PREFS_NAME).getList("SearchHistory", String::class.java)
        if (list != null && list.size > 0){
            historyTagAdapter.setData(list)
            layoutHistory.visibility = View.VISIBLE
        }else{
            layoutHistory.visibility = View.GONE
        }
    }

    override fun deleteHistorySuccess() {
        // Mirrors the local clear branch in the delete dialog, applied after the server confirms
        // the deletion.
        historyTagAdapter.setData(ArrayList())
        layoutHistory.visibility = View.GONE
    }

    override fun showErr(message: String) {
        ToastUtils.show(message)
    }
}
