package com.evtavex.jinglelife.view.custompicker.util;

import android.content.Context;

import com.evtavex.jinglelife.toast.DisplayUtils;

public class PickerUtils {

    /** dp to whole pixels of the context's screen, rounded: the app's one conversion. */
    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dp2px(context, dp);
    }
}
