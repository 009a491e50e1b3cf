/*
 * Handles JPush broadcasts: each intent's extras are logged, the optional JSON extra is parsed for
 * an actionUrl, and the action then picks one branch. Custom messages are posted again as local
 * notifications, and a tapped notification opens its actionUrl or falls back to the home deep
 * link. Registration, notification arrival, rich push and connection changes are only logged. All
 * of onReceive runs inside one try, so any exception, such as extra JSON that is not an object,
 * ends handling silently.
 */
package com.evtavex.jinglelife.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.data.JPushLocalNotification
import com.evtavex.jinglelife.toast.DisplayUtils
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class MyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        try {
            val bundle = intent.extras
            val action = intent.action
            Logger.d("[MyReceiver] onReceive - $action, extras: ${printBundle(bundle)}")
            val extra = bundle.getString(JPushInterface.EXTRA_EXTRA)
            // An empty or missing extra becomes an empty JSONObject, so optString below returns an
            // empty string instead of throwing.
            val jsonObject: JSONObject = if (TextUtils.isEmpty(extra)) JSONObject() else JSONObject(extra)
            val actionUrl = jsonObject.optString("actionUrl")
            Logger.d("[MyReceiver] bundle EXTRA_EXTRA - $actionUrl")
            if (JPushInterface.ACTION_REGISTRATION_ID == intent.action) {
                val regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID)!!
                Logger.d("[MyReceiver] 接收Registration Id : $regId")

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action) {
                Logger.d("[MyReceiver] 接收到推送下来的自定义消息: ${bundle.getString(JPushInterface.EXTRA_MESSAGE)!!}")
                addLocalMessage(context, bundle)
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {
                Logger.d("[MyReceiver] 接收到推送下来的通知")
                val i = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)
                Logger.d("[MyReceiver] 接收到推送下来的通知的ID: $i")

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {
                //打开自定义的Activity
                Logger.d("[MyReceiver] 用户点击打开了通知")
                if (actionUrl != "") {
                    DisplayUtils.openUrl(context, actionUrl)
                } else {
                    DisplayUtils.openUrl(context, "jinglelife://home")
                }

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK == intent.action) {
                Logger.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: ${bundle.getString(JPushInterface.EXTRA_EXTRA)!!}")

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE == intent.action) {

                // Connection state is read from the intent with a false default, not from the
                // bundle.
                val connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false)
                Logger.e("[MyReceiver]" + intent.action + " connected state change to " + connected)

            } else {
                // Any action not matched above ends here and is only logged.
                Logger.d("[MyReceiver] Unhandled intent - " + intent.action)
            }
        } catch (e: Exception) {

        }

    }

    // 打印所有的 intent extra 数据
    private fun printBundle(bundle: Bundle): String {
        // Builds one line per extra, reading the notification id and connection flag with typed
        // getters and other keys with the generic get; the JSON extra is expanded into one line
        // per inner key.
        var sb = StringBuilder()
        for (key in bundle.keySet()) {
            if (key == JPushInterface.EXTRA_NOTIFICATION_ID) {

                sb.append("\nkey:$key, value:${bundle.getInt(key)}")
            } else if (key == JPushInterface.EXTRA_CONNECTION_CHANGE) {

                sb.append("\nkey:$key, value:${bundle.getBoolean(key)}")
            } else if (key == JPushInterface.EXTRA_EXTRA) {
                // An empty JSON extra adds nothing to the output and only writes an info log.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Logger.i("This message has no Extra data")
                    continue
                }
                try {
                    val json = JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA))
                    val it = json.keys()

                    while (it.hasNext()) {
                        val myKey: String = it.next()
                        // For an extra of {"a":"1"} this appends "\nkey:<extra key>, value: [a -
                        // 1]".
                        sb.append("\nkey:$key, value: [$myKey - ${json.optString(myKey)}]")
                    }
                } catch (e: JSONException) {
                    Logger.d("Get message extra JSON error!")
                }

            } else {

                sb.append("\nkey:$key, value:${bundle.get(key)}")
            }
        }
        return sb.toString()
    }

    // 将自定义消息作为本地通知显示
    private fun addLocalMessage(context: Context, bundle: Bundle) {
        // Copies the message body, title and JSON extra of the custom message into a local
        // notification that uses builder 0.
        var builder_id: Long = 0
        val localNotification = JPushLocalNotification()
        localNotification.setBuilderId(builder_id)
        localNotification.setContent(bundle.getString(JPushInterface.EXTRA_MESSAGE))
        localNotification.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE))
        // Math.random() lies in [0,1), so the id lies in [100000, 1000000); 0.5 gives (4.5 + 1) *
        // 100000 = 550000.
        localNotification.setNotificationId(((Math.random() * 9 + 1) * 100000).toLong())
        // The notification is scheduled one second after the current time.
        localNotification.setBroadcastTime(System.currentTimeMillis() + 1 * 1000)
        localNotification.setExtras(bundle.getString(JPushInterface.EXTRA_EXTRA))
     JPushInterface.addLocalNotification(context, localNotification)
    }

}
