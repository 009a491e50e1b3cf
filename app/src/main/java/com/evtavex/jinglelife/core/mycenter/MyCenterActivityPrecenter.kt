/*
 * Backs a personal-center screen: it uploads an avatar image, pushes profile edits, binds a
 * third-party account and supplies the list of sex options. Every request is sent asynchronously
 * through RetrofitFactory's API service. Each callback compares the HTTP status and then the
 * body's own code against the same success constant, and reports either a result or an error
 * message to the view. The view reference is the only shared state, and constructing the presenter
 * registers it with that view. start() loads the sex options, from the LitePal table when rows
 * exist and from the server otherwise.
 */
package com.evtavex.jinglelife.core.mycenter

import android.content.Context
import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.DicBackBean
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.bean.LoginBackBean
import com.evtavex.jinglelife.bean.UploadFileBackBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants as Constant
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

class MyCenterActivityPrecenter(var myCenterActivityContract: MyCenterActivityContract.View) : MyCenterActivityContract.Presenter {


    init {
        // Hands this presenter to the view during construction, so the view can call back into it
        // as soon as the object exists.
        myCenterActivityContract.presenter = this
    }


    override fun uploadImage(file: File) {
        // 创建 RequestBody，用于封装构建RequestBody
        val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)
        // MultipartBody.Part，这里的partName是用img_file
        val partFile = MultipartBody.Part.createFormData("img_file", file.name, requestFile)

        // The literal "member" is passed unchanged as the first argument of uploadFile, alongside
        // the img_file part.
        RetrofitFactory.getInstance()
                .getApiService()
                .uploadFile("member",partFile)
                .enqueue(object : Callback<UploadFileBackBean> {
                    override fun onResponse(call: Call<UploadFileBackBean>, response: Response<UploadFileBackBean>) {
                        // A 200-style HTTP status alone is not treated as success; the body's code
                        // must also match. The !! throws if the body is empty.
                        if (response.code() == Constant.REQUEST_SUCCESS_CODE) {
                            val loginBackBean = response.body()
                            if (loginBackBean!!.code == Constant.REQUEST_SUCCESS_CODE)
                                // Only the server file path reaches the view; nothing is saved
                                // locally here.
                                myCenterActivityContract.uploadImageSuccess(loginBackBean.data.filePath)
                            else {
                                Logger.d(loginBackBean.message)
                                myCenterActivityContract.showError(loginBackBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            myCenterActivityContract.showError(response.message())
                        }
                    }

                    override fun onFailure(call: Call<UploadFileBackBean>, t: Throwable) {
                        // When a failure carries no message, the view is not notified at all.
                        if (t.message != null)
                            myCenterActivityContract.showError(t.message!!)

                    }
                })

    }

    override fun updateUser(userBean: UserBean) {
        // Gson turns the bean into a JSON object; by default Gson leaves null fields out, so only
        // the fields that are set are sent.
        val gs = Gson()
        val je = gs.toJsonTree(userBean)
        val jsonObject = je.asJsonObject
        RetrofitFactory.getInstance()
                .getApiService()
                .updateUser(jsonObject)
                .enqueue(object : Callback<BaseBackBean> {
                    override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                        if (response.code() == Constant.REQUEST_SUCCESS_CODE) {
                            val loginBackBean = response.body()
                            if (loginBackBean!!.code == Constant.REQUEST_SUCCESS_CODE) {
                                // The local LitePal row is written only after the server accepts
                                // the update, so the cached user follows the server's state.
                                userBean.saveOrUpdate()

                                myCenterActivityContract.updateUserSuccess()
                            } else {
                                Logger.d(loginBackBean.message)
                                myCenterActivityContract.showError(loginBackBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            myCenterActivityContract.showError(response.message())
                        }
                    }

                    override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                        if (t.message != null)
                            myCenterActivityContract.showError(t.message!!)

                    }
                })

    }

    /**
     * Binding reuses the login endpoint with the third-party type and openid. A successful reply
     * replaces the whole local session with the user that comes back.
     */
    override fun bind(mContext: Context, tptype: String, openid: String, avatar: String?, nickname: String?, sex: Int?) {
        RetrofitFactory.getInstance()
                .getApiService()
                .login(tptype, openid, avatar, nickname, sex)
                .enqueue(object : Callback<LoginBackBean> {
                    override fun onResponse(call: Call<LoginBackBean>, response: Response<LoginBackBean>) {
                        if (response.code() == Constant.REQUEST_SUCCESS_CODE) {
                            val loginBackBean = response.body()
                            if (loginBackBean!!.code == Constant.REQUEST_SUCCESS_CODE) {


                                // The token and user id go to shared preferences, and the
                                // server-supplied timeout is applied to the shared Retrofit
                                // factory before any later request.
                                val prefsHelper = SharedPrefsHelper(mContext, Constant.PREFS_NAME)
                                prefsHelper.putValue(Constant.KEY_TOKEN, loginBackBean.data.user.token)
                                prefsHelper.putValue(Constant.KEY_USER_ID, loginBackBean.data.user.userId)
                                RetrofitFactory.getInstance().setTimeout(loginBackBean.data.user.timeout)
                                // All UserBean rows are cleared before the save, so the table
                                // holds exactly one user after a bind.
                                LitePal.deleteAll(UserBean::class.java)
                                loginBackBean.data.user.saveOrUpdate()

                                // Other subscribers hear about the new login through EventBus
                                // before the view's own bindSuccess callback runs.
                                EventBus.getDefault().post(EventCenter.LoginSuccess(loginBackBean.data))
                                myCenterActivityContract.bindSuccess(tptype)

                            } else {
                                Logger.d(loginBackBean.message)
                                myCenterActivityContract.showError(loginBackBean.message)
                            }
                        } else {
                            Logger.d(response.message())
                            myCenterActivityContract.showError(response.message())
                        }
                    }

                    override fun onFailure(call: Call<LoginBackBean>, t: Throwable) {
                        if (t.message != null)
                            myCenterActivityContract.showError(t.message!!)

                    }
                })
    }


    override fun start() {
        getSexStrings()
    }

    private fun getSexStrings() {
        // Cached entries are matched by their Type column. For example, any stored rows whose Type
        // equals Constant.SEX are shown without a network call.
        val sexList = LitePal.where("Type = ?", Constant.SEX).find(DicBean::class.java)
        if (sexList.size > 0) {
            myCenterActivityContract.showSexList(sexList)
        } else {
            // The server is asked only when the cache has no rows for this type. The reply is then
            // stored, so later calls are served locally.
            getDic(Constant.SEX)
        }
    }

    private fun getDic(codeType: String) {
        RetrofitFactory.getInstance()
                .getApiService()
                .getDic(codeType)
                .enqueue(object : Callback<DicBackBean> {
                    override fun onResponse(call: Call<DicBackBean>, response: Response<DicBackBean>) {
                        if (response.code() == Constant.REQUEST_SUCCESS_CODE) {
                            val dicBackBean = response.body()
                            if (dicBackBean!!.code == Constant.REQUEST_SUCCESS_CODE) {

                                // The database work runs on a new thread, so showSexList is also
                                // called from that thread rather than from the callback's thread.
                                Thread(Runnable {
                                    // Only rows of this codeType are deleted before saveAll, which
                                    // stops duplicates of the same type and leaves other
                                    // dictionary types untouched.
                                    if (LitePal.where("Type = ?", codeType).find(DicBean::class.java).size > 0) {
                                        LitePal.deleteAll(DicBean::class.java, "Type = ?", codeType)
                                    }
                                    LitePal.saveAll(dicBackBean.data.dic)
                                    // The method is named for any codeType, but it always sends
                                    // the fetched entries to showSexList.
                                    myCenterActivityContract.showSexList(dicBackBean.data.dic)
                                }).start()
                            } else {
                                Logger.d(dicBackBean.message)
                                // The dictionary path reports the fixed text "getDic" instead of
                                // the server's message.
                                myCenterActivityContract.showError("getDic")
                            }
                        } else {
                            Logger.d(response.message())
                            myCenterActivityContract.showError("getDic")
                        }
                    }

                    override fun onFailure(call: Call<DicBackBean>, t: Throwable) {
                        // Unlike the other failure handlers, this one always notifies the view,
                        // whether or not the throwable has a message.
                        myCenterActivityContract.showError("getDic")

                    }
                })
    }
}
