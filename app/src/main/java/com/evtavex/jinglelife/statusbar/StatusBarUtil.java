/*
 * Static helpers that set the status-bar color and icon style according to the API level. The
 * public color and collapsing-toolbar methods, and setStatusBarDarkMode, delegate to
 * LollipopStatusBar on API 21 and up and to KitKatStatusBar on API 19 and 20, and do nothing below
 * 19. setStatusBarColorFallback first tries the vendor dark-icon hooks, which reach hidden window
 * flags through reflection and report success as a boolean, and falls back to the platform
 * light-status-bar flag on API 23 and up. Two package-level helpers set the content frame's top
 * padding and convert dp to pixels.
 */
package com.evtavex.jinglelife.statusbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * If a vendor hook succeeds, the color is applied directly on API 21 and up or through
     * setStatusBarColor on API 19 and 20; otherwise API 23 and up use the platform flags below,
     * and API 19 to 22 without a vendor hook are left unchanged.
     */
    public static void setStatusBarColorFallback(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 先尝试 MIUI 和 Flyme 的深色状态栏图标设置
            if (setMiuiStatusBarDarkMode(activity, true) || setMeizuStatusBarDarkMode(activity, true)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(statusColor);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setStatusBarColor(activity, statusColor);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // LIGHT_STATUS_BAR gives dark icons; LAYOUT_FULLSCREEN lets the layout extend
                // under the bar, which the fitsSystemWindows step below undoes for the activity's
                // own content.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                activity.getWindow().setStatusBarColor(statusColor);
                // The first child of the content frame is the activity's layout root and is null
                // when no content view is set yet; requestApplyInsets makes the new
                // fitsSystemWindows value take effect now.
                View systemContent = ((ViewGroup) activity.getWindow().findViewById(android.R.id.content))
                        .getChildAt(0);
                if(null != systemContent) {
                    systemContent.setFitsSystemWindows(true);
                    ViewCompat.requestApplyInsets(systemContent);
                }
            }
        }
    }

    public static void clearStatusBarLightMode(Activity activity) {
        setStatusBarDarkMode(activity,false);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean darkmode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBar.setStatusBarDarkMode(activity,darkmode);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // This overload takes only the activity, so darkmode is not passed on here.
            KitKatStatusBar.setStatusBarDarkMode(activity);
        }
    }


    public static void setStatusBarColor(Activity activity, int statusColor) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBar.setStatusBarColor(activity,statusColor);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitKatStatusBar.setStatusBarColor(activity,statusColor);
        }
    }


    /**
     * 为 CollapsingToolbarLayout 设置的状态栏颜色
     *
     * @param statusColor              状态栏的颜色
     */
    public static void setCollapsingToolbar(@NonNull Activity activity, AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout,
                                            Toolbar toolbar, @ColorInt int statusColor) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBar.setCollapsingToolbar(activity,appBarLayout,collapsingToolbarLayout,toolbar,statusColor);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitKatStatusBar.setCollapsingToolbar(activity,appBarLayout,collapsingToolbarLayout,toolbar,statusColor);
        }

    }


    /**
     *  为 CollapsingToolbarLayout 设置的状态栏颜色
     *
     * @param statusbarColor  状态栏的颜色
     */
    public static void setCollapsingToolbarColor(Activity activity,AppBarLayout appbarlayout, CollapsingToolbarLayout ctl,Toolbar toolbar, int statusbarColor) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBar.setCollapsingToolbarColor(activity,appbarlayout,ctl,toolbar,statusbarColor);
        }else if (version >= Build.VERSION_CODES.KITKAT) {
            KitKatStatusBar.setCollapsingToolbarColor(activity,appbarlayout,ctl,toolbar,statusbarColor);
        }
    }


    static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {

        Class<? extends Window> clazz = activity.getWindow().getClass();

        try {

            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");

            // The field is static, so the argument to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

            // The second argument is a mask limiting the change to this bit: passing the flag sets
            // it and 0 clears it.
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    static boolean setMeizuStatusBarDarkMode(Activity activity, boolean dark) {

        boolean result = false;
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only the dark-icon bit, leaving the other bits in meizuFlags as they
            // were.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // Editing lp alone does not reach the window; setAttributes applies the changed flags.
            activity.getWindow().setAttributes(lp);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    static void setStatusBarPadding(Activity activity, int paddingTop) {

        ViewGroup parent = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);

        // Left, right and bottom padding are set to 0, replacing any padding the content frame
        // had.
        parent.setPadding(0, paddingTop, 0, 0);

    }

    static int dipToPx(Context context, float dip) {
        // The float result is truncated: 25 dp at density 1.5 is 37.5 and returns 37.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());

    }


}
