/*
 * Sends add-contact and delete-contact requests asynchronously through the shared Retrofit API
 * service and reports each outcome to the view given to the constructor. A request counts as
 * successful only when the HTTP status and the code field of the returned BaseBackBean both equal
 * Constants.REQUEST_SUCCESS_CODE. Otherwise the HTTP or server message is logged and passed to
 * showErr. Transport failures also go to showErr, unless the throwable has no message. The
 * constructor links the view back to this presenter, so it must run before the view calls any
 * presenter method.
 */
package com.evtavex.jinglelife.core.contact

import com.evtavex.jinglelife.bean.AddContactBean
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddContactActivityPresenter : AddContactActivityContract.Presenter {

    /**
     * View that receives every success and error callback for the whole life of this presenter.
     */
    var addContactActivityContract: AddContactActivityContract.View

    constructor(addContactActivityContract: AddContactActivityContract.View) {
        this.addContactActivityContract = addContactActivityContract
        // Registers this presenter on the view, so the view can call deleteContact and addContact.
        this.addContactActivityContract.presenter = this

    }

    /**
     * No start-up work; requests begin only when the view calls a method.
     */
    override fun start() {

    }

    /**
     * Asks the server to delete the contact with this id, returns at once, and reports later
     * through deleteContactSuccess or showErr.
     */
    override fun deleteContact(id: Int) {
        RetrofitFactory.getInstance()
                .apiService
                .deleteContact(id)
                .enqueue(object : Callback<BaseBackBean> {
                    override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                        // A failure whose message is null is dropped, and the view is not told
                        // about it.
                        if (t.message != null) {
                            addContactActivityContract.showErr(t.message!!)
                        }
                    }

                    override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                        // The HTTP status is checked first, and the body's own code is checked
                        // only after that passes.
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val backBean = response.body()
                            if (backBean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                                addContactActivityContract.deleteContactSuccess()
                            } else {
                                Logger.d(backBean.message)
                                addContactActivityContract.showErr(backBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            addContactActivityContract.showErr(response.message())
                        }
                    }
                })
    }

    override fun addContact(addContactBean: AddContactBean) {

        // Gson turns the bean into a JSON object keyed by the bean's serialized field names, and
        // that object is sent as the request body.
        var data = Gson()
            .toJsonTree(addContactBean)
            .asJsonObject
        RetrofitFactory.getInstance()
                .apiService
                .addContact(data).enqueue(object : Callback<BaseBackBean> {
                    override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                        if (t.message != null) {
                            addContactActivityContract.showErr(t.message!!)
                        }
                    }

                    override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val backBean = response.body()
                            if (backBean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                                addContactActivityContract.addContactSuccess()
                            } else {
                                Logger.d(backBean.message)
                                addContactActivityContract.showErr(backBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            addContactActivityContract.showErr(response.message())
                        }
                    }
                })
    }

}
