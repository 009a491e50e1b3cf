/*
 * Pairs the web screen's view and presenter: the view passes picked media to uploadImage and
 * offers uploadImageSuccess and showErr for replies.
 */
package com.evtavex.jinglelife.core.web

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.luck.picture.lib.entity.LocalMedia

class WebContract {
    interface View : BaseView<Presenter> {
        fun uploadImageSuccess(resultJson:String)
        fun showErr(message: String)
    }

    interface Presenter : BasePresenter {
        fun uploadImage(selectList: List<LocalMedia>)
    }
}
