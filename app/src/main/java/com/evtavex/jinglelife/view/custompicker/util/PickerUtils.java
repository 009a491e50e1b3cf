package com.evtavex.jinglelife.view.custompicker.util;

import android.content.Context;

public class PickerUtils {

    /** dp to whole pixels of the context's screen, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
