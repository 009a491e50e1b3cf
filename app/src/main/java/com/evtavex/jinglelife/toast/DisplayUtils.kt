package com.evtavex.jinglelife.toast

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Screen sizes, dp conversion, padding, phone-number checks and opening of links.
 */
object DisplayUtils {

    /** Links open in this activity (named as a string), which hands them to UrlRouter. */
    private const val LINK_ACTIVITY = "com.evtavex.jinglelife.schema.SchemaActivity"

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Rounded to the nearest pixel: 2.5dp at density 3 is 8px. */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics) + 0.5f).toInt()

    /** Padding in pixels. */
    @JvmStatic
    fun setPadding(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        view.setPadding(left, top, right, bottom)
    }

    @JvmStatic
    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

    /** Caps how fast a fling scrolls the list, in pixels per second. */
    @JvmStatic
    fun setScrollSpeed(recyclerView: RecyclerView, maxFlingVelocity: Int) {
        try {
            val field = RecyclerView::class.java.getDeclaredField("mMaxFlingVelocity")
            field.isAccessible = true
            field.setInt(recyclerView, maxFlingVelocity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    @JvmStatic
    fun isPhoneNumber(phone: String?): Boolean = phone != null && Regex("1[3-9]\\d{9}").matches(phone)

    /** The number without spaces and dashes; "" for none. */
    @JvmStatic
    fun formatMobile(mobile: String?): String = mobile?.replace(Regex("[\\s-]"), "") ?: ""

    @JvmStatic
    fun getMaxValue(values: List<Float>): Float = values.maxOrNull() ?: 0f

    @JvmStatic
    fun getMinValue(values: List<Float>): Float = values.minOrNull() ?: 0f

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Opens a web address in the app's web page or an app link (jinglelife://...) in its screen.
     * Nothing happens for a null or empty url.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClassName(context, LINK_ACTIVITY)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
