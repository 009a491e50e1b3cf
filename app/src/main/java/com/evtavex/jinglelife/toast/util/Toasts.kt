/*
 * Gives every Context a one-call way to show text as a Toast.
 */
package com.evtavex.jinglelife.toast.util

import android.content.Context
import android.widget.Toast

/** A short system toast. */
fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
