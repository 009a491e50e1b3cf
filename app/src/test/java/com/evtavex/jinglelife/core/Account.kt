package com.evtavex.jinglelife.core

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import com.google.gson.Gson
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Small steps of the account screens' tests: typing, tapping, reading toasts, a logged-in user. */

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** The latest toast's text, plain or in the app's own toast layout. */
fun toastText(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()

fun token(): String = SharedPrefsHelper(RuntimeEnvironment.getApplication(), Constants.PREFS_NAME)
        .getValue(Constants.KEY_TOKEN, "") as String

/** The activity that this one started last, started in its turn. */
inline fun <reified T : Activity> Activity.startedNext(): T {
    val intent: Intent = shadowOf(this).nextStartedActivity
    require(intent.component!!.className == T::class.java.name) { "started ${intent.component}" }
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** A user logged in as the app keeps one: the token in the prefs, the user in the database. */
fun logIn(backend: Backend, phone: String, password: String? = null): UserBean {
    val token = backend.api().logIn(phone, password)
    SharedPrefsHelper(RuntimeEnvironment.getApplication(), Constants.PREFS_NAME).putValue(Constants.KEY_TOKEN, token)
    val userBean = Gson().fromJson(backend.api().user(phone), UserBean::class.java)
    userBean.token = token
    userBean.save()
    return userBean
}

/** Taps the view showing this text in the dialog shown last (an AlertDialog2 alert or action sheet). */
fun tapDialogText(text: String) {
    fun find(view: View): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    find(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
}

/** Answers the photo picker that this activity started for a result, as the picker does. */
fun Activity.pickPhoto() {
    val started = shadowOf(this).nextStartedActivityForResult
    val picker = Robolectric.buildActivity(com.luck.picture.lib.PictureSelectorActivity::class.java, started.intent).setup().get()
    shadowOf(this).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
}

/** The Mine tab, as MainActivity shows it. */
fun mineTab(): android.support.v7.app.AppCompatActivity {
    val host = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity::class.java).setup().get()
    host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, com.evtavex.jinglelife.core.main.mine.MineFragment()).commitNow()
    return host
}
