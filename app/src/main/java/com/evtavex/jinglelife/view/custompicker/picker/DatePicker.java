/*
 * Builds three NumberPicker wheels for year, month and day, and keeps the picked values in fields.
 * At show time, addWheels reads the range and the starting date. Each wheel's listener updates its
 * field and narrows the wheels below it to real dates inside the range. OK passes the fields to
 * the listener, and a separate listener hears each turn of a wheel.
 */
package com.evtavex.jinglelife.view.custompicker.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.evtavex.jinglelife.R;

import java.util.Calendar;

/**
 * Picks a date between a first and a last day with year, month and day wheels; the months and
 * days offered follow the year and month picked. Values are handed out as plain numbers in text,
 * e.g. "1990", "5", "3".
 */
public class DatePicker extends WheelPicker {

    public interface OnYearMonthDaySelectedListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    /**
     * Months and days count from 1. The range setters and setSelectedDate must come before show,
     * because addWheels reads these fields only then.
     */
    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    /**
     * Today's date until setSelectedDate changes it; after show the wheel listeners keep these
     * fields in step with the wheels.
     */
    private int year, month, day;
    private NumberPicker yearWheel, monthWheel, dayWheel;
    private OnYearMonthDaySelectedListener onDateSelectedListener;
    private OnWheelListener onWheelListener;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    /** Whether each wheel runs round from its last value to its first. */
    public void setCanLoop(boolean canLoop) {
        // Stored in the base class and applied to each wheel when its range is set, so it must
        // also come before show.
        cyclic = canLoop;
    }

    /** The wheels always keep to real dates; the flag changes nothing. */
    public void setLinkageEnabled(boolean linkageEnabled) {
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public String getYear() {
        return String.valueOf(year);
    }

    public String getMonth() {
        return String.valueOf(month);
    }

    public String getDay() {
        return String.valueOf(day);
    }

    public void setOnDateSelectedListener(OnYearMonthDaySelectedListener listener) {
        onDateSelectedListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        yearWheel = addWheel(row, activity.getString(R.string.view_picker_year));
        monthWheel = addWheel(row, activity.getString(R.string.view_picker_month));
        dayWheel = addWheel(row, activity.getString(R.string.view_picker_day));
        // Each level is clamped in turn: the year first, then updateMonths uses the clamped year
        // and updateDays uses the clamped month.
        setRange(yearWheel, startYear, endYear, year);
        year = yearWheel.getValue();
        updateMonths();
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year = newVal;
                updateMonths();
                if (onWheelListener != null) {
                    // The year wheel starts at startYear, so year minus startYear is the row
                    // index; for 1990 to 2100 the year 1995 is row 5.
                    onWheelListener.onYearWheeled(year - startYear, getYear());
                }
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                month = newVal;
                updateDays();
                if (onWheelListener != null) {
                    // Only the wheel that was turned reports. The values that updateMonths or
                    // updateDays set with setValue do not fire the other wheels' change listeners.
                    onWheelListener.onMonthWheeled(month - monthWheel.getMinValue(), getMonth());
                }
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day = newVal;
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(day - dayWheel.getMinValue(), getDay());
                }
            }
        });
    }

    /** Months of the picked year inside the range, then its days. */
    private void updateMonths() {
        // Only the first and last years are cut short. With a start of 1990-5-3, the year 1990
        // offers months 5 to 12 and other years offer 1 to 12.
        setRange(monthWheel, year == startYear ? startMonth : 1, year == endYear ? endMonth : 12, month);
        month = monthWheel.getValue();
        updateDays();
    }

    /** Days of the picked month inside the range. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time and fields, so only the year and month set here decide
        // the month's length. Calendar months count from 0, hence month minus 1.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // The real length of the month, for example 29 for February 2024 and 28 for February 2023.
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            last = Math.min(last, endDay);
        }
        // A day past the month's end is clamped, so going from the 31st to April gives the 30th.
        setRange(dayWheel, year == startYear && month == startMonth ? startDay : 1, last, day);
        day = dayWheel.getValue();
    }

    @Override
    protected void onConfirm() {
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDatePicked(getYear(), getMonth(), getDay());
        }
    }
}
