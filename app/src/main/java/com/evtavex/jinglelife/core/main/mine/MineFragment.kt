/*
 * Shows the header for the current user and the entries from the backend, with the presenter
 * answering through showUser, showMineItems, showForbidden and showError. initView creates the
 * presenter, registers for events and shows the stored user. Only when a token is stored does it
 * also ask the backend for the user again. The userBean field keeps the last user shown and
 * decides, at tap time, whether the header opens log-in or the profile. Log-out, profile and
 * password events trigger a refresh, while a log-in event shows its user directly.
 */
package com.evtavex.jinglelife.core.main.mine

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.MineItemAdapter
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.base.BaseFragment
import com.evtavex.jinglelife.bean.MineBackBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.login.logincode.LoginActivity
import com.evtavex.jinglelife.core.mycenter.MyCenterActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.util.EventCenter
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我: the user's avatar and name (a tap opens the profile, or the log-in when nobody is logged in)
 * and the entries that the backend lists, each opening its link.
 */
class MineFragment : BaseFragment(), MineFragmentContract.View {

    override lateinit var presenter: MineFragmentContract.Presenter

    private val mineItemAdapter = MineItemAdapter()
    /**
     * Written only by showUser; null means nobody is logged in.
     */
    private var userBean: UserBean? = null

    override fun initContentView(): Int = R.layout.fragment_mine

    override fun viewName(): String = "我的"

    override fun initView() {
        // Assigned before registering, since the event handlers and the calls at the end of
        // initView use it.
        presenter = MineFragmentPresenter(this)
        // Paired with the unregister in onDestroyView. EventBus throws if the same object is
        // registered twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this)

        val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(activity!!)
        layoutStatusBar.layoutParams = layoutParams

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mineItemAdapter
        mineItemAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes the list last given to showMineItems.
                DisplayUtils.openUrl(activity!!, mineItemAdapter.data[position].link)
            }
        })

        layoutUser.setOnClickListener {
            if (userBean == null) {
                startActivity(Intent(activity, LoginActivity::class.java))
            } else {
                val intent = Intent(activity, MyCenterActivity::class.java)
                intent.putExtra("userBean", userBean)
                startActivity(intent)
            }
        }

        presenter.start()
        presenter.getLocUserBean()
        // Compared with the default passed in, so with no stored token only the stored user is
        // shown and no request is made.
        if (SharedPrefsHelper(activity, Constants.PREFS_NAME).getValue(Constants.KEY_TOKEN, "") != "") {
            presenter.refreshLoginBean()
        }
    }

    override fun showMineItems(mineBackBean: MineBackBean) {
        mineItemAdapter.setNewData(mineBackBean.data)
    }

    override fun showUser(userBean: UserBean?) {
        this.userBean = userBean
        if (userBean == null) {
            imageViewAvatar.setImageResource(R.drawable.unlogin)
            textViewName.text = "点击登录"
        } else {
            // A null or empty avatar shows the log-in placeholder instead of asking Glide to load
            // nothing.
            if (userBean.avatar != null && userBean.avatar != "") {
                Glide.with(this).load(userBean.avatar).placeholder(R.drawable.unlogin).into(imageViewAvatar)
            } else {
                imageViewAvatar.setImageResource(R.drawable.unlogin)
            }
            textViewName.text = userBean.nickName
            // the Home and Shop tabs' message icons open the user's messages
            userBean.MessageLink?.let { EventBus.getDefault().post(EventCenter.MessageLink(it)) }
        }
    }

    override fun showForbidden() {
        // Removing the token first means a later initView skips the token-guarded refresh, so a
        // refused user is not asked for again.
        SharedPrefsHelper(activity, Constants.PREFS_NAME).remove(Constants.KEY_TOKEN)
        showUser(null)
    }

    override fun showError(errMessage: String) {
        ToastUtils.showFailureToast(errMessage)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A log-out or a change of the profile or password: the user is read again from the backend
     * (and kept), after a log-out it is refused and none is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.LoginRefresh) {
        presenter.refreshLoginBean()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.ChangePasswordSuccess) {
        presenter.refreshLoginBean()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.LoginSuccess) {
        // Shown straight from the event without a backend call, so the header updates at once.
        showUser(messageEvent.loginBean.user)
    }
}
