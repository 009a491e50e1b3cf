package com.evtavex.jinglelife.toast

import android.app.Activity
import android.content.Intent

/**
 * Shares a link through the apps the phone offers for sharing text.
 */
class ShareUtil(private val activity: Activity) {

    /** The message is the text followed by the url; imageUrl is not sent with plain text. */
    fun share(url: String, title: String, imageUrl: String, text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        intent.putExtra(Intent.EXTRA_TEXT, "$text $url")
        activity.startActivity(Intent.createChooser(intent, title))
    }
}
