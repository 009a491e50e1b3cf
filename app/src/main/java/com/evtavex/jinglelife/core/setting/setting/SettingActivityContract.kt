/*
 * Defines the settings view-presenter pair: the presenter's logout(context) ends by calling the
 * view's logoutFinish.
 */
package com.evtavex.jinglelife.core.setting.setting

import android.content.Context
import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView

interface SettingActivityContract {
    interface View:BaseView<Presenter>{
        fun logoutFinish()
    }

    interface Presenter:BasePresenter{
        fun logout(context: Context)
    }
}
