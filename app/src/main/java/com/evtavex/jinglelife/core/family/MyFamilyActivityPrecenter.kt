/*
 * Loads family members from the server and sends their new order back, acting as the presenter
 * that the view registers with on construction. start() fetches the list over Retrofit. When both
 * the HTTP status and the body code equal REQUEST_SUCCESS_CODE, a worker thread fills each
 * guardian's areaMeaning from local LitePal area records and then hands the list to the view.
 * changeSequence posts the positions of a given list to the server. Errors reach the view through
 * showErr, tagged 0 for loading and 1 for reordering.
 */
package com.evtavex.jinglelife.core.family

import com.evtavex.jinglelife.bean.AreaBean
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.bean.FamilyListBackBean
import com.evtavex.jinglelife.bean.SequenceBean
import com.evtavex.jinglelife.config.Constants.KEY_RELATIONS
import com.evtavex.jinglelife.config.Constants.REQUEST_SUCCESS_CODE
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.litepal.LitePal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFamilyActivityPrecenter(var myFamilyActivityContract: MyFamilyActivityContract.View) : MyFamilyActivityContract.Presenter {

    /**
     * Registers itself on the view so the view can call start() and changeSequence.
     */
    init {
        myFamilyActivityContract.presenter = this
    }

    override fun changeSequence(familyBeanList: List<FamilyBean>) {
        val list = ArrayList<SequenceBean>()
        var i = 0
        // Each member's sort value is its position in the given list: members with ids 7 then 3
        // send sort 0 for id 7 and sort 1 for id 3. An empty list sends an empty array.
        familyBeanList.forEach {
            list.add(SequenceBean().apply {
                id = it.id
                sort = i
            })
            i++
        }

        val map = HashMap<String, String>()
        val sortJson = Gson().toJson(list)
        // The array is stored as a JSON string under Sort, so the request body is an object whose
        // Sort field is text holding the array, not a nested array.
        map["Sort"] = sortJson
        RetrofitFactory.getInstance().apiService.updateSequence(Gson().toJsonTree(map).asJsonObject).enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                // Success needs both the HTTP status and the body's own code to equal
                // REQUEST_SUCCESS_CODE.
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    val baseBackBean = response.body()!!
                    if (baseBackBean.code == REQUEST_SUCCESS_CODE) {
                        myFamilyActivityContract.changeSequenceSuccess()
                    } else {
                        // A non-success body code with isError false produces no callback, so the
                        // view hears nothing in that case.
                        if (baseBackBean.isError) {
                            Logger.d(baseBackBean.message)
                            myFamilyActivityContract.showErr(1, baseBackBean.message)
                        }
                    }
                } else {
                    Logger.d(response.message())
                    myFamilyActivityContract.showErr(1, response.message())
                }
            }

            // Network failures are reported only when the throwable has a message; otherwise the
            // view is not notified.
            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                if (t.message != null) {
                    myFamilyActivityContract.showErr(1, t.message!!)
                }
            }

        })
    }

    /**
     * Loading begins only when the view calls start(); the constructor fetches nothing.
     */
    override fun start() {
        getFamilyList()

    }

    /* 获取家庭成员列表 */
    private fun getFamilyList() {
        RetrofitFactory.getInstance().apiService.getFamilyList().enqueue(object : Callback<FamilyListBackBean> {
            override fun onResponse(call: Call<FamilyListBackBean>, response: Response<FamilyListBackBean>) {
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    val familyListBackBean = response.body()!!
                    if (familyListBackBean.code == REQUEST_SUCCESS_CODE) {
                        // The LitePal lookups below read the local database, so they run on a new
                        // thread. The view's getFamilyList is then called from that thread, not
                        // from the Retrofit callback.
                        Thread(object : Runnable {
                            override fun run() {
                                /* 查询关系字典 */
                                LitePal.where("Type = ?", KEY_RELATIONS).find(DicBean::class.java)
                                // A success response with no data still reaches the view, as an
                                // empty list.
                                if (familyListBackBean.data == null) {
                                    myFamilyActivityContract.getFamilyList(ArrayList())
                                } else {
                                    for (familyBean in familyListBackBean.data.guardians) {
                                        // An id counts as present when it is non-null, non-empty
                                        // and not "0". With province and city present, areaMeaning
                                        // joins the province, city and area names if the area is
                                        // present, else only the province and city names. It stays
                                        // unchanged when the province or city is missing.
                                        if (familyBean.provinceId != null && familyBean.provinceId != "0" && familyBean.provinceId != "") {
                                            if (familyBean.cityId != null && familyBean.cityId != "0" && familyBean.cityId != "") {
                                                if (familyBean.areaId != null && familyBean.areaId != "0" && familyBean.areaId != "") {
                                                    /* 查询地区名字 */
                                                    val province = getNameFromCode(familyBean.provinceId)
                                                    val city = getNameFromCode(familyBean.cityId)
                                                    val area = getNameFromCode(familyBean.areaId)
                                                    familyBean.areaMeaning = "$province$city$area"
                                                } else {
                                                    /* 查询地区名字 */
                                                    val province = getNameFromCode(familyBean.provinceId)
                                                    val city = getNameFromCode(familyBean.cityId)
                                                    familyBean.areaMeaning = "$province$city"
                                                }
                                            }
                                        }
                                    }

                                    // The view receives the same guardians list, with areaMeaning
                                    // filled in place.
                                    myFamilyActivityContract.getFamilyList(familyListBackBean.data.guardians)
                                }
                            }

                        }).start()
                    } else {
                        Logger.d(familyListBackBean.message)
                        // Load errors use tag 0, so the view can tell them apart from reorder
                        // errors, which use 1.
                        myFamilyActivityContract.showErr(0, familyListBackBean.message)
                    }
                } else {
                    Logger.d(response.message())
                    myFamilyActivityContract.showErr(0, response.message())
                }
            }

            override fun onFailure(call: Call<FamilyListBackBean>, t: Throwable) {
                if (t.message != null) {
                    myFamilyActivityContract.showErr(0, t.message!!)
                }
            }
        })
    }

    /**
     * Returns the name of the first AreaBean whose Code matches, or an empty string when none
     * does. If the city code has no record, the three-part case yields the province and area names
     * run together.
     */
    fun getNameFromCode(code: String): String {
        val list = LitePal.where("Code = ?", code).find(AreaBean::class.java)
        var name = ""
        if (list.size > 0) {
            name = list[0].name
        }
        return name
    }

}
