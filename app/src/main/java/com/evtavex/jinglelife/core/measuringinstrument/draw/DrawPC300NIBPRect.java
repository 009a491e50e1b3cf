package com.evtavex.jinglelife.core.measuringinstrument.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The blood-pressure bar: while the cuff is pumped it shows the cuff pressure (0-300 mmHg); with a
 * result it shows the grade (1-6), in the grade's colour.
 */
public class DrawPC300NIBPRect extends View {
    private static final int[] GRADE_COLORS = {Color.parseColor("#2E9E4F"), Color.parseColor("#7CC242"),
            Color.parseColor("#E6C229"), Color.parseColor("#F28C28"), Color.parseColor("#E0452B"),
            Color.parseColor("#A81F1F")};

    private final Paint trackPaint = new Paint();
    private final Paint barPaint = new Paint();
    private float filled;

    public DrawPC300NIBPRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E6E6E6"));
        barPaint.setColor(Color.parseColor("#3A7BD5"));
    }

    /**
     * grade false: value is the cuff pressure; true: value is the grade, 0 for none.
     */
    public void drawPressure(int value, boolean grade) {
        if (grade && value >= 1 && value <= GRADE_COLORS.length) {
            barPaint.setColor(GRADE_COLORS[value - 1]);
            filled = value / (float) GRADE_COLORS.length;
        } else {
            barPaint.setColor(Color.parseColor("#3A7BD5"));
            filled = grade ? 0 : Math.min(value, 300) / 300f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        canvas.drawRect(0, 0, getWidth() * filled, getHeight(), barPaint);
    }
}
