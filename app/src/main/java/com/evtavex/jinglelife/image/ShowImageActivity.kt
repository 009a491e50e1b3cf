/*
 * Shows one picture full-screen in a zoomable subsampling view, taken either from a local file
 * path or from a URL passed as intent extras, and closes the screen when the picture is tapped.
 */
package com.evtavex.jinglelife.image

import android.graphics.Bitmap
import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.subscaleview.ImageSources
import com.evtavex.jinglelife.view.subscaleview.SubsamplingScaleImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import kotlinx.android.synthetic.main.activity_show_image.*
import java.io.File

/**
 * Des:图片显示
 */
class ShowImageActivity : BaseActivity() {

    override fun viewName(): String = "图片放大显示器"

    override fun initContentView(): Int = R.layout.activity_show_image

    override fun initView() {
        val imagePath = intent.getStringExtra("ImagePath")
        val imageUrl = intent.getStringExtra("ImageUrl")
        // A non-empty ImagePath wins over ImageUrl; the URL is tried only when the path extra is
        // null or empty, and if both are missing a toast is shown and the view stays empty.
        if (imagePath != null && imagePath != "") {
            val file = File(imagePath)
            // Checking existence first turns a stale or wrong path into a toast instead of giving
            // the view a file it cannot open.
            if (file.exists()) {
                subsamplingScaleImageView.setImage(ImageSources.fromPath(imagePath))
            } else {
                ToastUtils.show("未获取到本地照片")
            }
        } else if (imageUrl != null && imageUrl != "") {
            // The bitmap loads asynchronously through the Universal Image Loader singleton, so the
            // view is filled later in this callback; failure and cancellation fall to
            // SimpleImageLoadingListener's empty defaults and leave the view blank.
            ImageLoader.getInstance().loadImage(imageUrl, object : SimpleImageLoadingListener() {
                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    subsamplingScaleImageView.setImage(ImageSources.fromBitmap(loadedImage!!))
                }
            })
        } else {
            ToastUtils.show("未获取到照片")
        }
        // The listener is set after every branch, so a tap closes the activity even when no
        // picture was loaded.
        subsamplingScaleImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }
}
