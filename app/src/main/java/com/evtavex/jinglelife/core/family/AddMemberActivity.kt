package com.evtavex.jinglelife.core.family

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.util.EventCenter
import kotlinx.android.synthetic.main.activity_add_member.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Adds a family member, or with "isEdit" true edits the "FamilyBean" passed in: the name and the
 * relationship, which is picked in ListSelectorActivity and handed back through EventBus.
 */
class AddMemberActivity : BaseActivity(), AddMemberActivityContract.View {

    override lateinit var presenter: AddMemberActivityContract.Presenter

    // A new member keeps id 0, which tells the server to add it.
    private var familyBean = FamilyBean()
    // The DicValue of the chosen relationship, so the selector marks it when opened again.
    private var relationshipCode = ""

    override fun initContentView(): Int = R.layout.activity_add_member

    override fun viewName(): String = "添加成员"

    override fun initView() {
        EventBus.getDefault().register(this)
        presenter = AddMemberActivityPresenter(this)

        val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutParams
        imageViewAdd.visibility = View.GONE
        imageViewBack.setOnClickListener { finish() }

        if (intent.getBooleanExtra("isEdit", false)) {
            familyBean = intent.getSerializableExtra("FamilyBean") as FamilyBean
            textViewTitle.text = "编辑成员"
            editTextName.setText(familyBean.name)
            textViewRelationship.text = familyBean.nexusName
        } else {
            textViewTitle.text = "添加成员"
        }

        layoutRelationship.setOnClickListener {
            val intent = Intent(this, ListSelectorActivity::class.java)
            intent.putExtra("SelectCode", relationshipCode)
            startActivity(intent)
        }

        textViewSave.setOnClickListener {
            val name = editTextName.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.show("请输入成员姓名")
            } else if (textViewRelationship.text.isEmpty()) {
                ToastUtils.show("请选择关系")
            } else {
                familyBean.name = name
                familyBean.nexusName = textViewRelationship.text.toString()
                presenter.saveMember(familyBean)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun saveMemberSuccess() {
        ToastUtils.show("保存成功")
        // The family list, the home page and the guardian page reload their members.
        EventBus.getDefault().post(EventCenter.RefreshFamilyList())
        finish()
    }

    override fun showErr(message: String) {
        ToastUtils.show(message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RelationshipListSelector) {
        relationshipCode = messageEvent.getRelationshipSelectBean().dicValue
        textViewRelationship.text = messageEvent.getRelationshipSelectBean().displayName
    }
}
