/*
 * Sends the two network requests for the add-device screen and reports each outcome to the View.
 * Each method fills a request bean and turns it into a JSON object with Gson. It then enqueues the
 * call through Retrofit, which runs asynchronously. Both callbacks first compare the HTTP status
 * and then the body's code against the same success constant. A match goes to the specific success
 * callback; anything else is logged and sent to showErr. Construction registers this presenter on
 * the View through the init block.
 */
package com.evtavex.jinglelife.core.devices.add

import com.evtavex.jinglelife.bean.AddDeviceBean
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.GetMessageBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory

import com.google.gson.Gson

import com.orhanobut.logger.Logger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import org.litepal.LitePal

class AddDeviceActivityPresenter(addDeviceActivityContract: AddDeviceActivityContract.View) : AddDeviceActivityContract.Presenter {


    override fun start() {

    }

    override fun getMessage() {
        val getMessageBean = GetMessageBean()
        // Uses the account of the first stored UserBean. An empty table throws IndexOutOfBounds,
        // and a null account throws at the !! operator.
        getMessageBean.mobile = LitePal.findAll(UserBean::class.java)[0].account!!
        getMessageBean.length = 6
        getMessageBean.type = Constants.TYPE_THREE
        // Gson serializes the bean to a JsonTree and then a JsonObject, which the API method
        // takes. enqueue returns at once, and the result arrives in the callback.
        RetrofitFactory.getInstance().getApiService().getMessage(Gson().toJsonTree(getMessageBean).asJsonObject)
                .enqueue(object : Callback<BaseBackBean> {
                    override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                        // An HTTP status that does not match shows response.message(), the HTTP
                        // reason text. A matching status with a mismatched body code shows the
                        // server's own message instead.
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val body: BaseBackBean = response.body()!!
                            if (body.code == Constants.REQUEST_SUCCESS_CODE) {
                                addDeviceActivityContract.getMessageSuccess(body.message)
                            } else {
                                Logger.d(body.message)
                                addDeviceActivityContract.showErr(body.message)
                            }
                        } else {
                            Logger.d(response.message())
                            addDeviceActivityContract.showErr(response.message())
                        }
                    }


                    override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                        // A transport failure whose message is null is dropped without any
                        // feedback to the View.
                        if (t.message != null) addDeviceActivityContract.showErr(t.message!!)
                    }

                })
    }

    /**
     * id is the family member's id and is sent as guardianId. mobile is the number the user typed,
     * not the stored account.
     */
    override fun addDevice(id: Int, SNCode: String, SmsCode: String, mobile: String) {
        val addDeviceBean = AddDeviceBean()
        addDeviceBean.sn = SNCode
        addDeviceBean.guardianId = id
        addDeviceBean.smsCode = SmsCode
        addDeviceBean.mobile = mobile
        RetrofitFactory.getInstance().getApiService().addDevice(Gson().toJsonTree(addDeviceBean).asJsonObject)
                .enqueue(object : Callback<BaseBackBean> {
                    override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val body: BaseBackBean = response.body()!!
                            if (body.code == Constants.REQUEST_SUCCESS_CODE) {
                                // The View reacts by posting a refresh event and finishing itself.
                                addDeviceActivityContract.addDeviceSuccess()
                            } else {
                                Logger.d(body.message)
                                addDeviceActivityContract.showErr(body.message)
                            }
                        } else {
                            Logger.d(response.message())
                            addDeviceActivityContract.showErr(response.message())
                        }
                    }


                    override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                        if (t.message != null) addDeviceActivityContract.showErr(t.message!!)
                    }

                })
    }


    /**
     * Holds the View passed to the constructor. All callbacks in this class report through this
     * property.
     */
    var addDeviceActivityContract: AddDeviceActivityContract.View = addDeviceActivityContract

    init {
        // Links the View back to this presenter so its button handlers can call getMessage and
        // addDevice.
        addDeviceActivityContract.presenter = this
    }
}
