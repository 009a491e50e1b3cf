package com.evtavex.jinglelife.toast

import android.view.View
import android.widget.TextView

/**
 * The views of R.layout.cx_widget_transient_notification: its root and its text (@android:id/message).
 */
class ToastView {
    class ViewHolder(val rootView: View) {
        val textView: TextView = rootView.findViewById(android.R.id.message)
    }
}
