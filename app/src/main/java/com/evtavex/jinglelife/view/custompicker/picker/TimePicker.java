package com.evtavex.jinglelife.view.custompicker.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.evtavex.jinglelife.R;

/**
 * Picks a time of day between a first and a last time with hour and minute wheels on the 24-hour
 * clock. Values are handed out as plain numbers in text, e.g. "7", "30".
 */
public class TimePicker extends WheelPicker {

    /** The 24-hour clock, the one mode offered. */
    public static final int HOUR_24 = 3;

    public interface OnTimeSelectListener {
        void onTimeSelected(String hour, String minute);
    }

    private int startHour = 0, startMinute = 0;
    private int endHour = 23, endMinute = 59;
    private int hour, minute;
    private String hourLabel;
    private String minuteLabel;
    private NumberPicker hourWheel, minuteWheel;
    private OnTimeSelectListener onTimeSelectListener;

    /** @param mode {@link #HOUR_24} */
    public TimePicker(Activity activity, int mode) {
        super(activity);
        hourLabel = activity.getString(R.string.view_picker_hour);
        minuteLabel = activity.getString(R.string.view_picker_minute);
    }

    /** Whether each wheel runs round from its last value to its first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public void setLabels(String hourLabel, String minuteLabel) {
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        onTimeSelectListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        hourWheel = addWheel(row, hourLabel);
        minuteWheel = addWheel(row, minuteLabel);
        setRange(hourWheel, startHour, endHour, hour);
        hour = hourWheel.getValue();
        updateMinutes();
        hourWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hour = newVal;
                updateMinutes();
            }
        });
        minuteWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                minute = newVal;
            }
        });
    }

    /** Minutes of the picked hour inside the range. */
    private void updateMinutes() {
        setRange(minuteWheel, hour == startHour ? startMinute : 0, hour == endHour ? endMinute : 59, minute);
        minute = minuteWheel.getValue();
    }

    @Override
    protected void onConfirm() {
        if (onTimeSelectListener != null) {
            onTimeSelectListener.onTimeSelected(String.valueOf(hour), String.valueOf(minute));
        }
    }
}
