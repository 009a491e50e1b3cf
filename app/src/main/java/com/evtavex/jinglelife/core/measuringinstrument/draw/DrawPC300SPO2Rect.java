/*
 * step runs on the loop thread, polling ReceiveManager.spo2Level and copying any changed value
 * into level. onDraw runs on the UI thread and draws from level.
 */
package com.evtavex.jinglelife.core.measuringinstrument.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.evtavex.jinglelife.core.measuringinstrument.recvdata.ReceiveManager;

/**
 * The pulse-strength bar beside the SpO2 value: filled from the bottom as high as the latest
 * pulse-wave value (0-127) reaches, redrawn when it changes.
 */
public class DrawPC300SPO2Rect extends DrawLoopView {
    private final Paint trackPaint = new Paint();
    private final Paint barPaint = new Paint();
    private int level;

    public DrawPC300SPO2Rect(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E6E6E6"));
        barPaint.setColor(Color.parseColor("#2E9E4F"));
    }

    @Override
    protected void step() throws InterruptedException {
        // Sets the polling rate at no more than 25 reads a second; an interrupt during the sleep
        // ends the loop.
        Thread.sleep(40);
        int latest = ReceiveManager.spo2Level;
        if (latest != level) {
            level = latest;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // Example: a height of 200 and a level of 64 give top ≈ 99, a bar about half full; values
        // above 127 are drawn as full.
        float top = getHeight() * (1 - Math.min(level, 127) / 127f);
        canvas.drawRect(0, top, getWidth(), getHeight(), barPaint);
    }
}
