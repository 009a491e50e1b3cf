/*
 * Shows a fixed summary page for one hospital: image, name, grade, address, an introduction and
 * outpatient appointment rules. initView sizes the status-bar spacer, hides search, sets the title
 * and closes on back, then calls setData to fill every view with literal values. Nothing is passed
 * in, and only the image is loaded from the network.
 */
package com.evtavex.jinglelife.core.appointment.hospitalinformation

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.toast.DisplayUtils

class HospitalInformationActivity : BaseActivity() {

    override fun getViewName(): String {
        return this.localClassName
    }

    override fun initContentView(): Int = R.layout.activity_hospital_information

    override fun initView() {
        // This is the same spacer sizing as the detail page: the height is set to the status-bar
        // height, then the params are reassigned so the change takes effect.
        val layoutParams=findViewById<RelativeLayout>(R.id.layoutStatusBar).layoutParams as RelativeLayout.LayoutParams
        layoutParams.height=DisplayUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutStatusBar).layoutParams=layoutParams
        findViewById<ImageView>(R.id.imageViewSearch).setVisibility(View.GONE)
        findViewById<TextView>(R.id.textViewTitle).text="医院概况"
        findViewById<ImageView>(R.id.imageViewBack).setOnClickListener{
            finish()
        }
        setData()
    }

    private fun setData(){
        Glide.with(this)
                .load("http://images.example/18-5-2/52966109.jpg")
                .placeholder(R.drawable.placeholder_item)
                .into(findViewById<ImageView>(R.id.imageViewHospital))
        findViewById<TextView>(R.id.textViewHospitalName).text="浙江省中医院"
        findViewById<TextView>(R.id.textViewHospitalGrade).text="三级甲等"
        // This layout uses the id textViewAddress, not textViewHospitalAddress as on the detail
        // page.
        findViewById<TextView>(R.id.textViewAddress).text="浙江省杭州市邮电路54号"
        // Two literals are joined with + into one paragraph.
        findViewById<TextView>(R.id.textViewHospitalIntroduction).text="浙江省中医院（浙江中医药大学附属第一医院）创建于1931年，位于浙江省杭州市上城区邮电路54号，" +
                "是一所集医疗、科研、教学、保健、康复为一体的综合性三级中医医院。"
        // The six rules are numbered ① to ⑥, and each one except the last ends with \n, so every
        // rule starts on its own line in a single TextView.
        findViewById<TextView>(R.id.textViewOutpatientAppointmentRules).text="①首次预约患者,预约时必须填写“亲属姓名”用于建档备查，首次填写后无需再填写；\n" +
                "②预约成功的医保报销用户请首先确保为本院定点医保用户，首次来院就诊时需到窗口关联医保卡后，再到医院医保自助机取号就诊。预约成功的自费用户请在非医保自助机取号就医；\n" +
                "③使用身份证以外其它证件注册预约的患者，只能到窗口取号；\n" +
                "④本院【小儿科】只预约小于14周岁(不包含14周岁)的患儿；\n" +
                "⑤预约成功后，请患者于就诊当日携带患者本人的有效证件、银行卡、医保卡、及预约识别码到医院自助挂号机上进行取号（医保报销用户须在医保自助机取号，在非医保自助机取号为自费），如预约登记信息有误，则无法正常取号就诊;\n" +
                "⑥本院【口腔科】下的小儿牙科只对12周岁以下患儿预约。"
    }
}
