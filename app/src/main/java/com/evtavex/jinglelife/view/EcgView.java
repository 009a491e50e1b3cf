/*
 * Renders stored samples as a curve over a grid. The setters store samples, line colour, amplitude
 * and stroke width in fields and call invalidate, so each change takes effect on the next draw.
 * onDraw rebuilds everything from those fields each time: first the grid, then, given at least two
 * samples, the mean, the largest deviation from it, a vertical scale and a horizontal step that
 * place every sample as a point on one path.
 */
package com.evtavex.jinglelife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws an ECG recording on a grid like ECG paper: the samples run across the whole width, and
 * their swing around the mean fills 40 % of the height either side of the middle times the
 * amplitude.
 */
public class EcgView extends View {

    private final Paint gridPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Empty until setData runs, so only the grid is drawn before that.
     */
    private float[] samples = new float[0];
    private float amplitude = 1f;

    public EcgView(Context context) {
        this(context, null);
    }

    public EcgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.parseColor("#F8C8C8"));
        linePaint.setColor(Color.parseColor("#333333"));
        linePaint.setStyle(Paint.Style.STROKE);
        // One density-independent pixel by default, until setLineStrokeWidth replaces it.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /** The samples, as numbers in text form. */
    public void setData(ArrayList<String> data) {
        samples = new float[data.size()];
        for (int i = 0; i < samples.length; i++) {
            // Text that Float.parseFloat cannot read throws NumberFormatException.
            samples[i] = Float.parseFloat(data.get(i));
        }
        invalidate();
    }

    public void setLineColor(@ColorRes int color) {
        linePaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
        invalidate();
    }

    /** Width of the curve in pixels. */
    public void setLineStrokeWidth(float width) {
        linePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Grid squares are 10 dp; at density 2 a cell is 20 px.
        float cell = 10 * getResources().getDisplayMetrics().density;
        for (float x = 0; x <= w; x += cell) {
            canvas.drawLine(x, 0, x, h, gridPaint);
        }
        for (float y = 0; y <= h; y += cell) {
            canvas.drawLine(0, y, w, y, gridPaint);
        }
        // With fewer than two samples there is no line to draw, and step would divide by zero.
        if (samples.length < 2) {
            return;
        }
        float mean = 0;
        for (float s : samples) {
            // Dividing each sample before adding yields the mean.
            mean += s / samples.length;
        }
        float swing = 0;
        for (float s : samples) {
            swing = Math.max(swing, Math.abs(s - mean));
        }
        // A flat signal has swing 0 and gets scale 0, so the line lies on the middle. Example: h
        // 200, amplitude 1, swing 5 gives scale 16.
        float scale = swing == 0 ? 0 : h * 0.4f * amplitude / swing;
        // Puts the first sample at x 0 and the last at x w; w 300 with 4 samples gives step 100.
        float step = (float) w / (samples.length - 1);
        // The path is reused across draws, so the previous curve must be cleared.
        path.reset();
        for (int i = 0; i < samples.length; i++) {
            // Canvas y grows downward, so values above the mean go up; with scale 16, mean plus 5
            // lands at 100 minus 80, which is 20.
            float y = h / 2f - (samples[i] - mean) * scale;
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
