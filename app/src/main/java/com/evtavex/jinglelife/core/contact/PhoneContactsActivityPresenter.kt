/*
 * Loads one device's contacts and saves a new contact order, both as asynchronous Retrofit calls
 * whose results go back to the view given to the constructor. getContactList splits the returned
 * alarmClock data into urgent and ordinary lists and hands each one to its own adapter setter.
 * changeSequence numbers the contacts in list order and posts that numbering to the server. Both
 * calls treat a response as successful only when the HTTP status and the body code match
 * Constants.REQUEST_SUCCESS_CODE. Any other outcome is logged and sent to showErr.
 */
package com.evtavex.jinglelife.core.contact

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.ContactBean
import com.evtavex.jinglelife.bean.ContactListBackBean
import com.evtavex.jinglelife.bean.SequenceBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhoneContactsActivityPresenter : PhoneContactsActivityContract.Presenter {

    /**
     * View that shows the contact lists, the result of a sequence change, and errors.
     */
    var phoneContactsActivityContract: PhoneContactsActivityContract.View

    constructor(phoneContactsActivityContract: PhoneContactsActivityContract.View) {
        this.phoneContactsActivityContract = phoneContactsActivityContract;
        // Links the view back to this presenter before the view can issue requests.
        this.phoneContactsActivityContract.presenter = this;

    }

    /**
     * Nothing to prepare; work starts only when the view calls getContactList or changeSequence.
     */
    override fun start() {

    }

    /**
     * Fetches one device's contacts asynchronously. Results go to
     * setPhoneEmergencyContactsListViewAdapter and setPhoneContactsListViewAdapter, or to showErr.
     */
    override fun getContactList(deviceId: Int) {


        RetrofitFactory.getInstance()
                .apiService
                .getContactList(deviceId).enqueue(object : Callback<ContactListBackBean> {
                    override fun onResponse(call: Call<ContactListBackBean>, response: Response<ContactListBackBean>) {
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val backBean = response.body()
                            if (backBean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                                // Urgent contacts are set before ordinary ones, and both lists
                                // come from the same response, so the two lists reflect one fetch.
                                phoneContactsActivityContract.setPhoneEmergencyContactsListViewAdapter(backBean.data.alarmClock.urgent)
                                phoneContactsActivityContract.setPhoneContactsListViewAdapter(backBean.data.alarmClock.ordinary)

                            } else {
                                Logger.d(backBean.message)
                                phoneContactsActivityContract.showErr(backBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            phoneContactsActivityContract.showErr(response.message())
                        }
                    }

                    override fun onFailure(call: Call<ContactListBackBean>, t: Throwable) {
                        // A failure with a null message reaches neither showErr nor the log.
                        if (t.message != null) {
                            phoneContactsActivityContract.showErr(t.message!!)
                        }
                    }
                })
    }

    /**
     * Sends the order of contactBeanList to the server, where each contact's position becomes its
     * sort value. An empty list still sends a request, with an empty array.
     */
    override fun changeSequence(contactBeanList: List<ContactBean>) {

        // This counter sits outside the lambda and map visits elements in order, so contacts with
        // ids 7, 3 and 9 get sort values 0, 1 and 2.
        var number = 0
        val sequenceBeanList = contactBeanList
                    .map {
                        val squenceBean=SequenceBean()
                        squenceBean.id=it.id
                        squenceBean.sort=number
                        number++
                        return@map squenceBean
                    }
                    .toMutableList()

        // The sequence list is first serialized to a JSON string and stored under "Sort". The body
        // is therefore an object whose Sort value is a string holding the array, not a nested
        // array.
        val hashMap: HashMap<String, String> = hashMapOf()
        hashMap.put("Sort", Gson().toJson(sequenceBeanList))
        val jsonObject = Gson()
                .toJsonTree(hashMap)
                .asJsonObject
        RetrofitFactory.getInstance()
                .apiService
                .changeSequence(jsonObject).enqueue(object : Callback<BaseBackBean> {
                    override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                        if (t.message != null) {
                            phoneContactsActivityContract.showErr(t.message!!)
                        }
                    }

                    override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                        if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                            val backBean = response.body()
                            // changeSequenceSuccess fires only after both checks pass, and this
                            // call gives the view no updated list.
                            if (backBean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                                phoneContactsActivityContract.changeSequenceSuccess()
                            } else {
                                Logger.d(backBean.message)
                                phoneContactsActivityContract.showErr(backBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            phoneContactsActivityContract.showErr(response.message())
                        }
                    }
                })
    }

}
