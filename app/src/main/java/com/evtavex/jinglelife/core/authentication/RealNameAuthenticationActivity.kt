/*
 * Runs the real-name verification screen. The view sets up the header, filters the name input and
 * checks both fields before asking the presenter to start certification. The presenter answers
 * through the contract callbacks with the ID type list, the user record, a verification URL or an
 * error. A URL goes to Alipay when an app handles its scheme; otherwise a dialog offers a download
 * page. EventBus registration lasts from initView to onDestroy, so the main-thread AuthSuccess
 * event can swap the entry form for the verified layout.
 */
package com.evtavex.jinglelife.core.authentication

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.IdTypeBean
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.InputFilterFactory
import com.evtavex.jinglelife.toast.ToastUtils
import com.evtavex.jinglelife.view.dialog.AlertDialog2
import com.evtavex.jinglelife.view.dialog.DialogListener
import kotlinx.android.synthetic.main.activity_real_name_authentication.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URLEncoder

class RealNameAuthenticationActivity : BaseActivity(), RealNameAuthenticationActivityContract.View {
    override lateinit var presenter: RealNameAuthenticationActivityContract.Presenter
    private lateinit var idTypeBeanList: List<IdTypeBean>

    /**
     * ID type code sent with zhimaCertify; it stays 0 until a picker choice or the lookup fallback
     * sets it.
     */
    private var idTypeCode = 0
    private lateinit var userBean: UserBean
    override fun initContentView(): Int {
        return R.layout.activity_real_name_authentication
    }

    override fun viewName(): String {
        return "实名认证"
    }



    override fun initView() {
        // Paired with the unregister in onDestroy; without it the AuthSuccess subscriber never
        // receives events.
        EventBus.getDefault().register(this)
        val layoutParams = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        presenter = RealNameAuthenticationPresenter(this)
        // The spacer takes the system status bar height so the custom title bar is drawn below the
        // status bar.
        layoutParams.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = layoutParams
        textViewTitle.text = "实名认证"
        imageViewAdd.visibility = View.INVISIBLE
        imageViewBack.setOnClickListener { finish() }
        editTextName.filters = arrayOf(InputFilterFactory.create(this, "只能输入数字、中英文、标点符号", "[A-Za-z0-9_\\-\\u4e00-\\u9fa5\\p{P}]+"))
        buttonOK.setOnClickListener {
            // The checks run in order, so an empty name is reported before an empty number. Only
            // with both filled does the presenter start certification with the current idTypeCode.
            when {
                editTextName.text.toString() == "" -> ToastUtils.showInfoToast("请输入姓名")
                editTextCardNumber.text.toString() == "" -> ToastUtils.showInfoToast("请输入证件号")
                else -> presenter.zhimaCertify(idTypeCode, editTextName.text.toString(), editTextCardNumber.text.toString())
            }
        }
        presenter.getUserInfo()
    }

    private fun showCertificatePicker(items: Array<String>) {
        val dialog = AlertDialog2(null, null, "取消",
                null, items, this, AlertDialog2.DialogStyle.ActionSheet, object : DialogListener {
            override fun onItemClick(any: Any?, which: Int) {
                // Only a non-negative index updates the choice. Index i takes the label from items
                // and the code from idTypeBeanList, so both must share the same order.
                if (which >= 0) {
                    textViewCertificate.text = items[which]
                    idTypeCode = idTypeBeanList[which].code
                }
            }
        })
        dialog.setCancelable(true).show()
    }

    private fun openAlipayAuth(url: String) {
        if (isAlipayInstalled()) {
            val intent = Intent(Intent.ACTION_VIEW);
            // Opens the verification URL inside Alipay
            intent.data = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url))
            startActivity(intent);
        } else {
            AlertDialog2("提示", "是否下载并安装支付宝完成认证?", "算了", null, arrayOf("好的"), this, AlertDialog2.DialogStyle.Alert, object : DialogListener {
                override fun onItemClick(any: Any, which: Int) {
                    // Only button 0 opens the download page in a browser; any other index does
                    // nothing.
                    when (which) {
                        0 -> {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse("https://m.alipay.com")
                            startActivity(intent)

                        }
                    }
                }
            }).show()

        }
    }

    private fun isAlipayInstalled(): Boolean {
        val packageManager = packageManager
        val uri = Uri.parse("alipays://")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Any activity resolving the alipays scheme counts as installed; a null or empty result
        // means not installed.
        val list = packageManager.queryIntentActivities(intent, PackageManager.GET_SIGNATURES)
        return list != null && list.size > 0
    }

    /**
     * Compares each code's string form, so "2" matches code 2. With no match it falls back to the
     * first entry and also sets idTypeCode, and an empty list throws there.
     */
    private fun getCertificateNameFromCode(code: String?): String {
        for (entity: IdTypeBean in this.idTypeBeanList) {
            if (entity.code.toString() == code) {
                return entity.name
            }
        }
        this.idTypeCode = idTypeBeanList[0].code
        return idTypeBeanList[0].name
    }

    /**
     * Only the URL is used; bizNo is ignored here.
     */
    override fun zhimaCertifySuccess(url: String, bizNo: String) {
        openAlipayAuth(url)

    }

    override fun getCertificateList(idTypeBeanList: List<IdTypeBean>) {
        this.idTypeBeanList = idTypeBeanList
        var names = arrayOf<String>()
        for (entity: IdTypeBean in idTypeBeanList) {
            names += entity.name
        }

    }

    override fun getUserBean(userBean: UserBean) {
        this.userBean = userBean
        userBean.isCertify
        // Only isCertify == 1 fills the verified layout, using the "realname" and "idcard" extras
        // when present plus the avatar. Any other value leaves the entry form shown.
        if (userBean.isCertify == 1) {
            if (intent.getStringExtra("realname") != null)
                textViewName.text = intent.getStringExtra("realname")
            if (intent.getStringExtra("idcard") != null)
                textViewNo.text = intent.getStringExtra("idcard")
            Glide.with(this@RealNameAuthenticationActivity)
                    .load(userBean.avatar)
                    .into(imageView_portrait)
            layoutAuthenticate.visibility = View.GONE
            layoutAuthenticated.visibility = View.VISIBLE
        }
    }

    override fun showErr(message: String) {
        ToastUtils.showFailureToast(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.AuthSuccess) {

        textViewName.text = editTextName.text
        textViewNo.text = editTextCardNumber.text
        layoutAuthenticate.visibility = View.GONE
        layoutAuthenticated.visibility = View.VISIBLE
    }

}
