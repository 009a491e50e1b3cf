/*
 * Shows a recorded ECG in landscape and lets the user save the full trace as a watermarked PNG.
 * initView turns each point of the ECGBean extra into a string and passes the same list to three
 * chart views. Only allData_ecgViewBack gets extra styling, and it is the view rendered when
 * saving. On Android 6 and above the save button first asks for storage permission. It then draws
 * that view onto a white bitmap and copies it with a text watermark. A background thread writes
 * the result under DCIM/Camera, named by the current time, and asks the media scanner to index it.
 */
package com.evtavex.jinglelife.core.ecgresult

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.ECGBean
import com.evtavex.jinglelife.toast.CameraPermissionSettings
import com.evtavex.jinglelife.toast.DateUtils
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.PermissionHelper
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import kotlinx.android.synthetic.main.activity_ecgresult.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

class ECGResultActivity : BaseActivity() {

    override fun viewName(): String {
        return "心电图"
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Locks this activity to landscape regardless of how the device is held.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params

        imageViewAdd.visibility = View.INVISIBLE
        textViewTitle.text = "心电图"

        imageViewBack.setOnClickListener {
            finish()
        }

        textViewSave.visibility = View.VISIBLE
        textViewSave.text = "保存"
        textViewSave.setOnClickListener {
            // Runtime storage permission exists only from API 23, so older versions skip the
            // request and save directly in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionHelper.getInstance(this@ECGResultActivity)
                    .requestStorage(object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            val myViewName = DateUtils.getDateTimeNowNumber()
                            val myView = allData_ecgViewBack

                            val myBitmap = createViewBitmap(myView)
                            val myWatermarkBitmap= createWatermarkBitmap(myBitmap, "测量数据仅供参考")
                            saveMyBitmap(myViewName, myWatermarkBitmap)
                        }

                        override fun onDenied() {
                            // When permission is refused, a non-cancelable dialog offers to open
                            // the permission settings page through CameraPermissionSettings.
                            AlertDialog2(
                                "提示",
                                "保存为图片需要存储权限，是否去开启?",
                                "取消",
                                null,
                                arrayOf("去开启"),
                                this@ECGResultActivity,
                                AlertDialog2.DialogStyle.Alert,
                                object : DialogListener {
                                    override fun onClick(o: Any?, i: Int) {
                                        when (i) {
                                            0 -> {
                                                val cameraPermissionSettings =
                                                    CameraPermissionSettings(this@ECGResultActivity)
                                                cameraPermissionSettings.openSettings()
                                            }
                                        }
                                    }
                                }
                            ).setCancelable(false).show()
                        }
                    })
            } else {
                // saveMyBitmap appends the ".png" extension itself
                val myViewName = DateUtils.getDateTimeNowNumber()
                val myView = allData_ecgViewBack

                val myBitmap = createViewBitmap(myView)
                val myWatermarkBitmap= createWatermarkBitmap(myBitmap, "测量数据仅供参考")
                saveMyBitmap( myViewName, myWatermarkBitmap)

            }



        }

        // Each point's value is turned into a string for setData; if the bean has no points, none
        // of the three views receives data.
        val eCGBean = intent.getSerializableExtra("eCGBean") as ECGBean
        val data = ArrayList<String>()
        for (index in eCGBean.data) {
            data.add(index.value.toString())
        }
        if (data.size>0){
            ecg_data_ecgView.setData(data)
            allData_ecgView.setData(data)
            // Only the view used for the saved image gets the deep red colour, amplitude 1.5 and
            // stroke width 2.
            allData_ecgViewBack.setLineColor(R.color.colorDeepRed)
            allData_ecgViewBack.setAmplitude(1.5f)
            allData_ecgViewBack.setLineStrokeWidth(2f)
            allData_ecgViewBack.setData(data)
        }

    }

    override fun initContentView(): Int {
        return R.layout.activity_ecgresult
    }

    private fun saveMyBitmap(bitName: String, mBitmap: Bitmap) {
        // Compression and file I/O run off the UI thread, so the toast showing the saved path has
        // to be posted back with runOnUiThread.
        Thread {
            val sdCardDir = Environment.getExternalStorageDirectory()

            // The result is a path such as <external storage>/DCIM/Camera/<timestamp>.png.
            val dir = sdCardDir.path + "/DCIM/Camera/"

            val f = File(dir + bitName + ".png")
            // A phone whose camera has never saved a photo has no DCIM/Camera folder yet.
            f.parentFile.mkdirs()

            try {
                f.createNewFile()
                val fOut = FileOutputStream(f)
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                runOnUiThread { ToastUtils.show(f.path) }
                fOut.flush()
                fOut.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }

            // Ask the media scanner to index the saved file
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(f)
            intent.data = uri
            sendBroadcast(intent)
        }.start()
    }

    /**
     * 生成纯View的bitmap
     */
    private fun createViewBitmap(v: View): Bitmap {
        // Uses the view's current laid-out size, so this must run after layout; a width or height
        // of 0 makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(
            v.width,
            v.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Filling with white first keeps the transparent parts of the view from being saved as
        // transparent pixels in the PNG.
        canvas.drawColor(Color.WHITE)
        v.draw(canvas)
        return bitmap
    }

    /**
     * 对生成的View的bitmap添加水印
     * @param bitmap 生成的View的bitmap
     * @param mark 水印文字
     */
    private fun createWatermarkBitmap(
        bitmap: Bitmap,
        mark: String
    ): Bitmap {
        // Draws onto a new bitmap of the same size, so the source bitmap is left unchanged.
        val btmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val cv = Canvas(btmap)
        val p = Paint()
        p.color = Color.parseColor("#333333") // 文字颜色
        p.textSize = 22f
        p.isAntiAlias = true
        cv.drawBitmap(bitmap, 0f, 0f, p) // 在 0，0坐标开始画入原图
        // The same dp2px(15f) result is used for both the x position and the text baseline y, so
        // the watermark sits near the top-left corner.
        cv.drawText(
            mark,  //文字水印
            DisplayUtils.dp2px(this, 15f).toFloat(),
            DisplayUtils.dp2px(this, 15f).toFloat(),
            p
        )
        cv.save(Canvas.ALL_SAVE_FLAG) // 保存
        cv.restore()
        return btmap

    }

    /**
     * Returns false, turning swipe-back off for this screen.
     */
    override fun isSupportSwipeBack(): Boolean {
        return false
    }

}
