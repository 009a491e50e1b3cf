/*
 * Uploads each selected image as a multipart JPEG part to the "member" upload endpoint, and
 * reports every returned path to the view as one JSON array once all files have succeeded.
 * uploadImage resets the shared result list and retry counter, then starts one asynchronous
 * request per file. Each callback either appends a fullpath/path map or re-sends the same file.
 * The retry counter is shared by the whole batch, so at most five re-sends happen across all files
 * together. uploadImage must run before any callback reads resultHashMap, which is lateinit.
 */
package com.evtavex.jinglelife.core.web

import com.evtavex.jinglelife.bean.UploadFileBackBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.net.RetrofitFactory
import com.google.gson.Gson
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.logger.Logger
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

class WebPresenter(var webContract:WebContract.View):WebContract.Presenter {

    init {
        // Registering at construction lets the view call back into this presenter without further
        // setup.
        webContract.presenter = this
    }
    private var failedCount: Int = 0
    /**
     * One map per successful upload, added from callbacks, so entries follow the order responses
     * arrive rather than selection order.
     */
    private lateinit var resultHashMap: ArrayList<HashMap<String, String>>

    override fun start() {

    }

    override fun uploadImage(selectList: List<LocalMedia>) {
        resultHashMap = ArrayList()
        failedCount = 0
        selectList.forEach {
            // The compressed copy is sent, and the batch size is passed along so callbacks can
            // detect completion.
            upLoadImage(File(it.compressPath), selectList.size)
        }

    }
    private fun upLoadImage(file: File, selectCount: Int) {
        // 表单类型, 图片类型
        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val filename =file.name
        val fileName = "img_file"
        val requestImgPart =MultipartBody.Part.createFormData(fileName, filename,requestBody)
        val retrofitFactory = RetrofitFactory.getInstance()

        retrofitFactory.getApiService().uploadImage("member", requestImgPart).enqueue(object: Callback<UploadFileBackBean> {
            override fun onResponse(call: Call<UploadFileBackBean>, response: Response<UploadFileBackBean>) {
                if(response.code()== Constants.REQUEST_SUCCESS_CODE){
                    val bean = response.body()!!
                    if(bean.code==Constants.REQUEST_SUCCESS_CODE){
                        val map=HashMap<String,String>()
                        map["fullpath"] = bean.data.filePath
                        map["path"] = bean.data.fileName
                        resultHashMap.add(map)
                        // With 3 selected images, the third successful response makes the size 3
                        // and sends the whole list at once.
                        if (selectCount == resultHashMap.size) {
                            webContract.uploadImageSuccess(Gson().toJson(resultHashMap))
                        }
                    }else {
                        Logger.e(bean.message)
                        // A rejected response re-sends the same file while fewer than five retries
                        // have been used batch-wide.
                        if (failedCount < 5) {
                            upLoadImage(file, selectCount);
                            failedCount = failedCount + 1
                        }
                    }
                }else{
                    Logger.e(response.message())
                    if (failedCount < 5) {
                        upLoadImage(file, selectCount);
                        failedCount = failedCount + 1
                    }
                }

            }

            override fun onFailure(call: Call<UploadFileBackBean>, t: Throwable) {
                // A transport failure retries only when the throwable carries a message.
                if(t.message!=null){
                    if (failedCount < 5) {
                        upLoadImage(file, selectCount);
                        failedCount = failedCount + 1
                    }
                }
            }

        })
    }


}
