/*
 * Drives the feedback and About screens under Robolectric against the Backend rule's server. The
 * feedback test logs in and reaches the screen through the Mine tab's list. It then checks that
 * saving with no text only toasts, adds one photo and some text, and reads the stored feedback row
 * back from the backend. The About test fetches the about data through the app's own Retrofit
 * service and hands it to AboutActivity as an extra, so the screen can be compared with what the
 * server returned.
 */
package com.evtavex.jinglelife.core.feedback

import android.support.v7.widget.RecyclerView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.bean.AboutBean
import com.evtavex.jinglelife.core.host
import com.evtavex.jinglelife.core.logIn
import com.evtavex.jinglelife.core.main.mine.MineFragment
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.pickPhoto
import com.evtavex.jinglelife.core.setting.about.AboutActivity
import com.evtavex.jinglelife.core.tap
import com.evtavex.jinglelife.core.text
import com.evtavex.jinglelife.core.toastText
import com.evtavex.jinglelife.core.type
import com.evtavex.jinglelife.net.RetrofitFactory
import com.evtavex.jinglelife.testing.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @get:Rule
    val backend = Backend()

    /** Job: feedback with a photo, from its entry in the Mine tab; an empty text is not sent. */
    @Test
    fun feedbackWithAPhotoIsSent() {
        logIn(backend, "13800000006")
        val mine = host(MineFragment())
        val items = mine.findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills after a network load, so the holder at position 4 exists only once the
        // backend has answered; clicking earlier would dereference null.
        Backend.waitFor { items.findViewHolderForAdapterPosition(4) != null }
        items.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        // Only the started intent is checked; the next line builds FeedbackActivity directly
        // rather than from that intent.
        assertEquals("jinglelife://feedback", shadowOf(mine).nextStartedActivity.dataString)
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.tap(R.id.textViewSave)
        assertEquals("请输入反馈内容", toastText())

        val photos = feedback.findViewById<RecyclerView>(R.id.recyclerViewPhoto)
        // Child 0 opens the photo picker that pickPhoto() answers; the wait below takes an item
        // count of 2 as the photo having arrived.
        photos.getChildAt(0).performClick()
        feedback.pickPhoto()
        Backend.waitFor { photos.adapter!!.itemCount == 2 }
        feedback.type(R.id.editTextContent, "字太小了")
        feedback.tap(R.id.textViewSave)

        // The screen finishing is taken as the sign that the send completed, so the backend row is
        // read only after it.
        Backend.waitFor { feedback.isFinishing }
        val sent = backend.api().rows("feedback").single()
        assertEquals("字太小了", sent.get("Content").asString)
        // A server file path here shows that the photo went through the upload.
        assertTrue(sent.get("Images").asString.contains("/files/member/"))
    }

    /** Job: About shows the official account and opens the agreements' pages. */
    @Test
    fun aboutOpensTheAgreement() {
        // execute() blocks on the test thread, and body()!! fails the test if the server sends no
        // body.
        val aboutBean: AboutBean = RetrofitFactory.getInstance().apiService.getAbout().execute().body()!!.data
        val about = open(AboutActivity::class.java, "aboutBean" to aboutBean)
        assertEquals(aboutBean.weiXinMP, about.text(R.id.textViewWeiXinMP))
        about.tap(R.id.layoutUserProtocol)
        assertEquals(aboutBean.userProtocol, shadowOf(about).nextStartedActivity.dataString)
    }
}
