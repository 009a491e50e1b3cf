/*
 * Sends an AddressBean to the server and reports the outcome to the bound view. The init block
 * registers this object as the view's presenter, so it takes effect on construction, before
 * saveAddress is called. Retrofit's callback then picks success or an error message.
 */
package com.evtavex.jinglelife.core.address

import com.evtavex.jinglelife.bean.AddressBean
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditAddressActivityPresenter(var editAddressActivityContract: EditAddressActivityContract.View) : EditAddressActivityContract.Presenter {

    override fun start() {
    }

    init {
        editAddressActivityContract.presenter = this
    }


    override fun saveAddress(addressBean: AddressBean) {
        // Gson turns the bean into a JSON object tree for the API call, and enqueue runs the
        // request asynchronously.
        RetrofitFactory.getInstance().apiService.saveAddress(Gson().toJsonTree(addressBean).asJsonObject).enqueue(object : Callback<BaseBackBean> {
            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                // A failure whose message is null shows nothing to the user.
                t.message?.let { editAddressActivityContract.showErr(it) }
            }

            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                // Success needs both the HTTP status and the body's own code to equal
                // REQUEST_SUCCESS_CODE; each mismatch shows its own message.
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val backBean = response.body()
                    if (backBean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                        editAddressActivityContract.saveAddressSuccess()
                    } else {
                        Logger.d(backBean.message)
                        editAddressActivityContract.showErr(backBean.message)
                    }
                } else {
                    Logger.d(response.message())
                    editAddressActivityContract.showErr(response.message())
                }

            }
        })

    }
}
