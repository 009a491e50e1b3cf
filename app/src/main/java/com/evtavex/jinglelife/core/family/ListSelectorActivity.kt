/*
 * Shows a list of relationship options and hands the chosen one back to whoever listens on the
 * default EventBus. initView builds the presenter and adapter, then calls presenter.start(), and
 * the presenter fills the list through setRecyclerViewSelectAdapter. Tapping a row posts a
 * RelationshipListSelector event with that DicBean and closes the screen. showDialog offers a
 * free-text alternative: the typed text is kept in editString and sent as a DicBean whose dicValue
 * is "custom".
 */
package com.evtavex.jinglelife.core.family

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.SelectAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import kotlinx.android.synthetic.main.activity_list_selector.*
import org.greenrobot.eventbus.EventBus

class ListSelectorActivity : BaseActivity(), ListSelectorContract.View {
    private lateinit var selectAdapter: SelectAdapter

    lateinit override var presenter: ListSelectorContract.Presenter

    public override fun initView() {
        presenter = ListSelectorPresenter(this)

        // Sets the status bar placeholder's height to the real status bar height, so the title row
        // sits just below it.
        val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams

        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutParams
        textViewTitle.text = "选择关系"

        //添加功能隐藏
        imageViewAdd.visibility = View.INVISIBLE

        //返回按钮的点击事件
        imageViewBack.setOnClickListener { finish() }


        //适配器, 传入默认选中的编码
        selectAdapter = SelectAdapter(intent.getStringExtra("SelectCode") ?: "")

        //类似ListView, LinearLayoutManager(接收CTX属性, setOrientation- 竖直还是水平, 默认是竖直).
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        selectAdapter.openLoadAnimation()

        recyclerViewSelect.layoutManager = layoutManager
        // Nested scrolling is off, so the list does not pass scroll gestures to a scrolling
        // parent.
        recyclerViewSelect.isNestedScrollingEnabled = false
        recyclerViewSelect.adapter = selectAdapter

        //选择生效
        selectAdapter.setOnItemClickListener { adapter, view, position ->
            EventBus.getDefault().post(EventCenter.RelationshipListSelector((adapter.data[position]) as DicBean))
            // The event is posted before finish, so listeners get the choice while this screen is
            // closing.
            finish()
        }

        // This must stay after the adapter is assigned. The presenter feeds data into
        // selectAdapter, and using the lateinit field before this would throw.
        presenter.start()
    }

    /**
     * Holds the latest text from the custom dialog's field. It is never cleared, so a later dialog
     * starts from the previous text until the user edits it.
     */
    var editString: String = ""
    /**
     * Moves the dialog up by 150 while the field has focus and the input method is active.
     * Otherwise it sets the bottom margin to 0.
     */
    class FocusChangeListener(private val inputMethodManager: InputMethodManager,private val dialog:AlertDialog2) : View.OnFocusChangeListener {

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            val active = inputMethodManager.isActive
            dialog.setBottomMargin(if (!active || !hasFocus) 0 else 150)
            System.out.println(active)
        }
    }
    fun showDialog() {
        val dialog = AlertDialog2("提示", null, "取消",null, arrayOf("完成"), this,
                AlertDialog2.DialogStyle.Alert,
                object: DialogListener {
                    override fun onItemClick(any: Any, index: Int) {
                        // Index 0 is the only extra button, "完成". For example, typing "表哥" sends
                        // displayName "表哥" with dicValue "custom".
                        if (index == 0) {
                            val model = DicBean()
                            model.displayName=editString
                            model.dicValue="custom"
                            EventBus.getDefault().post(EventCenter.RelationshipListSelector(model))
                            finish()
                        }
                    }
                }
                )
            val inputMethodManager =         this.getSystemService(Context.INPUT_METHOD_SERVICE)as InputMethodManager

        val dialogin=LayoutInflater.from(this).inflate(R.layout.alertext_form, null) as ViewGroup
        val etName = dialogin.findViewById(R.id.etName) as EditText
        etName.onFocusChangeListener = FocusChangeListener(inputMethodManager,dialog)
        // Only onTextChanged is used. It copies the whole current text on every change, not just
        // the inserted part.
        etName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                editString=s.toString();
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun afterTextChanged(s: Editable) {
            }
        })
        // The form is added before show(), so it appears inside the dialog body.
        dialog.addView(dialogin)
        dialog.show()

    }

    override fun setRecyclerViewSelectAdapter(relationshipSelectBeanList: List<DicBean>) {
        // Replaces the whole list with the presenter's data rather than adding to it.
        selectAdapter.setNewData(relationshipSelectBeanList)

    }

    override fun viewName(): String = "选择关系"

    override fun showErr() {
    }

    override fun initContentView(): Int {
        return R.layout.activity_list_selector

    }
}
