/*
 * Shows a Toast's view by adding it straight to the WindowManager and removes it again after a
 * timed delay. The view, timer, handler and current toast are static, so all instances share one
 * on-screen slot. A show() while one is already up replaces its text and restarts the timer
 * instead of adding a second view. The timer fires on a background thread and sends a message to a
 * Handler, which runs cancel() on the thread that made the handler; cancel() then removes the view
 * and resets the shared state.
 */
package com.evtavex.jinglelife.toast.compat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.evtavex.jinglelife.toast.compat.permission.OverlayPermission;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通过WindowManager直接添加Toast的视图来显示的Toast
 */
public class WindowToast {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    /**
     * Delay in milliseconds before the view is removed: LENGTH_SHORT gives 2000 and LENGTH_LONG
     * gives 3500; any other value keeps 2000.
     */
    private Long duration = 2000L;

    /**
     * The view currently added to the window, shared by all instances until cancel() clears it.
     */
    private static View view;

    private WindowManager wm;

    private static Timer timer;

    private CharSequence text;

    /** 普通toast ，使用本身的对象 专用于使用系统toast 效果 **/
    private Toast toast;

    /** 全局变量 **/
    private static Toast currentToast;

    private LayoutParams params;
    /**
     * Created on the first show() with the Looper of the calling thread, so show() must run on a
     * thread that has one; cancel() drops it.
     */
    private static Handler handler ;

    private WindowToast(Context context, CharSequence text, int duration) {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        this.text = text;

        if (duration == Toast.LENGTH_SHORT) {
            this.duration = 2000L;
        } else if (duration == Toast.LENGTH_LONG) {
            this.duration = 3500L;
        }

        // Each toast gets its own view and params: one made while another shows may be shown
        // after that one has gone.
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        params = new LayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;

        params.windowAnimations = -1;

        params.setTitle("EToast2");

        // The window never takes focus or touch input, so the screen below stays usable, and it
        // keeps the screen on while shown.
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE
                | LayoutParams.FLAG_KEEP_SCREEN_ON;

        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = 200;
        // Above API 23 the window type is set only when overlay permission is granted, otherwise
        // it keeps the LayoutParams default. From API 26 overlays use TYPE_APPLICATION_OVERLAY.
        if(Build.VERSION.SDK_INT > 23){
            if (OverlayPermission.canDrawOverlays(context)) {
                if(Build.VERSION.SDK_INT >= 26) {//8.0新特性
                    params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
                }else{
                    params.type = LayoutParams.TYPE_PHONE;
                }
            }
        }else {
            params.type = LayoutParams.TYPE_TOAST;
        }
    }

    /**
     * @see android.widget.Toast#makeText(Context, CharSequence, int)
     */
    public static WindowToast makeText(Context context, CharSequence text, int duration) {
        return new WindowToast(context, text, duration);
    }

    /**
     * @see android.widget.Toast#makeText(Context, int, int)
     */
    public static WindowToast makeText(Context context, int resId, int duration) {
        // The resource is turned into text at once, so the CharSequence path does all the work.
        return makeText(context, context.getText(resId).toString(), duration);
    }

    /**
     * @see android.widget.Toast#show()
     */
    public void show() {
        if (currentToast == null) {
            currentToast = toast;
            view = toast.getView();
            if(handler == null){
                handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        cancel();
                    }
                };
            }

           wm.addView(view, params);

           timer = new Timer();

        }else{
            // A toast is already up: stop its pending removal and show this instance's text in it.
            // For example, a LENGTH_LONG toast shown 1 s into a short one changes the text and
            // disappears 3500 ms after this call.
            timer.cancel();
            currentToast.setText(text);
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread; the message hands the removal to the handler's
                // thread, the thread that added the view.
                handler.sendEmptyMessage(1);
            }
        }, duration);
    }

    /**
     * @see android.widget.Toast#cancel() Close the view if it's showing, or don't show it at
     * all if it isn't showing yet.
     */
    public void cancel() {
        try{
            // Throws IllegalArgumentException when the view is not attached, for example on a
            // second cancel(); that case is ignored.
            wm.removeView(view);
        }catch(IllegalArgumentException e){
            //do nothing...
        }
        if (timer != null) {
            timer.cancel();
        }
        if (currentToast != null) {
            currentToast.cancel();
        }

        // Resetting the shared fields lets the next show() add a fresh view and create a new
        // handler.
        timer = null;
        toast = null;
        currentToast = null;
        view = null;
        handler = null;
    }

    public void setText(CharSequence text) {
        // Changes only this instance's Toast; the view on screen changes only when this instance
        // is the one shown.
        toast.setText(text);
    }
}
