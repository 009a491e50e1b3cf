/*
 * Wraps a Dialog that shows the view_progress_hud layout with a status line. showWithStatus sets
 * the text and then shows the dialog. Because the dialog is not cancelable, the back key does not
 * close it, and the caller must call dismiss.
 */
package com.evtavex.jinglelife.view.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evtavex.jinglelife.R;

/** A small dark box with a spinner and a status line, shown over the screen while it waits. */
public class SVProgressHUD {

    private final Dialog dialog;
    private final TextView status;

    public SVProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(context).inflate(R.layout.view_progress_hud, null);
        status = content.findViewById(R.id.view_progress_hud_status);
        dialog.setContentView(content);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // A transparent window background and zero dim leave only the layout's own box visible and
        // keep the screen behind it from darkening.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0f);
    }

    public void showWithStatus(String text) {
        status.setText(text);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
