package com.evtavex.jinglelife.toast.compat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import com.evtavex.jinglelife.MyApplicationLike;

import java.lang.ref.WeakReference;

/**
 * Toasts that still show when the app's notifications (and with them system toasts) are turned
 * off: then ToastWrapper shows the text in a window of the activity on top, which this class
 * follows once started by init(Application).
 */
public class ToastUtils {

    private static final ToastUtils instance = new ToastUtils();

    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static ToastUtils getInstance() {
        return instance;
    }

    /** Starts following which activity is on top. */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                instance.topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (instance.topActivity.get() == activity) {
                    instance.topActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The resumed activity, or null when none is. */
    public Activity getTopActivity() {
        return topActivity.get();
    }

    /** System toasts show only while the app may post notifications. */
    public static boolean isSystemToastEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void show(String message) {
        ToastWrapper.makeText(MyApplicationLike.mApplication, message, Toast.LENGTH_SHORT).show();
    }
}
