/*
 * Backs the Mine view by fetching its item list, loading the stored user and refreshing the login,
 * then reporting each result to the view. The constructor links the presenter into the view.
 * `start` and `reGetMineItems` both run the same item request. `getLocUserBean` reads the user
 * from the local LitePal store. `refreshLoginBean` changes that store before it updates the view:
 * it replaces the user on success and clears it on a forbidden status. The network paths are
 * asynchronous Retrofit `enqueue` calls, so the view learns of results only through its callbacks.
 */
package com.evtavex.jinglelife.core.main.mine

import com.evtavex.jinglelife.bean.MineBackBean
import com.evtavex.jinglelife.bean.SmsLoginBackBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.util.EventCenter
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * On construction the presenter sets itself as the view's presenter, so creating it is enough to
 * link the pair.
 */
class MineFragmentPresenter(var mineFragmentContract: MineFragmentContract.View) : MineFragmentContract.Presenter {
    init {
        mineFragmentContract.presenter = this
    }

    override fun start() {
        getItems()
    }

    override fun reGetMineItems() {
        getItems()
    }

    /**
     * 获取我 列表内容
     */
    private fun getItems() {
        RetrofitFactory.getInstance().getApiService().getMineItems().enqueue(object : Callback<MineBackBean> {
            override fun onFailure(call: Call<MineBackBean>, t: Throwable) {
                // If the throwable carries no message, `showError` is not called and the view gets
                // no result.
                t.message?.let { mineFragmentContract.showError(it) }
            }
            override fun onResponse(call: Call<MineBackBean>, response: Response<MineBackBean>) {
                // There are two checks against the same constant: first the HTTP status, then the
                // code field in the parsed body. The body reaches `showMineItems` only when both
                // match; otherwise the body or HTTP message is logged and shown.
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    if (response.body()!!.code == Constants.REQUEST_SUCCESS_CODE) {
                        mineFragmentContract.showMineItems(response.body()!!)
                    } else {
                        Logger.d(response.body()!!.message)
                        mineFragmentContract.showError(response.body()!!.message)
                    }
                } else {
                    Logger.d(response.message())
                    mineFragmentContract.showError(response.message())
                }
            }
        })
    }

    override fun getLocUserBean() {
        // This passes the first stored UserBean straight to `showUser`, or null when the table
        // holds no user.
        val userBean = LitePal.findFirst(UserBean::class.java)
        mineFragmentContract.showUser(userBean)
    }

    override fun refreshLoginBean() {
        RetrofitFactory.getInstance().getApiService().refreshLogin().enqueue(object : Callback<SmsLoginBackBean> {
            override fun onFailure(call: Call<SmsLoginBackBean>, t: Throwable) {
                t.message?.let { mineFragmentContract.showError(it) }
            }

            override fun onResponse(call: Call<SmsLoginBackBean>, response: Response<SmsLoginBackBean>) {
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val loginBackBean = response.body()!!
                    // On success the steps run in order: all old users are deleted, the new one is
                    // saved, `LoginSuccess` is posted, and the view is shown last. Any subscriber
                    // that reads LitePal on receiving the event finds only the new user.
                    if (loginBackBean.code == Constants.REQUEST_SUCCESS_CODE) {
                        //删除原本的数据
                        LitePal.deleteAll(UserBean::class.java)
                        //保存新的 UserBean & 发消息通知其他页面拿新的 User
                        loginBackBean.data.user.saveOrUpdate()
                        EventBus.getDefault().post(EventCenter.LoginSuccess(loginBackBean.data))
                        mineFragmentContract.showUser(loginBackBean.data.user)
                    } else {
                        Logger.d(loginBackBean.message)
                        mineFragmentContract.showError(loginBackBean.message)
                    }
                }else if (response.code()== Constants.ERROR_CODE_FORBIDDEN){
                    // A forbidden status deletes the stored user but saves nothing in its place,
                    // so a later `getLocUserBean` hands null to the view.
                    LitePal.deleteAll(UserBean::class.java)
                    mineFragmentContract.showForbidden()
                } else {
                    Logger.d(response.message())
                    mineFragmentContract.showError(response.message())
                }
            }
        })
    }
}
