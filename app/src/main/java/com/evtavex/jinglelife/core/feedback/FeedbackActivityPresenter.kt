/*
 * Uploads feedback images and submits feedback through Retrofit, reporting results to the view it
 * registers with on construction. uploadImage sends one file as a multipart part and passes the
 * server's stored path to uploadImageSuccess. saveFeedBack joins the paths in the bean's fileList
 * into its images field and posts the bean as JSON. A call succeeds only when both the HTTP status
 * and the body code equal REQUEST_SUCCESS_CODE. Other outcomes go to showErr with a message,
 * except network failures without a message, which the view never hears about.
 */
package com.evtavex.jinglelife.core.feedback

import com.evtavex.jinglelife.bean.BaseBackBean
import com.evtavex.jinglelife.bean.FeedBackUploadBean
import com.evtavex.jinglelife.bean.UploadFileBackBean
import com.evtavex.jinglelife.config.Constants.REQUEST_SUCCESS_CODE
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackActivityPresenter(var feedbackActivityContract: FeedbackActivityContract.View) : FeedbackActivityContract.Presenter {

    init {
        feedbackActivityContract.presenter = this
    }

    /**
     * Nothing is loaded on start; work happens only when the view calls uploadImage or
     * saveFeedBack.
     */
    override fun start() {

    }

    override fun uploadImage(file: File) {
        // The file is labelled image/jpeg whatever its real type, and is sent under the form field
        // img_file with its own file name.
        val imgRequestFile = RequestBody.create(MediaType.parse("image/jpeg"), file)

        val requestImgPart = MultipartBody.Part.createFormData("img_file", file.name, imgRequestFile)

        RetrofitFactory.getInstance().apiService.uploadFile("member", requestImgPart).enqueue(object : Callback<UploadFileBackBean> {
            override fun onResponse(call: Call<UploadFileBackBean>, response: Response<UploadFileBackBean>) {
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    val fileBackBean = response.body()!!
                    if (fileBackBean.code == REQUEST_SUCCESS_CODE) {
                        feedbackActivityContract.uploadImageSuccess(fileBackBean.data.filePath)
                    } else {
                        Logger.d(fileBackBean.message)
                        feedbackActivityContract.showErr(fileBackBean.message)
                    }
                } else {
                    Logger.d(response.message())
                    feedbackActivityContract.showErr(response.message())
                }
            }

            override fun onFailure(call: Call<UploadFileBackBean>, t: Throwable) {
                if (t.message != null) {
                    feedbackActivityContract.showErr(t.message!!)
                }
            }

        })
    }

    override fun saveFeedBack(feedBackUploadBean: FeedBackUploadBean) {
        var i = 0
        // Builds a comma-separated list of paths: a.jpg and b.jpg give "a.jpg,b.jpg". The first
        // path replaces any earlier images value, and an empty fileList leaves images as it was.
        feedBackUploadBean.fileList.forEach {
            if (i == 0) {
                feedBackUploadBean.images = it.filePath
            } else {
                feedBackUploadBean.images += "," + it.filePath
            }

            i++
        }

        // Gson turns the whole bean, including the joined images, into a JSON object that is sent
        // as the body.
        RetrofitFactory.getInstance().apiService.saveFeedBack(Gson().toJsonTree(feedBackUploadBean).asJsonObject).enqueue(object : Callback<BaseBackBean> {
            override fun onResponse(call: Call<BaseBackBean>, response: Response<BaseBackBean>) {
                if (response.code() == REQUEST_SUCCESS_CODE) {
                    val baseBackBean = response.body()!!
                    if (baseBackBean.code == REQUEST_SUCCESS_CODE) {
                        feedbackActivityContract.saveFeedBackSuccess()
                    } else {
                        Logger.d(baseBackBean.message)
                        feedbackActivityContract.showErr(baseBackBean.message)
                    }
                } else {
                    Logger.d(response.message())
                    feedbackActivityContract.showErr(response.message())
                }
            }

            // As with uploads, a failure whose throwable has no message reaches the view with no
            // callback at all.
            override fun onFailure(call: Call<BaseBackBean>, t: Throwable) {
                if (t.message != null) {
                    feedbackActivityContract.showErr(t.message!!)
                }
            }

        })
    }
}
