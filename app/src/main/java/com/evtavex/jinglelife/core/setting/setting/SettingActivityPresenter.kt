/*
 * Logout deletes all stored UserBean rows, the saved search history and the token, then tells the
 * view.
 */
package com.evtavex.jinglelife.core.setting.setting

import android.content.Context
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import org.litepal.LitePal

class SettingActivityPresenter(var settingActivityContract: SettingActivityContract.View):SettingActivityContract.Presenter {

    init {
        settingActivityContract.presenter = this
    }

    override fun start() {
        
    }

    override fun logout(context: Context) {
        LitePal.deleteAll(UserBean::class.java)
        SharedPrefsHelper(context, Constants.PREFS_NAME).remove("SearchHistory")
        SharedPrefsHelper(context, Constants.PREFS_NAME).remove(Constants.KEY_TOKEN)
        // Runs synchronously after the deletions, so the view's logoutFinish sees the local
        // session already cleared.
        settingActivityContract.logoutFinish()
    }
}
