package com.evtavex.jinglelife.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status-bar colour and icon mode from Android 5.0 (LOLLIPOP) on, where the window draws the
 * status bar background itself.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class LollipopStatusBar {

    /** darkMode true: dark icons on a light bar (Android 6.0 and up; earlier versions keep light icons). */
    static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (darkMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }

    /** The app bar reaches under a transparent status bar; the collapsed bar shows statusColor behind it. */
    static void setCollapsingToolbar(Activity activity, AppBarLayout appBarLayout,
                                     CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int statusColor) {
        Window window = activity.getWindow();
        setStatusBarColor(activity, android.graphics.Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        appBarLayout.setFitsSystemWindows(true);
        collapsingToolbarLayout.setFitsSystemWindows(true);
        collapsingToolbarLayout.setStatusBarScrimColor(statusColor);
        ViewCompat.requestApplyInsets(appBarLayout);
    }

    /** As setCollapsingToolbar, and the collapsed toolbar takes the same colour. */
    static void setCollapsingToolbarColor(Activity activity, AppBarLayout appBarLayout,
                                          CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int statusColor) {
        setCollapsingToolbar(activity, appBarLayout, collapsingToolbarLayout, toolbar, statusColor);
        collapsingToolbarLayout.setContentScrimColor(statusColor);
    }
}
