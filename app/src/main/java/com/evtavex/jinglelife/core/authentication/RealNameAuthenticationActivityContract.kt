/*
 * The presenter starts a check from an ID type code, name and ID number, and reads the saved user;
 * the view receives the check's page and biz number, the ID types, the user or an error text.
 */
package com.evtavex.jinglelife.core.authentication

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.IdTypeBean
import com.evtavex.jinglelife.bean.UserBean

interface RealNameAuthenticationActivityContract {
    interface View : BaseView<Presenter> {
        /**
         * url is the check's page, to be opened in Alipay; bizNo names the check.
         */
        fun zhimaCertifySuccess(url: String, bizNo: String)

        fun getCertificateList(idTypeBeanList: List<IdTypeBean>)

        fun getUserBean(userBean: UserBean)

        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun zhimaCertify(idTypeCode: Int, name: String, idNo: String)

        fun getUserInfo()
    }
}
