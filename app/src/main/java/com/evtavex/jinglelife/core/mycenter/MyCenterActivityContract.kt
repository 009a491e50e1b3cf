/*
 * Contract between the profile screen and its presenter. The presenter takes the user's actions:
 * uploading an image, saving the user and binding a third-party account. The view gets back the
 * outcomes: an error message, a saved user, the sex choices, an uploaded image's path or a
 * finished binding.
 */
package com.evtavex.jinglelife.core.mycenter

import android.content.Context
import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.bean.UserBean
import java.io.File

/**
 * 个人资料
 */
interface MyCenterActivityContract {

    interface View : BaseView<Presenter> {

        fun showError(errMessage: String)

        fun updateUserSuccess()

        fun showSexList(dicBeanList: List<DicBean>)

        fun uploadImageSuccess(path: String)

        fun bindSuccess(type: String)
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
