/*
 * Draws a rolling wave from the samples that ReceiveManager puts on its shared drawQueue. step()
 * takes samples off the queue and appends their values to the wave list under that list's lock. It
 * trims the list to the newest CAPACITY values, sends one pulse message per beat-marked sample,
 * then asks for a redraw. onDraw copies the list under the same lock and draws the copy as one
 * path. Scaling comes from the copy's own min and max and the current gain.
 */
package com.evtavex.jinglelife.core.measuringinstrument.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;

import com.evtavex.jinglelife.core.measuringinstrument.recvdata.ReceiveManager;
import com.measure.data.Readings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The live wave (pulse wave or ECG): the samples ReceiveManager receives are drawn as they come,
 * the last ones across the width, scaled to their own range times the gain. A sample that marks a
 * beat sends message 527 (the pulse icon flashes) to the screen's handler.
 */
public class DrawThreadPC300 extends DrawLoopView {
    /**
     * Both the most samples kept and the number of x positions across the width, so a full wave
     * spans the view exactly.
     */
    private static final int CAPACITY = 500;
    public static final int MSG_PULSE = 527;

    private final List<Integer> wave = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Handler mHandler;
    /**
     * Volatile so a gain set on any thread is seen by the next onDraw.
     */
    private volatile int gain = 1;

    public DrawThreadPC300(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#2E9E4F"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setmHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Gain 1 fits the samples to the height; 2 doubles their swing, and so on.
     */
    public void setGain(int gain) {
        // Values below 1 become 1, so the wave never scales to nothing or flips.
        this.gain = Math.max(1, gain);
        postInvalidate();
    }

    public void cleanWaveData() {
        synchronized (wave) {
            wave.clear();
        }
        postInvalidate();
    }

    @Override
    protected void step() throws InterruptedException {
        // Waits up to 40 ms for a first sample; none in time means nothing changes this round.
        // Interruption escapes the wait.
        Readings.ReadingEntry first = ReceiveManager.drawQueue.poll(40, TimeUnit.MILLISECONDS);
        if (first == null) {
            return;
        }
        List<Readings.ReadingEntry> samples = new ArrayList<>();
        samples.add(first);
        // Takes everything else already queued, so a burst costs one redraw instead of one per
        // sample.
        ReceiveManager.drawQueue.drainTo(samples);
        synchronized (wave) {
            for (Readings.ReadingEntry sample : samples) {
                wave.add(sample.value);
            }
            if (wave.size() > CAPACITY) {
                // Drops the oldest, e.g. 480 held plus 30 new is 510, so indices 0 to 9 go and the
                // newest 500 stay.
                wave.subList(0, wave.size() - CAPACITY).clear();
            }
        }
        // Read once, so a concurrent setmHandler cannot change it between the null check and the
        // send.
        Handler handler = mHandler;
        for (Readings.ReadingEntry sample : samples) {
            // One message per beat-marked sample, so two beats in one batch flash twice.
            if (sample.pulse == 1 && handler != null) {
                handler.sendEmptyMessage(MSG_PULSE);
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] values;
        synchronized (wave) {
            values = new int[wave.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = wave.get(i);
            }
        }
        // A path needs at least two points; fewer draws nothing.
        if (values.length < 2) {
            return;
        }
        int min = values[0];
        int max = values[0];
        for (int value : values) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        float middle = getHeight() / 2f;
        // Height 200, gain 1, min 20, max 120 gives 200 * 0.8 / 100 = 1.6 px per unit. A flat wave
        // (max equals min) divides by 1 instead of 0.
        float scale = getHeight() * 0.8f * gain / Math.max(1, max - min);
        // Width / 499, so the 500th sample lands on the right edge and a shorter wave fills only
        // the left part.
        float step = (float) getWidth() / (CAPACITY - 1);
        path.reset();
        for (int i = 0; i < values.length; i++) {
            // Puts the range's midpoint on the view's middle, larger values higher: in the example
            // above, 120 maps to 100 - (120 - 70) * 1.6 = 20.
            float y = middle - (values[i] - (min + max) / 2f) * scale;
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
