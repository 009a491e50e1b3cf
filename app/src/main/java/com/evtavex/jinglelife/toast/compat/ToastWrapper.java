/*
 * Offers Toast-like makeText, show, cancel and setText calls backed by either a system Toast or a
 * WindowToast. The constructors choose the backend: the system Toast when ToastUtils reports
 * system toasts enabled, otherwise a WindowToast on the given Activity or on the top Activity
 * ToastUtils tracks. If none of these apply, no delegate is made, and the later calls do nothing.
 */
package com.evtavex.jinglelife.toast.compat;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Toast 包装类
 */
public class ToastWrapper {

    /**
     * Holds a Toast, a WindowToast or null; each method below tests the type at call time.
     */
    private Object delegate;

    /**
     * 获取一个Toast包装对象
     */
    public static ToastWrapper makeText(Context context, CharSequence text, int duration) {
        return new ToastWrapper(context, text, duration);
    }

    /**
     * 获取一个Toast包装对象
     */
    public static ToastWrapper makeText(Context context, int resId, int duration) {
        return new ToastWrapper(context, resId, duration);
    }

    private ToastWrapper(Context context, CharSequence text, int duration) {
        if (ToastUtils.isSystemToastEnabled(context)) {
            delegate = Toast.makeText(context, text, duration);
        } else if (context instanceof Activity) {
            delegate = WindowToast.makeText(context, text, duration);
        } else if(ToastUtils.getInstance().getTopActivity() != null){
            delegate = WindowToast.makeText(ToastUtils.getInstance().getTopActivity(), text, duration);
        }
    }

    private ToastWrapper(Context context, int resId, int duration) {
        if (ToastUtils.isSystemToastEnabled(context)) {
            delegate = Toast.makeText(context, resId, duration);
        } else if (context instanceof Activity) {
            delegate = WindowToast.makeText(context, resId, duration);
        } else if(ToastUtils.getInstance().getTopActivity() != null){
            delegate = WindowToast.makeText(ToastUtils.getInstance().getTopActivity(), resId, duration);
        }
    }

    /**
     * Show the view for the specified duration
     */
    public void show() {
        // A null delegate matches neither branch, so show() does nothing.
        if (delegate instanceof WindowToast) {
            ((WindowToast)delegate).show();
        } else if (delegate instanceof Toast) {
            ((Toast)delegate).show();
        }
    }

    /**
     * Close the view if it's showing
     */
    public void cancel() {
        if (delegate instanceof WindowToast) {
            ((WindowToast)delegate).cancel();
        } else if (delegate instanceof Toast) {
            ((Toast)delegate).cancel();
        }
    }

    /**
     * Update the text in a Toast that was previously created using the makeText() method
     */
    public void setText(CharSequence text) {
        if (delegate instanceof WindowToast) {
            ((WindowToast) delegate).setText(text);
        }else if (delegate instanceof Toast) {
            ((Toast)delegate).setText(text);
        }
    }
}
