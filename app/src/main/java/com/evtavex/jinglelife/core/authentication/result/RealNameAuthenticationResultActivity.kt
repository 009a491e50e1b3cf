/*
 * Shows the outcome of a real-name verification. It reads the "bizNo" extra from the launching
 * intent and passes it to the presenter, then reacts to whichever callback the presenter sends
 * back. The presenter is built in initView and its init block stores itself into the lateinit
 * presenter field, so that field cannot be read before initView runs. On success the screen shows
 * a toast, posts AuthSuccess on the default EventBus and closes; on failure it shows a toast with
 * the reason and closes.
 */
package com.evtavex.jinglelife.core.authentication.result

import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_real_name_authentication_result.*
import org.greenrobot.eventbus.EventBus

class RealNameAuthenticationResultActivity : BaseActivity(), RealNameAuthenticationResultContract.View {

    override fun viewName(): String {
        return "实名认证结果"
    }

    /**
     * Set twice in initView, once by the presenter's init block and once by the assignment, and
     * both times to the same instance.
     */
    override lateinit var presenter: RealNameAuthenticationResultContract.Presenter

    override fun getPresenterObject(): Any {
        return presenter
    }

    override fun initContentView(): Int {
        return R.layout.activity_real_name_authentication_result
    }

    override fun initView() {

        presenter = RealNameAuthenticationResultPresenter(this)

        // Stretch the placeholder bar to the height of the system status bar
        layoutStatusBar.layoutParams = (layoutStatusBar.layoutParams as RelativeLayout.LayoutParams).apply {
            height = DisplayUtils.getStatusBarHeight(this@RealNameAuthenticationResultActivity)
        }

        textViewTitle.text = "实名认证结果"
        imageViewAdd.visibility = View.INVISIBLE


        imageViewBack.setOnClickListener { finish() }

        // With no bizNo no request is sent, and the screen stays open showing the failure text.
        val bizNo = intent.getStringExtra("bizNo")

        if (bizNo != null) {
            presenter.checkResult(bizNo)
        } else {
            textViewResult.text = "认证失败，原因：没有bizNo"
        }
    }

    /**
     * The flag is not read, so any call is handled as a success.
     */
    override fun isCertify(isCertify: Boolean) {
        ToastUtils.showSuccessToast("实名认证成功")
        EventBus.getDefault().post(EventCenter.AuthSuccess())
        finish()
    }

    override fun showErr(message: String) {
        ToastUtils.showFailureToast("实名认证失败，原因：$message")
        finish()
    }
}
