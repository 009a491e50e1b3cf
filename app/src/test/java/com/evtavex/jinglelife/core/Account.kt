package com.evtavex.jinglelife.core

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.evtavex.jinglelife.view.badgeview.QBadgeView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.Serializable

/** Small steps of the screens' tests: typing, tapping, reading texts, rows and toasts, opening screens, a logged-in user. */

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The latest toast's text, plain or in the app's own toast layout. */
fun toastText(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()

fun token(): String = SharedPrefsHelper(RuntimeEnvironment.getApplication(), Constants.PREFS_NAME)
        .getValue(Constants.KEY_TOKEN, "") as String

/** Logged out, with the empty token as prefs read from their file hold it: a string of its own, not the literal "". */
fun emptyToken() = SharedPrefsHelper(RuntimeEnvironment.getApplication(), Constants.PREFS_NAME)
        .putValue(Constants.KEY_TOKEN, String(CharArray(0)))

/** The activity started with the intent that its caller sends. */
fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, Serializable?>): T {
    val intent = Intent(RuntimeEnvironment.getApplication(), type)
    extras.forEach { intent.putExtra(it.first, it.second) }
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The activity that this one started last, started in its turn. */
inline fun <reified T : Activity> Activity.startedNext(): T {
    val intent: Intent = shadowOf(this).nextStartedActivity
    assertEquals(T::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** A fragment shown alone in an activity (as a tab of MainActivity, or a page). */
fun host(fragment: Fragment): AppCompatActivity {
    val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return host
}

/** A user logged in as the app keeps one: the token in the prefs, the user in the database. */
fun logIn(backend: Backend, phone: String, password: String? = null): UserBean {
    val token = backend.logIn(phone, password)
    val userBean = Gson().fromJson(backend.api().user(phone), UserBean::class.java)
    userBean.token = token
    userBean.save()
    return userBean
}

/** A view and all views inside it. */
fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/** The texts shown in a view and its children. */
fun texts(view: View): List<String> = views(view).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

/** Taps the view showing this text (a button or an item) in the dialog shown last. */
fun tapDialogText(text: String) =
    views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == text }.performClick()

/** The rows that a list shows (laid out as on a screen). */
fun rows(list: RecyclerView): List<View> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** Taps the row of a list that shows this text (the row's own view that takes taps). */
fun tapRow(list: RecyclerView, text: String) =
    views(rows(list).first { texts(it).contains(text) }).first { it.hasOnClickListeners() }.performClick()

/** The count on the red dot beside an icon. */
fun badge(icon: View): Int = QBadgeView::class.java.getDeclaredField("number")
    .apply { isAccessible = true }.getInt((icon.parent as ViewGroup).getChildAt(1))

/** The items of a list's adapter. */
fun data(list: RecyclerView): List<*> = (list.adapter as BaseQuickAdapter<*, *>).data

/** Answers the photo picker that this activity started for a result, as the picker does; the picker's answer. */
fun Activity.pickPhoto(): Intent? {
    val started = shadowOf(this).nextStartedActivityForResult
    val picker = Robolectric.buildActivity(com.luck.picture.lib.PictureSelectorActivity::class.java, started.intent).setup().get()
    shadowOf(this).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    return shadowOf(picker).resultIntent
}
