/*
 * Builds and shows toasts in two styles. Styled toasts inflate R.layout.toast_layout and set a
 * frame background, either plain or tinted with a colour. They also set an optional icon as the
 * icon view's background, a text colour and a condensed font. Every styled path ends in
 * buildToast, which reuses one static Toast object. The show and create shorthands use the shared
 * context MyApplicationLike.mApplication, while the make methods take a context and return the
 * toast without showing it. A second group wraps plain Toast.makeText, partly through one cached
 * system toast, and adds a two-second back-press check.
 */
package com.evtavex.jinglelife.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CheckResult;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavex.jinglelife.MyApplicationLike;
import com.evtavex.jinglelife.R;

/**
 * buildToast inflates its layout with a null root; this silences the lint check for that.
 */
@SuppressLint("InflateParams")
public class ToastUtils {

    private static final String FONT_FAMILY = "sans-serif-condensed";

    /**
     * Every variant defined in this class draws its text in white; the other four colours only
     * tint the frame.
     */
    @ColorInt private static final int COLOR_WHITE = Color.parseColor("#FFFFFF");
    @ColorInt private static final int COLOR_ERROR = Color.parseColor("#FD4C5B");
    @ColorInt private static final int COLOR_INFO = Color.parseColor("#3F51B5");
    @ColorInt private static final int COLOR_SUCCESS = Color.parseColor("#388E3C");
    @ColorInt private static final int COLOR_WARNING = Color.parseColor("#FFA900");

    /**
     * Shared by all styled toasts: each buildToast call replaces its view and duration and returns
     * this same object. A caller that keeps a returned toast will therefore see it change when
     * another styled toast is built.
     */
    private static Toast toast;

    /**
     * Untinted frame, no icon, short duration.
     */
    public static void showToast(@NonNull String message) {
        makeToastWithOptions(MyApplicationLike.mApplication, message, Toast.LENGTH_SHORT, null, false).show();
    }

    /**
     * withIcon is passed as true, so a null icon makes buildToast throw IllegalArgumentException.
     */
    public static void showToastWithIcon(@NonNull String message, Drawable icon) {
        makeToastWithOptions(MyApplicationLike.mApplication, message, Toast.LENGTH_SHORT, icon, true).show();
    }

    public static void showToastWithDuration(@NonNull String message, int duration) {
        makeToastWithOptions(MyApplicationLike.mApplication, message, duration, null, false).show();
    }

    public static void showToastWithIconAndDuration(@NonNull String message, int duration, Drawable icon) {
        makeToastWithOptions(MyApplicationLike.mApplication, message, duration, icon, true).show();
    }

    /**
     * Returns the toast without showing it; when withIcon is true, the icon must not be null.
     */
    public static Toast createToast(@NonNull String message, int duration, Drawable icon, boolean withIcon) {
        return createToastWithColor(MyApplicationLike.mApplication, message, icon, COLOR_WHITE, duration, withIcon);
    }

    /**
     * Uses the error_outline icon on a frame tinted with COLOR_WARNING.
     */
    public static void showErrorToast(@NonNull String message) {
        makeErrorToastWithOptions(MyApplicationLike.mApplication, message, Toast.LENGTH_SHORT, true).show();
    }

    public static void showErrorToastWithDuration(@NonNull String message, int duration) {
        makeErrorToastWithOptions(MyApplicationLike.mApplication, message, duration, true).show();
    }

    public static Toast createErrorToast(@NonNull String message, int duration, boolean withIcon) {
        return buildToast(MyApplicationLike.mApplication, message, getDrawableCompat(MyApplicationLike.mApplication, R.drawable.ic_error_outline_white_48dp),
                COLOR_WHITE, COLOR_WARNING, duration, withIcon, true);
    }

    /**
     * Unlike the other show methods, this one catches any exception from building or showing and
     * reruns the whole call on the main thread.
     */
    public static void showInfoToast(@NonNull String message) {
        try {
            makeInfoToastWithOptions(MyApplicationLike.mApplication, message, Toast.LENGTH_SHORT, true).show();
        } catch (Exception exception) {
            // Called from a thread without a Looper: the main thread shows the toast, and this
            // thread goes on at once
            new Handler(Looper.getMainLooper()).post(
                    () -> makeInfoToastWithOptions(MyApplicationLike.mApplication, message, Toast.LENGTH_SHORT, true).show());
        }
    }

    public static void showInfoToastWithDuration(@NonNull String message, int duration) {
        makeInfoToastWithOptions(MyApplicationLike.mApplication, message, duration, true).show();
    }

    /**
     * Info style: info_outline icon on a COLOR_INFO frame; the icon drawable is loaded even when
     * withIcon is false.
     */
    public static Toast createInfoToast(@NonNull String message, int duration, boolean withIcon) {
        return buildToast(MyApplicationLike.mApplication, message, getDrawableCompat(MyApplicationLike.mApplication, R.drawable.ic_info_outline_white_48dp),
                COLOR_WHITE, COLOR_INFO, duration, withIcon, true);
    }

    public static void showSuccessToast(@NonNull String message) {
        makeSuccessToastWithOptions(MyApplicationLike.mApplication, message, Toast.LENGTH_SHORT, true).show();
    }

    public static void showSuccessToastWithDuration(@NonNull String message, int duration) {
        makeSuccessToastWithOptions(MyApplicationLike.mApplication, message, duration, true).show();
    }

    /**
     * Success style: check icon on a COLOR_SUCCESS frame.
     */
    public static Toast createSuccessToast(@NonNull String message, int duration, boolean withIcon) {
        return buildToast(
                MyApplicationLike.mApplication,
                message,
                getDrawableCompat(MyApplicationLike.mApplication, R.drawable.ic_check_white_48dp),
                COLOR_WHITE,
                COLOR_SUCCESS,
                duration,
                withIcon,
                true);
    }

    public static void showFailureToast(@NonNull String message) {
        makeFailureToastWithOptions(MyApplicationLike.mApplication, message, Toast.LENGTH_SHORT, true).show();
    }

    public static void showFailureToastWithDuration(@NonNull String message, int duration) {
        makeFailureToastWithOptions(MyApplicationLike.mApplication, message, duration, true).show();
    }

    /**
     * Failure style: clear icon on a COLOR_ERROR frame.
     */
    public static Toast createFailureToast(@NonNull String message, int duration, boolean withIcon) {
        return buildToast(MyApplicationLike.mApplication, message, getDrawableCompat(MyApplicationLike.mApplication, R.drawable.ic_clear_white_48dp),
                COLOR_WHITE, COLOR_ERROR, duration, withIcon, true);
    }

    /**
     * The make methods carry CheckResult because they return a toast that is not yet shown; the
     * caller must call show().
     */
    @CheckResult
    public static Toast makeToast(@NonNull Context context, @NonNull String message) {
        return makeToastWithOptions(context, message, Toast.LENGTH_SHORT, null, false);
    }

    @CheckResult
    public static Toast makeToastWithIcon(@NonNull Context context, @NonNull String message, Drawable icon) {
        return makeToastWithOptions(context, message, Toast.LENGTH_SHORT, icon, true);
    }

    @CheckResult
    public static Toast makeToastWithDuration(@NonNull Context context, @NonNull String message, int duration) {
        return makeToastWithOptions(context, message, duration, null, false);
    }

    @CheckResult
    public static Toast makeToastWithIconAndDuration(@NonNull Context context, @NonNull String message, int duration,
                                                     Drawable icon) {
        return makeToastWithOptions(context, message, duration, icon, true);
    }

    @CheckResult
    public static Toast makeToastWithOptions(@NonNull Context context, @NonNull String message, int duration, Drawable icon,
                                             boolean withIcon) {
        return createToastWithColor(context, message, icon, COLOR_WHITE, duration, withIcon);
    }

    @CheckResult
    public static Toast makeErrorToast(@NonNull Context context, @NonNull String message) {
        return makeErrorToastWithOptions(context, message, Toast.LENGTH_SHORT, true);
    }

    @CheckResult
    public static Toast makeErrorToastWithDuration(@NonNull Context context, @NonNull String message, int duration) {
        return makeErrorToastWithOptions(context, message, duration, true);
    }

    /**
     * Frame tinted with COLOR_WARNING behind the error_outline icon; with withIcon false the icon
     * is still loaded but hidden.
     */
    @CheckResult
    public static Toast makeErrorToastWithOptions(@NonNull Context context, @NonNull String message, int duration,
                                                  boolean withIcon) {
        return buildToast(context, message, getDrawableCompat(context, R.drawable.ic_error_outline_white_48dp), COLOR_WHITE,
                COLOR_WARNING, duration, withIcon, true);
    }

    @CheckResult
    public static Toast makeInfoToast(@NonNull Context context, @NonNull String message) {
        return makeInfoToastWithOptions(context, message, Toast.LENGTH_SHORT, true);
    }

    @CheckResult
    public static Toast makeInfoToastWithDuration(@NonNull Context context, @NonNull String message, int duration) {
        return makeInfoToastWithOptions(context, message, duration, true);
    }

    /**
     * Frame tinted with COLOR_INFO behind the info_outline icon, with white text.
     */
    @CheckResult
    public static Toast makeInfoToastWithOptions(@NonNull Context context, @NonNull String message, int duration,
                                                 boolean withIcon) {
        return buildToast(context, message, getDrawableCompat(context, R.drawable.ic_info_outline_white_48dp), COLOR_WHITE,
                COLOR_INFO, duration, withIcon, true);
    }

    @CheckResult
    public static Toast makeSuccessToast(@NonNull Context context, @NonNull String message) {
        return makeSuccessToastWithOptions(context, message, Toast.LENGTH_SHORT, true);
    }

    @CheckResult
    public static Toast makeSuccessToastWithDuration(@NonNull Context context, @NonNull String message, int duration) {
        return makeSuccessToastWithOptions(context, message, duration, true);
    }

    /**
     * Frame tinted with COLOR_SUCCESS behind the check icon.
     */
    @CheckResult
    public static Toast makeSuccessToastWithOptions(@NonNull Context context, @NonNull String message, int duration,
                                                    boolean withIcon) {
        return buildToast(context, message, getDrawableCompat(context, R.drawable.ic_check_white_48dp), COLOR_WHITE,
                COLOR_SUCCESS, duration, withIcon, true);
    }

    @CheckResult
    public static Toast makeFailureToast(@NonNull Context context, @NonNull String message) {
        return makeFailureToastWithOptions(context, message, Toast.LENGTH_SHORT, true);
    }

    @CheckResult
    public static Toast makeFailureToastWithDuration(@NonNull Context context, @NonNull String message, int duration) {
        return makeFailureToastWithOptions(context, message, duration, true);
    }

    /**
     * Frame tinted with COLOR_ERROR behind the clear icon.
     */
    @CheckResult
    public static Toast makeFailureToastWithOptions(@NonNull Context context, @NonNull String message, int duration,
                                                    boolean withIcon) {
        return buildToast(context, message, getDrawableCompat(context, R.drawable.ic_clear_white_48dp), COLOR_WHITE,
                COLOR_ERROR, duration, withIcon, true);
    }

    /**
     * Passes frame -1 together with frameTint false, so the frame colour is never read and the
     * plain toast_frame is used; color sets only the text.
     */
    @CheckResult
    public static Toast createToastWithColor(@NonNull Context context, @NonNull String message, Drawable icon,
                                         @ColorInt int color, int duration,
                                         boolean withIcon) {
        return buildToast(context, message, icon, color, -1, duration, withIcon, false);
    }

    /**
     * iconRes is loaded even when withIcon is false, so it must name an existing drawable in
     * either case, or the resource lookup fails.
     */
    @CheckResult
    public static Toast createStyledToast(@NonNull Context context, @NonNull String message, @DrawableRes int iconRes, @ColorInt int color, @ColorInt int frame,
                                          int duration, boolean withIcon, boolean frameTint) {
        return buildToast(context, message, getDrawableCompat(context, iconRes), color, frame, duration, withIcon, frameTint);
    }

    @CheckResult
    public static Toast buildToast(@NonNull Context context, @NonNull String message, Drawable icon,
                                   @ColorInt int color, @ColorInt int frame,
                                   int duration, boolean withIcon, boolean frameTint) {
        // The Toast is created with the first context that reaches this point; later calls use
        // their own context only to inflate the layout and load drawables.
        if (toast == null) {
            toast = new Toast(context);
        }
        // A fresh layout is inflated on each call, so only the Toast object is shared, never its
        // views.
        View toastLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.toast_layout, null);
        ImageView toastIcon = toastLayout.findViewById(R.id.toast_icon);
        TextView toastTextView = toastLayout.findViewById(R.id.toast_text);
        Drawable drawableFrame;
        // With frameTint, the frame drawable gets a SRC_IN filter of the frame colour; without it,
        // the frame argument is ignored.
        if (frameTint) {
            drawableFrame = getTintedFrame(context, frame);
        } else {
            drawableFrame = getDrawableCompat(context, R.drawable.toast_frame);
        }
        setViewBackground(toastLayout, drawableFrame);
        if (withIcon) {
            // Fails before any text is set, but the new frame layout has already been built; the
            // shared toast still holds its previous view.
            if (icon == null) {
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            } else {
                // The icon becomes the ImageView's background, so it fills the view's bounds
                // rather than being scaled as image content.
                setViewBackground(toastIcon, icon);
            }
        } else {
            // GONE takes the icon out of the layout, so the text can use its space.
            toastIcon.setVisibility(View.GONE);
        }
        toastTextView.setTextColor(color);
        toastTextView.setText(message);
        toastTextView.setTypeface(Typeface.create(FONT_FAMILY, Typeface.NORMAL));
        // Setting the view on the shared toast drops the layout that an earlier call placed there.
        toast.setView(toastLayout);
        toast.setDuration(duration);
        return toast;
    }

    /**
     * The cast requires toast_frame to be a nine-patch, or this throws ClassCastException. SRC_IN
     * keeps the frame's alpha shape and replaces its pixels with the given colour; for example,
     * COLOR_SUCCESS yields a green frame of the same outline.
     */
    public static final Drawable getTintedFrame(@NonNull Context context,
                                                @ColorInt int color) {
        NinePatchDrawable drawable = (NinePatchDrawable) getDrawableCompat(context, R.drawable.toast_frame);
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    public static final void setViewBackground(@NonNull View view, Drawable drawable) {
        // View.setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static final Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int drawableRes) {
        // Context.getDrawable exists from API 21; older versions load the drawable through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(drawableRes);
        } else {
            return context.getResources().getDrawable(drawableRes);
        }
    }

    /**
     * Cached system toast, separate from the styled one and shared by all showCached methods. It
     * is created once with the first message and duration it is given, and later calls only
     * replace its text.
     */
    private static Toast systemToast;
    /**
     * Wall-clock time in ms of the last back press that showed the hint. It starts at 0, so the
     * first press always shows the hint and returns false.
     */
    private static long lastBackPressTime;

    /**
     * Built with Toast.makeText, so it uses the system layout and none of the styling above.
     */
    public static void showToastWithLength(Context context, String message, boolean longShow) {
        if (longShow) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShortToast(String message) {
        Toast.makeText(MyApplicationLike.mApplication, message, Toast.LENGTH_SHORT).show();
    }
    public static void showShortToastById(int messageId) {
        Toast.makeText(MyApplicationLike.mApplication, MyApplicationLike.mApplication.getString(messageId), Toast.LENGTH_SHORT).show();
    }
    public static void showLongToast(String message) {
        Toast.makeText(MyApplicationLike.mApplication, message, Toast.LENGTH_LONG).show();
    }

    public static void showLongToastById(int messageId) {
        Toast.makeText(MyApplicationLike.mApplication, MyApplicationLike.mApplication.getString(messageId), Toast.LENGTH_LONG).show();
    }

    /**
     * Shares systemToast with showCachedToast, so the duration comes from whichever of them
     * created it. If showCachedToast ran first with LENGTH_SHORT, this shows short.
     */
    public static void showCachedLongToast(String message) {
        if (systemToast == null) {
            systemToast = Toast.makeText(MyApplicationLike.mApplication, message, Toast.LENGTH_LONG);
        } else {
            systemToast.setText(message);
        }
        systemToast.show();
    }

    /**
     * Same reuse as showCachedLongToast, with the text resolved from a string resource.
     */
    public static void showCachedLongToastById(int messageId) {
        if (systemToast == null) {
            systemToast = Toast.makeText(MyApplicationLike.mApplication, MyApplicationLike.mApplication.getString(messageId), Toast.LENGTH_LONG);
        } else {
            systemToast.setText(MyApplicationLike.mApplication.getString(messageId));
        }
        systemToast.show();
    }

    /**
     * Resolves resId through the given context and then shows it on the cached toast.
     */
    public static void showToastWithResource(Context context, int resId, int duration) {
        showCachedToast(context, context.getString(resId), duration);
    }

    /**
     * The context and duration are used only when systemToast is first created; later calls change
     * only the text.
     */
    public static void showCachedToast(Context context, String message, int duration) {
        if (systemToast == null) {
            systemToast = Toast.makeText(context, message, duration);
        } else {
            systemToast.setText(message);
        }
        systemToast.show();
    }

    // Returns true if back was pressed again within two seconds; otherwise shows a hint and returns false
    public static boolean isRepeatBackPress() {
        // Example: a press at t=10000 is more than 2000 ms past 0, so it shows the hint, records
        // 10000 and returns false. A press at 11500 is 1500 ms later, so it returns true. A press
        // at 13000 is 3000 ms past the recorded 10000, so it shows the hint again.
        long currentTimeMillis = System.currentTimeMillis();
        long delay = 2000;
        if ((currentTimeMillis - lastBackPressTime) > delay) {
            showShortToast("\u518d\u6309\u4e00\u6b21\u9000\u51fa");
            // Only the hint branch updates the time, so a true result leaves the window anchored
            // at the earlier press.
            lastBackPressTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }
}
