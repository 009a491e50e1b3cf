/*
 * Saves a family member by sending the whole FamilyBean, turned into a JSON object with Gson, to
 * one save endpoint. The result goes to the view, which this presenter registers itself with on
 * construction.
 */
package com.evtavex.jinglelife.core.family

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.config.Constants.REQUEST_SUCCESS_CODE
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 添加/编辑家庭成员
 */
class AddMemberActivityPresenter(val addMemberActivityContract: AddMemberActivityContract.View) : AddMemberActivityContract.Presenter {

    init {
        addMemberActivityContract.presenter = this
    }

    override fun start() {
    }

    override fun saveMember(familyBean: FamilyBean) {
        RetrofitFactory.getInstance().apiService.saveMember(Gson().toJsonTree(familyBean).asJsonObject).enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                // Success needs both the HTTP status and the body's code to equal
                // REQUEST_SUCCESS_CODE. Otherwise the body's message, or the HTTP message, goes to
                // showErr.
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    val baseBackBean = response.body()!!
                    if (baseBackBean.code == REQUEST_SUCCESS_CODE) {
                        addMemberActivityContract.saveMemberSuccess()
                    } else {
                        addMemberActivityContract.showErr(baseBackBean.message)
                    }
                } else {
                    addMemberActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                // A failure with no message does not reach the view at all.
                if (t.message != null) {
                    addMemberActivityContract.showErr(t.message!!)
                }
            }
        })
    }
}
