/*
 * Drives the address-list screen: each operation builds a Retrofit call from the shared
 * RetrofitFactory service, enqueues it, and reports the outcome to the view that this presenter
 * registered itself on. Every reply passes two checks, first the HTTP status and then the code
 * field inside the returned bean, and both are compared with Constants.REQUEST_SUCCESS_CODE. A
 * mismatch at either level logs the message and hands it to showErr. start() triggers the list
 * load, while setDefault and deleteAddress only report success and never reload the list
 * themselves.
 */
package com.evtavex.jinglelife.core.address

import com.evtavex.jinglelife.bean.AddressListBackBean
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddressListPresenter(val addressListContract: AddressListContract.View) : AddressListContract.Presenter {

    /**
     * The presenter attaches itself to the view at construction, so the view can call presenter
     * methods as soon as this object exists.
     */
    init {
        addressListContract.presenter = this
    }

    override fun setDefault(id: Int) {
        // The body is a JSON object holding the id and a fixed state of 1; for example, id 42
        // becomes {"id":42,"state":1}, and Gson turns the map into a tree so it can be sent as a
        // JsonObject.
        val requestMap = HashMap<String, Any>()
        requestMap["id"] = id
        requestMap["state"] = 1

        val json = Gson().toJsonTree(requestMap)

        val apiService = RetrofitFactory.getInstance().getApiService()
        val body = json.asJsonObject
        val api = apiService.setDefaultAddress(body)
        api.enqueue (  object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                // The body is read only after the HTTP status matches, and its own code field must
                // match as well before the view hears of success.
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val bean = response.body()!!
                    if (bean.code == Constants.REQUEST_SUCCESS_CODE) {
                        addressListContract.setDefaultSuccess()
                    } else {
                        Logger.d(bean.message)
                        addressListContract.showErr(bean.message)
                    }
                } else {
                    Logger.d(response.message())
                    addressListContract.showErr(response.message())
                }
            }

            // A failure whose throwable carries a null message is dropped, and the view is not
            // told anything.
            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                if (t.message != null) {
                    addressListContract.showErr(t.message!!)
                }
            }
        })
    }

    override fun deleteAddress(id: Int) {
        // Unlike setDefault, the id is passed directly as a call argument rather than wrapped in a
        // JSON body.
        val api = RetrofitFactory.getInstance().getApiService().deleteAddress(id)

        api.enqueue ( object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val bean = response.body()!!
                    if (bean.code == Constants.REQUEST_SUCCESS_CODE) {
                        addressListContract.deleteAddressSuccess()
                    } else {
                        Logger.d(bean.message)
                        addressListContract.showErr(bean.message)
                    }
                } else {
                    Logger.d(response.message())
                    addressListContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                if (t.message != null) {
                    addressListContract.showErr(t.message!!)
                }
            }
        })


    }

    /**
     * This is the view's entry point, and loading the list is the only work it starts.
     */
    override fun start() {
        getList()
    }

    private fun getList() {
        val api = RetrofitFactory.getInstance().getApiService().getAddressList()

        api.enqueue(object : Callback<AddressListBackBean> {
        override fun onResponse(call: Call<AddressListBackBean>, response: Response<AddressListBackBean>) {
            if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                val bean = response.body()!!
                if (bean.code == Constants.REQUEST_SUCCESS_CODE) {
                    // A successful reply without data still hands the view an empty list, so the
                    // screen is cleared rather than left unchanged.
                    if (bean.data == null) {
                        addressListContract.showAddressList(ArrayList())
                    } else {
                        // When data is present, the consignee list is delivered from a newly
                        // started thread rather than directly from the callback.
                        val mThread = Thread {
                            val data = bean.data
                            val list = data.consignee
                            addressListContract.showAddressList(list)
                        }
                        mThread.start()
                    }
                } else {
                    Logger.d(bean.message)
                    addressListContract.showErr(bean.message)
                }
            } else {
                Logger.d(response.message())
                addressListContract.showErr(response.message())
            }
        }

        // This follows the same rule as the other calls: only failures with a message reach
        // showErr.
        override fun onFailure(call: Call<AddressListBackBean>, t: Throwable) {
            if (t.message != null) {
                addressListContract.showErr(t.message!!)

            }
        }


    })
}}
