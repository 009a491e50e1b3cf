/*
 * Shows one hospital's image, name, grade and address, and embeds the departments fragment below
 * them. initView sizes the status-bar spacer, hides search, wires the back and information
 * buttons, attaches the fragment, then fills the fixed texts through setData. Every lookup uses
 * views from the layout that initContentView names, so initView must run after that layout is set.
 */
package com.evtavex.jinglelife.core.appointment.hospitaldetail

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.core.appointment.departments.HospitalDepartmentsFragment
import com.evtavex.jinglelife.core.appointment.hospitalinformation.HospitalInformationActivity
import com.evtavex.jinglelife.toast.DisplayUtils

/**
 * 医院详细界面功能：可以查看医院信息详情，并查看医院科室
 *
 */
class HospitalDetailActivity : BaseActivity() {

    override fun getViewName(): String {
        return this.localClassName
    }

    override fun initContentView(): Int = R.layout.activity_hospital_detail

    override fun initView() {
        // The spacer's params are cast to RelativeLayout.LayoutParams, given the status-bar height
        // and assigned back, so the spacer is laid out again at the new height.
        val layoutParams=findViewById<RelativeLayout>(R.id.layoutStatusBar).layoutParams as RelativeLayout.LayoutParams
        layoutParams.height=DisplayUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutStatusBar).layoutParams=layoutParams
        // GONE hides the search icon and also frees its space in the bar.
        findViewById<ImageView>(R.id.imageViewSearch).setVisibility(View.GONE)
        findViewById<TextView>(R.id.textViewTitle).text="浙江省中医院"
        findViewById<ImageView>(R.id.imageViewBack).setOnClickListener{
            finish()
        }
        // The information page is opened with no extras, so it shows only its own fixed data.
        findViewById<RelativeLayout>(R.id.layoutHospitalInformation).setOnClickListener {
            startActivity(Intent(this,HospitalInformationActivity::class.java))
        }
        //这里将科室fragment加载到页面
        val fragmentManager=supportFragmentManager
        val fragmentTransaction=fragmentManager.beginTransaction()
        // The departments fragment is placed in linearLayoutDepartments with the flag true. commit
        // schedules the add rather than running it at once.
        fragmentTransaction.add(R.id.linearLayoutDepartments,HospitalDepartmentsFragment(true))
        fragmentTransaction.commit()
        setData()
    }

    private fun setData(){
        // Glide shows placeholder_item until the remote image loads into imageViewHospital.
        Glide.with(this)
                .load("http://images.example/18-5-2/52966109.jpg")
                .placeholder(R.drawable.placeholder_item)
                .into(findViewById<ImageView>(R.id.imageViewHospital))
        findViewById<TextView>(R.id.textViewHospitalName).text="浙江省中医院"
        findViewById<TextView>(R.id.textViewHospitalGrade).text="三级甲等"
        findViewById<TextView>(R.id.textViewHospitalAddress).text="浙江省杭州市邮电路54号"
    }


}
