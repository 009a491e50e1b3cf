/*
 * Animates a heart shape by scaling it. The animator in the constructor runs from 0.8 to 1 and
 * back forever; each frame stores its value in scale and invalidates, and onDraw builds the heart
 * path sized by scale inside the padded area. startBeat, restartBeat and stopBeat control the
 * animator, and detaching from the window cancels it.
 */
package com.evtavex.jinglelife.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A red heart that beats (grows and shrinks) while a heart-rate measurement runs. */
public class HeartbeatView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    /**
     * Each run takes 400 ms and is then reversed, so one grow-and-shrink takes 800 ms.
     */
    private final ValueAnimator beat = ValueAnimator.ofFloat(0.8f, 1f);
    private float scale = 1f;

    public HeartbeatView(Context context) {
        this(context, null);
    }

    public HeartbeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FD5E89"));
        beat.setDuration(400);
        beat.setRepeatCount(ValueAnimator.INFINITE);
        beat.setRepeatMode(ValueAnimator.REVERSE);
        beat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void startBeat() {
        // Keeps repeated calls from jumping a running beat back to its start.
        if (!beat.isStarted()) {
            beat.start();
        }
    }

    public void restartBeat() {
        // Cancelling first makes start begin again from 0.8.
        beat.cancel();
        beat.start();
    }

    public void stopBeat() {
        beat.cancel();
        // Without this the stopped heart would stay at whatever size the animation reached.
        scale = 1f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator from invalidating a view that is no longer shown.
        beat.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fits the smaller side; a 100 by 80 padded area at scale 0.8 gives 64.
        float size = Math.min(w, h) * scale;
        float cx = getPaddingLeft() + w / 2;
        // Centres the heart vertically; its point ends at top plus size.
        float top = getPaddingTop() + (h - size) / 2;
        // Two arcs on top meeting in a point at the bottom.
        heart.reset();
        heart.moveTo(cx, top + size * 0.3f);
        heart.cubicTo(cx - size * 0.1f, top, cx - size * 0.5f, top, cx - size * 0.5f, top + size * 0.33f);
        heart.cubicTo(cx - size * 0.5f, top + size * 0.6f, cx - size * 0.15f, top + size * 0.8f, cx, top + size);
        heart.cubicTo(cx + size * 0.15f, top + size * 0.8f, cx + size * 0.5f, top + size * 0.6f, cx + size * 0.5f, top + size * 0.33f);
        heart.cubicTo(cx + size * 0.5f, top, cx + size * 0.1f, top, cx, top + size * 0.3f);
        canvas.drawPath(heart, paint);
    }
}
