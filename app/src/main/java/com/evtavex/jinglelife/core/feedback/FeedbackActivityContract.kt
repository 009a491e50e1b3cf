/*
 * Declares the view and presenter pair for feedback: the presenter uploads an image file and saves
 * feedback, and reports back through uploadImageSuccess with a path, saveFeedBackSuccess, or
 * showErr with a message.
 */
package com.evtavex.jinglelife.core.feedback

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.FeedBackUploadBean
import java.io.File

interface FeedbackActivityContract {

    interface View : BaseView<Presenter> {

        fun uploadImageSuccess(path: String)

        fun showErr(message: String)

        fun saveFeedBackSuccess()
    }

    interface Presenter : BasePresenter {

        fun uploadImage(file: File)

        fun saveFeedBack(feedBackUploadBean: FeedBackUploadBean)
    }
}
