/*
 * Shows toast-style views by adding them straight to the WindowManager, one at a time, in the
 * order show() was called. show() enqueues the toast and, if no dispatch loop is running, posts
 * activeTask to the main-thread handler. activeTask peeks the queue head and posts its showTask.
 * After the toast's duration it runs the head's hideTask, which removes the view and polls the
 * queue, and then runs itself again. When activeTask finds the queue empty, it drops pendingCount
 * back to 0 and the loop ends. The queue, handler, counter and activeTask live in the companion
 * and are shared by every instance, and show, cancel and cancelAll lock on the companion.
 */
package com.evtavex.jinglelife.toast

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.evtavex.jinglelife.MyApplicationLike
import com.evtavex.jinglelife.R
import com.orhanobut.logger.Logger
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * 自定义Toast工具类
 *
 * - 支持自定义时间
 * - 队列式显示, 先进先出, 一次只显示一个
 * - 支持取消, 全部取消
 * - 不支持更新内容
 */
open class CustomToast {

    companion object {
        /**
         * setDuration maps Toast.LENGTH_SHORT to this value and Toast.LENGTH_LONG to
         * LONG_DURATION_MS, in milliseconds.
         */
        protected const val SHORT_DURATION_MS = 2000
        protected const val LONG_DURATION_MS = 3500
        private val tag: String = CustomToast::class.java.name
        private var debug = true

        private val windowManagerLazy by lazy { MyApplicationLike.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager }

        /**
         * Bound to the main looper, so every add and remove of a window view runs on the UI
         * thread.
         */
        private val handlerLazy by lazy { Handler(Looper.getMainLooper()) }

        private val queueLazy by lazy { LinkedBlockingQueue<CustomToast>() }

        /**
         * This is 1 while a dispatch loop is scheduled or running, and 0 when idle. show() starts
         * a loop only at 0, so at most one loop runs at a time.
         */
        private var pendingCount = AtomicInteger(0)

        fun setDebug(debug: Boolean) {
            CustomToast.debug = debug
        }

        fun isDebug() = debug

        protected fun setPendingCount(integer: AtomicInteger) {
            pendingCount = integer
        }

        protected fun getPendingCount() = pendingCount

        /**
         * setText runs before setGravity because setGravity reads the context of contentView and
         * would fail with it still null.
         */
        @JvmStatic
        @JvmOverloads
        fun makeText(
            msg: String,
            duration: Int = Toast.LENGTH_SHORT,
            toastGravity: Int = Gravity.BOTTOM,
            textGravity: Int = Gravity.CENTER_HORIZONTAL,
            xOffset: Int = 0,
            yOffset: Int = 0
        ): CustomToast =
            CustomToast()
                .setText(msg, textGravity)
                .setDuration(duration)
                .setGravity(toastGravity, xOffset, yOffset)

        protected fun log(msg: String) {
            Logger.i(msg)
        }

        protected fun getTag() = tag

        protected fun getActiveTask() = activeTask

        protected fun getWindowManager() = windowManagerLazy

        protected fun getHandler() = handlerLazy

        protected fun getQueue() = queueLazy

        @JvmStatic
        fun cancelAll(callback: () -> Unit) {
            synchronized(this) {
                log("cancelAll start, ${getPendingCount().get()}, queue:${getQueue().size}")
                // Drops every pending show, hide and activeTask message, so the loop stops before
                // the cleanup below runs on the main thread.
                getHandler().removeCallbacksAndMessages(null)
                getHandler().post(object : Runnable {
                    override fun run() {
                        getQueue().forEach {
                            it.removeView()
                        }
                        getQueue().clear()
                        // Resetting to 0 lets the next show() start a fresh loop.
                        getPendingCount().set(0)
                        log("cancelAll end, ${getPendingCount().get()}, queue:${getQueue().size}")
                        callback()
                    }
                })
            }
        }

        /**
         * One cycle of the dispatch loop. It peeks rather than polls, so the head stays queued
         * until its hideTask removes it.
         */
        private val activeTask = object : Runnable {
            override fun run() {
                log("activeTask run, ${getPendingCount().get()}, queue:${getQueue().size}")
                val tmpToast = getQueue().peek()
                if (tmpToast == null) {
                    getPendingCount().decrementAndGet()
                    log("activeTask tmpToast == null, ${getPendingCount().get()}, queue:${getQueue().size}")
                } else {
                    log("activeTask tmpToast != null, ${getPendingCount().get()}, queue:${getQueue().size}")
                    getHandler().post(tmpToast.showTask)
                    getHandler().postDelayed(tmpToast.hideTask, tmpToast.duration.toLong())
                    // This is posted after hideTask with the same delay, so it runs after the head
                    // is polled. Example: with 2000 ms, the view shows at once, is hidden at 2000
                    // ms, and the next toast is peeked right after.
                    getHandler().postDelayed(this, tmpToast.duration.toLong())
                }
            }
        }
    }

    private var duration = 0
    private var contentView: View? = null

    protected val showTask = object : Runnable {
        override fun run() {
            log("showTask, ${getPendingCount().get()}, queue:${getQueue().size}")
            contentView?.let {
                // Removing first keeps an already attached view from being added a second time,
                // which WindowManager rejects.
                removeView()
                addView()
            }
        }
    }

    protected val hideTask = object : Runnable {
        override fun run() {
            log("hideTask, ${getPendingCount().get()}, queue:${getQueue().size}")

            contentView?.let {
                removeView()
                getQueue().poll()
            }
            // Clearing the view makes any later run of this task a no-op. So when cancel posts a
            // hideTask and the delayed one from activeTask also fires, the queue is polled only
            // once.
            contentView = null
        }
    }

    /**
     * Each toast has its own params, which default to bottom-centre, untouchable and unfocusable.
     */
    private val layoutParamsLazy by lazy {
        WindowManager.LayoutParams().apply {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            width = WindowManager.LayoutParams.WRAP_CONTENT
            format = PixelFormat.TRANSLUCENT
            windowAnimations = android.R.style.Animation_Toast
            type = WindowManager.LayoutParams.TYPE_TOAST
            setTitle("Toast")
            flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
    }

    @Suppress("HasPlatformType")
    protected fun getLayoutParams() = layoutParamsLazy

    @Suppress("HasPlatformType")
    protected fun addView() = contentView?.let {
        getWindowManager().addView(it, getLayoutParams())
    }

    @Suppress("HasPlatformType")
    protected fun removeView() = contentView?.let {
        // A view gets a parent only once it is added, so this skips views that were never shown or
        // were already removed.
        if (it.parent != null) {
            getWindowManager().removeView(it)
        }
    }

    @JvmOverloads
    @SuppressLint("ObsoleteSdkInt")
    fun setGravity(gravity: Int, x: Int = 0, y: Int = 0): CustomToast {
        var absGravity = gravity
        // getAbsoluteGravity turns START and END into LEFT and RIGHT for the view's layout
        // direction. For example, START under right-to-left becomes RIGHT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            absGravity = Gravity.getAbsoluteGravity(
                    gravity,
                    contentView!!.context.resources.configuration.layoutDirection)
        }
        getLayoutParams().gravity = absGravity
        if ((absGravity and Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            getLayoutParams().horizontalWeight = 1.0f
        }
        if ((absGravity and Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            getLayoutParams().verticalWeight = 1.0f
        }
        getLayoutParams().y = y
        getLayoutParams().x = x
        return this
    }

    fun setDuration(duration: Int): CustomToast {
        // Example: LENGTH_SHORT gives 2000, LENGTH_LONG gives 3500, 5000 stays 5000 and -3 becomes
        // 0. Because 0 and 1 match the Toast constants, they are never taken as raw milliseconds.
        this.duration = when (duration) {
            Toast.LENGTH_SHORT -> SHORT_DURATION_MS
            Toast.LENGTH_LONG -> LONG_DURATION_MS
            else -> if (duration < 0) 0 else duration
        }
        return this
    }

    fun setMargin(horizontalMargin: Float, verticalMargin: Float): CustomToast {
        getLayoutParams().horizontalMargin = horizontalMargin
        getLayoutParams().verticalMargin = verticalMargin
        return this
    }

    fun setView(view: View): CustomToast {
        contentView = view
        return this
    }

    @JvmOverloads
    @SuppressLint("InflateParams")
    fun setText(text: String, textGravity: Int = Gravity.CENTER_HORIZONTAL): CustomToast {
        // Inflated without a parent, so the root's own layout params are not applied; the window
        // uses the ones set in getLayoutParams().
        val contentView = LayoutInflater.from(MyApplicationLike.getApplication()).inflate(R.layout.cx_widget_transient_notification, null)
        val holder = ToastView.ViewHolder(contentView)
        holder.textView.text = text
        holder.textView.gravity = textGravity
        return setView(holder.rootView)
    }

    fun show() {
        synchronized(Companion) {
            log("show, ${getPendingCount().get()}, queue:${getQueue().size}")
            getQueue().offer(this)
            // If a loop is already running, it reaches this toast once those ahead of it are
            // polled.
            if (getPendingCount().get() == 0) {
                getPendingCount().incrementAndGet()
                getHandler().post(activeTask)
                log("show post, ${getPendingCount().get()}, queue:${getQueue().size}")
            }
        }
    }

    fun cancel() {
        synchronized(Companion) {
            // Nothing is queued or scheduled, so there is nothing to cancel.
            if (getPendingCount().get() == 0 && getQueue().isEmpty()) {
                return
            }
            // Only the toast at the head of the queue is acted on. For any other toast, the call
            // changes nothing.
            if (this == getQueue().peek()) {
                // The delayed activeTask is dropped. hideTask then removes and polls this toast,
                // and the reposted activeTask shows the next one at once. pendingCount stays 1
                // throughout.
                getHandler().removeCallbacks(activeTask)
                getHandler().post(hideTask)
                getHandler().post(activeTask)
            }
        }
    }
}
