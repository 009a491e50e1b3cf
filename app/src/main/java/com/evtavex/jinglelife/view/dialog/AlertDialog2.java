package com.evtavex.jinglelife.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavex.jinglelife.R;

/**
 * A dialog with a title, a message and buttons: {@link DialogStyle#Alert} in the middle of the
 * screen, {@link DialogStyle#ActionSheet} as a list at the bottom. A tap on a button closes it and
 * tells the listener: -1 for the cancel button, then 0, 1, ... for the destructive buttons followed
 * by the others.
 */
public class AlertDialog2 {

    public enum DialogStyle {
        ActionSheet, Alert
    }

    private final Dialog dialog;
    private final DialogStyle style;
    private final DialogListener listener;
    private final FrameLayout extra;

    public AlertDialog2(String title, String msg, String cancel, String[] destructive, String[] others,
                        Context context, DialogStyle style, DialogListener listener) {
        this.style = style;
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        setText(content.findViewById(R.id.view_alert_title), title);
        setText(content.findViewById(R.id.view_alert_message), msg);
        extra = content.findViewById(R.id.view_alert_extra);

        int destructiveCount = destructive == null ? 0 : destructive.length;
        int othersCount = others == null ? 0 : others.length;
        boolean sheet = style == DialogStyle.ActionSheet;
        // Two buttons of an alert share one row; more of them, and every action sheet, stack.
        boolean row = !sheet && destructiveCount + othersCount + (cancel == null ? 0 : 1) <= 2;
        LinearLayout buttons = content.findViewById(R.id.view_alert_buttons);
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (cancel != null && row) {
            addButton(buttons, cancel, -1, R.color.view_dialog_cancel, row);
        }
        for (int i = 0; i < destructiveCount; i++) {
            addButton(buttons, destructive[i], i, R.color.view_dialog_destructive, row);
        }
        for (int i = 0; i < othersCount; i++) {
            addButton(buttons, others[i], destructiveCount + i, R.color.view_dialog_button, row);
        }
        if (cancel != null && !row) {
            addButton(buttons, cancel, -1, R.color.view_dialog_cancel, row);
        }

        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = context.getResources().getDisplayMetrics().widthPixels;
        window.setLayout(sheet ? width : width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(sheet ? Gravity.BOTTOM : Gravity.CENTER);
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private void addButton(LinearLayout buttons, String text, final int position, int color, boolean row) {
        TextView button = (TextView) LayoutInflater.from(buttons.getContext())
                .inflate(R.layout.view_alert_button, buttons, false);
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(buttons.getContext(), color));
        if (row) {
            button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(AlertDialog2.this, position);
                }
            }
        });
        buttons.addView(button);
    }

    /** Puts a view of the caller's (e.g. an input form) between the message and the buttons. */
    public void addView(View view) {
        extra.addView(view);
    }

    /** Raises the dialog by the given pixels, e.g. above the soft keyboard; 0 puts it back. */
    public void setBottomMargin(int bottomMargin) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // y counts down from the centre of an alert and up from the bottom edge of a sheet.
        params.y = style == DialogStyle.ActionSheet ? bottomMargin : -bottomMargin;
        window.setAttributes(params);
    }

    public AlertDialog2 setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
