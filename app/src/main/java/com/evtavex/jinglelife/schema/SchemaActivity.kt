/*
 * Acts as a pass-through screen for deep links: it takes the URI the activity was launched with,
 * asks UrlRouter to turn it into an intent, starts that intent with FLAG_ACTIVITY_NEW_TASK and
 * closes itself. isLaunchedActivity checks separately whether a given activity class is the base
 * of one of the recent running tasks.
 */
package com.evtavex.jinglelife.schema

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.toast.UrlRouter
import com.orhanobut.logger.Logger

/**
 * Des:Schema中转器
 */
class SchemaActivity : BaseActivity() {
    override fun initView() {
        val intent = getIntent()
        val scheme = intent.data
        try {
            // With no data URI nothing is started and the activity is not finished here.
            if (scheme != null) {
                Logger.i("url: ${scheme.toString()}")
                // A null intent from UrlRouter means the link has no target, so the screen
                // finishes and returns without starting anything.
                val targetIntent = UrlRouter.parseDeepLink(this,scheme.toString()) ?: run {
                    finish()
                    return
                }
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(targetIntent)
                // Finishing right after the start keeps this pass-through screen out of the back
                // stack.
                finish()
            }
        } catch (e: Exception) {
            // Any failure while parsing or starting still closes the screen after printing the
            // stack trace.
            e.printStackTrace()
            finish()
        }
    }

    private fun isLaunchedActivity(cls: Class<*>): Boolean {
        try {
            // Resolving gives the component the system would launch; null means no such activity,
            // and the method returns false.
            val resolveActivity = Intent(this, cls).resolveActivity(packageManager)
            if (resolveActivity != null) {
                val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Only the ten most recent tasks are scanned, and a match needs the class to be a
                // task's base activity, not just any activity in that task.
                val taskList = am.getRunningTasks(10)
                for (taskInfo in taskList) {
                    if (taskInfo.baseActivity == resolveActivity)
                        return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun viewName(): String = "Schema中转页面"

    override fun initContentView(): Int = R.layout.activity_scheme

}
