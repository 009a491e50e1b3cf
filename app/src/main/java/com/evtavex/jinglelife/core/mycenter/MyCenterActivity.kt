/*
 * Shows and edits the user's profile: avatar, nickname, birthday, phone, sex and WeChat/QQ
 * binding. initView takes a UserBean from the intent, wires the row clicks, renders the bean
 * through updateUserInfoViews, then calls presenter.start(). Edits change the shared userBean in
 * place and send the whole bean to the presenter, which answers through updateUserSuccess,
 * uploadImageSuccess, bindSuccess, showSexList or showError. EventBus subscribers replace or patch
 * userBean, redraw the views and post LoginRefresh. dicBeanList is assigned only in showSexList,
 * and the sex row's click handler is wired there too.
 */
package com.evtavex.jinglelife.core.mycenter

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.changeone.ChangeOneActivity
import com.evtavex.jinglelife.core.changephone.ChangePhoneCodeActivity
import com.evtavex.jinglelife.core.setting.setting.SettingActivity
import com.evtavex.jinglelife.image.ShowImageActivity
import com.evtavex.jinglelife.toast.DateUtils
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.view.dialog.AlertDialog2 as AlertDialogView
import com.evtavex.jinglelife.view.dialog.DialogListener
import com.evtavex.jinglelife.view.custompicker.picker.DatePicker
import com.evtavex.jinglelife.view.custompicker.util.PickerUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.orhanobut.logger.Logger
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import kotlinx.android.synthetic.main.activity_my_center.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyCenterActivity : BaseActivity(), MyCenterActivityContract.View {

    /**
     * The one profile copy this screen works on. It comes from the intent, is mutated by every
     * edit and is replaced whole by the RefleshUserInfo event.
     */
    private lateinit var userBean: UserBean
    override lateinit var presenter: MyCenterActivityContract.Presenter
    /**
     * Holds sex options in the same order as the picker labels, so a picker position is also an
     * index into this list.
     */
    private lateinit var dicBeanList: List<DicBean>
    private lateinit var mShareAPI: UMShareAPI

    override fun viewName(): String {
        return "个人资料"
    }

    override fun initContentView(): Int {
        return R.layout.activity_my_center
    }

    override fun showError(errMessage: String) {
        ToastUtils.showFailureToast(errMessage)
    }

    override fun initView() {
        // Paired with the unregister in onDestroy, so the @Subscribe methods below receive events
        // only while the activity exists.
        EventBus.getDefault().register(this)
        mShareAPI = UMShareAPI.get(this)
        // Assigned before anything uses the presenter, including presenter.start() at the end of
        // initView.
        presenter = MyCenterActivityPrecenter(this)
        // Sizes the spacer view to the device's status bar height, so the title bar sits below it.
        val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutParams
        textViewTitle.text = "个人资料"
        imageViewAdd.visibility = View.INVISIBLE
        imageViewBack.setOnClickListener {
            finish()
        }
        // The cast fails if the "userBean" extra is missing, so callers must always supply it.
        userBean = intent.getSerializableExtra("userBean") as UserBean
        layoutChangeHead.setOnClickListener {
            // Request code 188 is the value onActivityResult checks. The gallery allows one image,
            // cropped to a 1:1 square.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .showCropGrid(false)
                    .enableCrop(true)
                    .maxSelectNum(1)
                    .withAspectRatio(1, 1)
                    .forResult(188)
        }
        layoutUsername.setOnClickListener {
            val intent = Intent(this, ChangeOneActivity::class.java)
            intent.putExtra("title","修改用户名字")
            intent.putExtra("type",Constants.KIND_ONE)
            intent.putExtra("userBean",userBean)
            startActivity(intent)
        }

        layoutBirthDay.setOnClickListener {
            showBirthdayPicker()
        }
        layoutPhone.setOnClickListener {
            val intent = Intent(this,ChangePhoneCodeActivity::class.java)
            intent.putExtra("phoneNumber",userBean.mobile)
            intent.putExtra("type",1)
            startActivity(intent)
        }
        layoutSetting.setOnClickListener {
            val intent = Intent(this,SettingActivity::class.java)
            intent.putExtra("userBean",userBean)
            startActivity(intent)
        }

        imageView_portrait.setOnClickListener {
            val intent = Intent(this, ShowImageActivity::class.java)
            intent.putExtra(
                    "ImageUrl", "" + userBean.avatar
            )
            startActivity(intent)
        }

        updateUserInfoViews()

        presenter.start()
    }

    /**
     * Redraws every profile row from userBean. It runs at startup and after each user or phone
     * event, and it attaches bind listeners for accounts that are not yet linked.
     */
    private fun updateUserInfoViews() {
        // The avatar is loaded only when it is non-null and non-empty; otherwise the image view
        // keeps whatever it already shows.
        if(userBean.avatar != null){
            if(userBean.avatar != ""){
                Glide.with(this).load(""+userBean.avatar).placeholder(R.drawable.placeholder_item).into(imageView_portrait)
            }
        }
        textViewUsername.text = userBean.nickName
        textViewBirthDay.text = userBean.birthday
        if(userBean.mobile != null){
            if(userBean.mobile != ""){
                // Masks digits 4 to 7, so "13812345678" becomes "138" + "****" + "5678". The
                // length check also keeps substring(7) in range. Numbers of 8 characters or fewer
                // are shown as is, and a null or empty mobile leaves the text unchanged.
                if(userBean.mobile!!.length > 8){
                    // Mask the middle digits of the phone number
                    textViewPhone.text = userBean.mobile!!.substring(0,3) + "****" + userBean.mobile!!.substring(7, userBean.mobile!!.length)
                }else{
                    textViewPhone.text = userBean.mobile
                }
            }
        }
        // A value of 1 means the account is linked: the arrow is hidden and no click handler is
        // attached in this branch.
        if(userBean.isWx == 1){
            textViewBindWechat.text = "已绑定"
            imageNext6.visibility = View.INVISIBLE
        }else{
            imageNext6.visibility = View.VISIBLE
            textViewBindWechat.text = "未绑定"
            layoutBindWechat.setOnClickListener{
                // WeChat authorization starts only when the client is installed; the QQ branch
                // below does not make this check.
                val isinstalled = mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)
                if(isinstalled){
                    mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                        override fun onStart(platform: SHARE_MEDIA?) {}
                        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {}
                        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
                        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
                            Logger.i("openid: " + data["uid"])
                            Logger.i("昵称: " + data["name"])
                            Logger.i("头像: " + data["iconurl"])
                            Logger.i("性别: " + data["gender"])
                            // The platform's gender text maps to a code: "男" gives 1, "女" gives 2,
                            // and anything else, including a missing value, gives 0.
                            var sex = 0
                            if (data["gender"] == "男") {
                                sex = 1
                            } else if(data["gender"] == "女"){
                                sex = 2
                            }
                            // The !! makes a result without "uid" throw. Icon and name are passed
                            // as nullable values.
                            presenter.bind(this@MyCenterActivity,Constants.TYPE_WX, data["uid"]!!,data["iconurl"],data["name"],sex)
                        }
                    })
                }else{
                    ToastUtils.showErrorToast("未安装微信")
                }
            }
        }

        if(userBean.isQQ == 1){
            textViewBindQQ.text = "已绑定"
            imageNext8.visibility = View.INVISIBLE
        }else{
            imageNext8.visibility = View.VISIBLE
            textViewBindQQ.text = "未绑定"
            layoutBindQQ.setOnClickListener{
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, object : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {}
                    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {}
                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
                        Logger.i("openid: " + data["uid"])
                        Logger.i("昵称: " + data["name"])
                        Logger.i("头像: " + data["iconurl"])
                        Logger.i("性别: " + data["gender"])
                        var sex = 0
                        if (data["gender"] == "男") {
                            sex = 1
                        } else if(data["gender"] == "女"){
                            sex = 2
                        }
                        // Same mapping and call as the WeChat branch, tagged with TYPE_QQ, so
                        // bindSuccess can tell which row to update.
                        presenter.bind(this@MyCenterActivity, Constants.TYPE_QQ, data["uid"]!!,data["iconurl"],data["name"],sex)
                    }
                })
            }
        }
    }

    /**
     * Builds a date picker limited to 1900-01-01 through December 31 of the current year,
     * preselected from userBean.birthday or from 1985-1-1 when that is empty.
     */
    private fun showBirthdayPicker() {
        val picker = DatePicker(this)
        var month = 1
        picker.setCanLoop(true)
        picker.setUseWeight(true)
        picker.setTextSize(PickerUtils.dp2px(this, 10f))
        val yearNow = DateUtils.getYearNow().toInt()
        picker.setRangeEnd(yearNow, 12, 31)
        picker.setRangeStart(1900, 1, 1)
        var year = 1985
        var day = 1
        if(userBean.birthday != null && userBean.birthday != ""){
            try {
                // Splits on "-" and parses year, month and day in order. If a part fails to parse,
                // the fields already read are kept and the rest keep their defaults.
                val birthdayParts = userBean.birthday!!.split("-")
                year = birthdayParts[0].toInt()
                month = birthdayParts[1].toInt()
                day =  birthdayParts[2].toInt()
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        picker.setSelectedDate(year, month, day)
        picker.setLinkageEnabled(false)
        // For a selection of 1990, 05, 20, the label shows "1990-05-20" and the bean stores
        // "1990-05-20 00:00:00" before the update is sent.
        picker.setOnDateSelectedListener(DatePicker.OnYearMonthDaySelectedListener { year1, month1, day1 ->
            textViewBirthDay.text = "$year1-$month1-$day1"
            userBean.birthday = "$year1-$month1-$day1 00:00:00"
            presenter.updateUser(userBean)
        })
        // Each wheel's callback rebuilds the title from its own new value plus the picker's
        // current values for the other two wheels.
        picker.setOnWheelListener(object : DatePicker.OnWheelListener {
            override fun onYearWheeled(index: Int, year: String) {
                picker.setTitleText(year + "年" + picker.month + "月" + picker.day + "日")
            }

            override fun onMonthWheeled(index: Int, month: String) {
                picker.setTitleText(picker.year + "年" + month + "月" + picker.day + "日")
            }

            override fun onDayWheeled(index: Int, day: String) {
                picker.setTitleText(picker.year + "年" + picker.month + "月" + day + "日")
            }
        })
        picker.show()
    }

    /**
     * Opens an action sheet of sex names. Labels and dicBeanList share order, so position selects
     * the matching dicValue, and a negative position is ignored. A non-numeric dicValue makes
     * toInt() throw.
     */
    private fun showSexPicker(strings:Array<String>) {
        AlertDialogView(null, null, "取消", null, strings, this, AlertDialogView.DialogStyle.ActionSheet, object : DialogListener {
            override fun onItemClick(any: Any?, position: Int) {
               if(position >= 0){
                   textViewSex.text = strings[position]
                   userBean.sex = dicBeanList[position].dicValue.toInt()
                   presenter.updateUser(userBean)
               }
            }
        }).show()
    }

    /**
     * Does a linear search for the entry whose dicValue equals code. With no match, it falls back
     * to the first entry and also writes that value into userBean.sex. For example, with values
     * "1" and "2", code "0" returns the first name and sets sex to 1. The list must be non-empty.
     */
    private fun getSexNameFromCode(code: String?): String {
        for(dic in dicBeanList){
            if(dic.dicValue == code){
                return dic.displayName
            }
        }
        userBean.sex = dicBeanList[0].dicValue.toInt()
        return dicBeanList[0].displayName
    }


    override fun updateUserSuccess() {
        // Other screens listening for LoginRefresh reload the user after any successful profile
        // update.
        EventBus.getDefault().post(EventCenter.LoginRefresh())
    }

    override fun showSexList(dicBeanList: List<DicBean>) {
        // The body runs on the main thread because it touches views and may be called from the
        // presenter's thread.
        runOnUiThread {
            this.dicBeanList = dicBeanList
            // Labels are appended in list order, which keeps picker positions aligned with
            // dicBeanList indices.
            var sexNames = arrayOf<String>()
            for (dicBean in dicBeanList) {
                sexNames+=dicBean.displayName
            }
            layoutSex.setOnClickListener {
                showSexPicker(sexNames)
            }
            if(dicBeanList.isNotEmpty()){
                textViewSex.text = getSexNameFromCode(userBean.sex.toString())
            }else{
                // If no sex options came back, the screen cannot work: confirming the alert closes
                // it and posts RefreshHome.
                AlertDialogView("提示","基础数据获取失败",null,null,arrayOf("确定"),this,
                        AlertDialogView.DialogStyle.Alert,object :DialogListener{
                    override fun onItemClick(any: Any, position: Int) {
                        when (position) {
                            0 -> {
                                finish()
                                EventBus.getDefault().post(EventCenter.RefreshHome())
                            }
                        }
                    }
                }).show()
            }

        }
    }

    /**
     * The uploaded avatar path is stored on the bean, then the whole bean is saved through
     * updateUser.
     */
    override fun uploadImageSuccess(path: String) {
        userBean.avatar = path
        presenter.updateUser(userBean)
    }

    /**
     * Marks the matching row as linked and disables it, so its auth listener cannot fire again. It
     * then persists the bean locally and posts LoginRefresh.
     */
    override fun bindSuccess(type:String) {
        ToastUtils.showSuccessToast("绑定成功")
        if(type == Constants.TYPE_QQ){
            textViewBindQQ.text = "已绑定"
            userBean.isQQ = 1
            layoutBindQQ.isEnabled = false
            imageNext8.visibility = View.INVISIBLE
        } else if(type == Constants.TYPE_WX){
            textViewBindWechat.text = "已绑定"
            userBean.isWx = 1
            layoutBindWechat.isEnabled = false
            imageNext6.visibility = View.INVISIBLE
        }
        userBean.saveOrUpdate()
        EventBus.getDefault().post(EventCenter.LoginRefresh())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RefleshUserInfo) {
        // Replaces the whole bean rather than merging fields, so edits made locally since the last
        // load are discarded.
        userBean = messageEvent.userBean
        updateUserInfoViews()
        EventBus.getDefault().post(EventCenter.LoginRefresh())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.ChangePhoneSuccess) {
        // The new number is formatted before it is saved locally and redrawn, where
        // updateUserInfoViews masks it.
        userBean.mobile = DisplayUtils.formatMobile(messageEvent.phoneNumber)
        userBean.saveOrUpdate()
        updateUserInfoViews()
        EventBus.getDefault().post(EventCenter.LoginRefresh())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.Logout) {
       finish()
    }

    /**
     * Only a successful result for request 188 is handled. The first selection is used, with the
     * cropped path preferred when cropping ran. The local bitmap is shown at once, before the
     * upload finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 188){
                val selectList = PictureSelector.obtainMultipleResult(data)
                var image = selectList[0].path
                if (selectList[0].isCut) {
                    image = selectList[0].cutPath
                }
                imageView_portrait.setImageBitmap(BitmapFactory.decodeFile(image))
                presenter.uploadImage(File(image))
            }
        }
    }
}
