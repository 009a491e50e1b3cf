/*
 * Fetches the guardian list from the API and hands it to the view, or reports an error string
 * instead. The request is asynchronous through Retrofit's enqueue. A successful body is
 * post-processed on a new plain thread, so setGuardianList is invoked on that thread. start does
 * nothing, so the list loads only when reFreshFamilyList is called.
 */
package com.evtavex.jinglelife.core.main.guardian

import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.bean.HomeFamilyListBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.orhanobut.logger.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GuardianPresenter(mainActivityContract: GuardianContract.View) :
    GuardianContract.Presenter {
    /**
     * View that receives results; assigned once from the constructor argument in init.
     */
    var mainActivityContract: GuardianContract.View

    private fun getGuardianList() {
        RetrofitFactory.getInstance().apiService.homeFamilyList.enqueue(object : Callback<HomeFamilyListBackBean?> {
            override fun onResponse(
                call: Call<HomeFamilyListBackBean?>,
                response: Response<HomeFamilyListBackBean?>
            ) {
                // Both the HTTP status and the body's own code are compared against the same
                // success constant.
                if (response.code() == Constants.REQUEST_SUCCESS_CODE) {
                    val familyListBackBean = response.body()
                    if (familyListBackBean!!.code == Constants.REQUEST_SUCCESS_CODE) {
                        Thread(object : Runnable {
                            override fun run() {
                                // Guardians without a device get an empty placeholder device
                                for (family in familyListBackBean.data.guardians) {
                                    if (family.device == null) {
                                        val deviceBean = DeviceBean()
                                        deviceBean.deviceType = 0
                                        family.device = deviceBean
                                        continue
                                    }
                                    // Only guardians that already had a device reach here, so
                                    // placeholder devices never get the guardian's nexusName.
                                    family.device!!.nexusName = family.nexusName
                                }
                                val guardianBeans: ArrayList<FamilyBean> =
                                    ArrayList<FamilyBean>()
                                // The view gets a new ArrayList holding the same FamilyBean
                                // objects modified above.
                                guardianBeans.addAll(familyListBackBean.data.guardians)
                                mainActivityContract.setGuardianList(guardianBeans)
                            }
                        }).start()
                    } else {
                        Logger.d(familyListBackBean.message)
                        val message: String? = familyListBackBean.message
                        mainActivityContract.showErr(message ?: "")
                    }
                } else {
                    Logger.d(response.message())
                    // A non-success HTTP status reaches the view as an empty error string.
                    mainActivityContract.showErr("")
                }
            }

            override fun onFailure(call: Call<HomeFamilyListBackBean?>, t: Throwable) {
                val message = t.message
                // A network failure without a message shows nothing to the view.
                if (message != null) {
                    mainActivityContract.showErr(message)
                }
            }
        })
    }

    override fun reFreshFamilyList() {
        getGuardianList()
    }

    override fun start() {
    }

    init {
        this.mainActivityContract = mainActivityContract
        // Registers this presenter on the view, so callers only need to construct it.
        mainActivityContract.presenter = this
    }
}
