/*
 * Collects a feedback text and photos. Each photo picked through PictureSelector goes straight to
 * the presenter for upload. Each uploaded path is then added both to fileList and to the photo
 * grid. 提交 sends the text together with fileList in one FeedBackUploadBean, and success closes the
 * page. The grid ends with one add cell of type MODE_ADD_NEW, and new photos are inserted in front
 * of it.
 */
package com.evtavex.jinglelife.core.feedback

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.PhotoAdapter
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.FeedBackUploadBean
import com.evtavex.jinglelife.bean.PhotoBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_feedback.*
import java.io.File

/**
 * 意见反馈: the text and photos (each uploaded as soon as it is picked), sent with 提交.
 */
class FeedbackActivity : BaseActivity(), FeedbackActivityContract.View {

    override lateinit var presenter: FeedbackActivityContract.Presenter

    private val photoAdapter = PhotoAdapter()
    /**
     * Server paths of the uploaded photos, in upload order; this list, not the grid's data, is
     * what gets submitted.
     */
    private val fileList = ArrayList<FeedBackUploadBean.FileListBean>()

    override fun initContentView(): Int = R.layout.activity_feedback

    override fun viewName(): String = "意见反馈"

    override fun initView() {
        presenter = FeedbackActivityPresenter(this)
        val params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params
        textViewTitle.text = "意见反馈"
        imageViewAdd.visibility = View.GONE
        imageViewBack.setOnClickListener { finish() }
        textViewSave.visibility = View.VISIBLE
        textViewSave.text = "提交"

        // The last cell adds a photo.
        val addPhoto = PhotoBean()
        addPhoto.type = Constants.MODE_ADD_NEW
        photoAdapter.setNewData(arrayListOf(addPhoto))
        recyclerViewPhoto.layoutManager = GridLayoutManager(this, 4)
        recyclerViewPhoto.adapter = photoAdapter
        photoAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only the add cell reacts to a tap; tapping an uploaded photo does nothing.
                if (photoAdapter.data[position].type == Constants.MODE_ADD_NEW) {
                    // One image per pick; the result comes back to onActivityResult under
                    // REQUEST_PHOTO.
                    PictureSelector.create(this@FeedbackActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .forResult(REQUEST_PHOTO)
                }
            }
        })

        textViewSave.setOnClickListener {
            // Text made only of spaces counts as empty, but the untrimmed text is what is sent.
            if (editTextContent.text.toString().trim() == "") {
                ToastUtils.showInfoToast("请输入反馈内容")
            } else {
                val feedBackUploadBean = FeedBackUploadBean()
                feedBackUploadBean.content = editTextContent.text.toString()
                feedBackUploadBean.fileList = fileList
                presenter.saveFeedBack(feedBackUploadBean)
            }
        }

        presenter.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored. Only the first selection is used,
        // which matches maxSelectNum(1).
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PHOTO) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.isNotEmpty()) {
                presenter.uploadImage(File(selectList[0].path))
            }
        }
    }

    override fun uploadImageSuccess(path: String) {
        val fileListBean = FeedBackUploadBean.FileListBean()
        fileListBean.filePath = path
        fileList.add(fileListBean)
        val photoBean = PhotoBean()
        photoBean.url = path
        // before the add cell
        photoAdapter.data.add(photoAdapter.data.size - 1, photoBean)
        photoAdapter.notifyDataSetChanged()
    }

    override fun showErr(message: String) {
        ToastUtils.showFailureToast(message)
    }

    override fun saveFeedBackSuccess() {
        ToastUtils.showSuccessToast("提交成功")
        finish()
    }

    companion object {
        /**
         * Request code that ties the gallery result to this page's picker.
         */
        private const val REQUEST_PHOTO = 188
    }
}
