package com.evtavex.jinglelife.core.mycenter

import android.content.Context
import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.bean.UserBean
import java.io.File

/**
 * 个人资料: the presenter reports under its own names (onUploadSuccess, showError, …), which lead to
 * the screen's.
 */
interface MyCenterActivityContract {

    interface View : BaseView<Presenter> {

        fun showErr(errMessage: String)

        fun updateUserSuccess()

        fun getSexList(dicBeanList: List<DicBean>)

        fun uploadImageSuccess(path: String)

        fun bindSuccess(type: String)

        fun onUploadSuccess(path: String) = uploadImageSuccess(path)

        fun showError(errMessage: String) = showErr(errMessage)

        fun onUpdateUserSuccess() = updateUserSuccess()

        fun onLoginSuccess(type: String) = bindSuccess(type)

        fun showSexList(dicBeanList: List<DicBean>) = getSexList(dicBeanList)
    }

    interface Presenter : BasePresenter {

        fun uploadImage(file: File)

        fun updateUser(userBean: UserBean)

        /**
         * 绑定微信/QQ to the logged-in account
         */
        fun bind(mContext: Context, tptype: String, openid: String, avatar: String?, nickname: String?, sex: Int?)
    }
}
