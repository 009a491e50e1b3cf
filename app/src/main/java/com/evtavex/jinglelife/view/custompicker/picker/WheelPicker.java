package com.evtavex.jinglelife.view.custompicker.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A dialog of wheels side by side (one {@link NumberPicker} each, with an optional label after
 * it) and OK/Cancel buttons; OK hands the picked values to the subclass.
 */
public abstract class WheelPicker {

    protected final Activity activity;
    protected boolean cyclic = true;
    protected boolean showLabel = true;
    private boolean showDivider = true;
    private boolean useWeight;
    private int textSize;
    private String title;
    private AlertDialog dialog;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** Whether the wheels share the width equally. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /** Text size of the wheels in pixels (shown from Android 10). */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTitleText(String title) {
        this.title = title;
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    /** Whether lines mark the picked row of each wheel (hidden from Android 10). */
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /** Puts the wheels into the row. */
    protected abstract void addWheels(LinearLayout row);

    /** Called when OK is tapped. */
    protected abstract void onConfirm();

    protected NumberPicker addWheel(LinearLayout row, String label) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (textSize > 0) {
                wheel.setTextSize(textSize);
            }
            if (!showDivider) {
                wheel.setSelectionDividerHeight(0);
            }
        }
        row.addView(wheel, useWeight
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (showLabel && label != null) {
            TextView text = new TextView(activity);
            text.setText(label);
            row.addView(text);
        }
        return wheel;
    }

    /** Sets a wheel's range and value, keeping the value inside the range. */
    protected void setRange(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.min(Math.max(value, min), max));
        wheel.setWrapSelectorWheel(cyclic);
    }

    public void show() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        addWheels(row);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onConfirm();
                    }
                })
                .show();
    }
}
