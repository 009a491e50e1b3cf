package com.evtavex.jinglelife.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.evtavex.jinglelife.R;

/**
 * The "send code" button: a tap disables it and counts down {@link #SECONDS} seconds on its face
 * before it can be tapped again; {@link #reset()} ends the count at once (e.g. when no code was
 * sent). The screen's own click listener runs after the count has started.
 */
public class TimeButton extends Button {

    public static final int SECONDS = 60;

    private CharSequence idleText;
    /** When the count ends (uptime ms), or 0 while the button is idle. */
    private long endTime;
    private OnClickListener clickListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showCount();
        }
    };

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    private void start() {
        if (endTime == 0) {
            idleText = getText();
        }
        endTime = SystemClock.uptimeMillis() + SECONDS * 1000L;
        setEnabled(false);
        showCount();
    }

    /** Shows the whole seconds left and comes back when the number changes. */
    private void showCount() {
        long left = endTime - SystemClock.uptimeMillis();
        if (left <= 0) {
            reset();
            return;
        }
        int seconds = (int) ((left + 999) / 1000);
        setText(getResources().getString(R.string.view_time_button_count, seconds));
        removeCallbacks(tick);
        postDelayed(tick, left - (seconds - 1) * 1000L);
    }

    /** Stops the count and makes the button ready for a new tap. */
    public void reset() {
        removeCallbacks(tick);
        if (endTime != 0) {
            setText(idleText);
        }
        endTime = 0;
        setEnabled(true);
    }
}
