package com.evtavex.jinglelife.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evtavex.jinglelife.toast.DisplayUtils;

/**
 * Status-bar colour on Android 4.4 (KITKAT), which has no status-bar colour of its own: the bar is
 * made translucent and a view of its height, in the wanted colour, is laid under it.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class KitKatStatusBar {

    private static final String TAG_STATUS_BAR_VIEW = "statusBarColorView";

    /** KITKAT has no dark status-bar icons: the bar is only made translucent. */
    static void setStatusBarDarkMode(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View statusBarView = decorView.findViewWithTag(TAG_STATUS_BAR_VIEW);
        if (statusBarView == null) {
            statusBarView = new View(activity);
            statusBarView.setTag(TAG_STATUS_BAR_VIEW);
            decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.getStatusBarHeight(activity)));
        }
        statusBarView.setBackgroundColor(statusColor);
    }

    /** The app bar reaches under the translucent bar; the toolbar moves down by the bar's height. */
    static void setCollapsingToolbar(Activity activity, AppBarLayout appBarLayout,
                                     CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int statusColor) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        appBarLayout.setFitsSystemWindows(false);
        collapsingToolbarLayout.setFitsSystemWindows(false);
        collapsingToolbarLayout.setStatusBarScrimColor(statusColor);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        lp.topMargin = DisplayUtils.getStatusBarHeight(activity);
        toolbar.setLayoutParams(lp);
    }

    static void setCollapsingToolbarColor(Activity activity, AppBarLayout appBarLayout,
                                          CollapsingToolbarLayout collapsingToolbarLayout, Toolbar toolbar, int statusColor) {
        setCollapsingToolbar(activity, appBarLayout, collapsingToolbarLayout, toolbar, statusColor);
        collapsingToolbarLayout.setContentScrimColor(statusColor);
    }
}
