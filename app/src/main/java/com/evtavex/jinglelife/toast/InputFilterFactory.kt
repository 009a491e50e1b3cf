package com.evtavex.jinglelife.toast

import android.content.Context
import android.text.InputFilter
import android.widget.Toast

object InputFilterFactory {

    /**
     * A filter that lets in only text matching regex; other text is dropped and toastMsg is shown.
     */
    @JvmStatic
    fun create(context: Context, toastMsg: String, regex: String): InputFilter {
        val pattern = Regex(regex)
        return InputFilter { source, start, end, _, _, _ ->
            val input = source.subSequence(start, end)
            if (input.isEmpty() || pattern.matches(input)) {
                null
            } else {
                Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show()
                ""
            }
        }
    }
}
