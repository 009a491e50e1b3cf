/*
 * Draws one bouncing shape. The jump animator runs from 0 to 1 in 500 ms and repeats forever; each
 * update redraws. Each repeat advances shape through 0, 1 and 2, which picks both the COLORS entry
 * and whether onDraw paints a circle, a square or a triangle. updateAnimation runs on attach and
 * on every visibility change and keeps the animator running only while the view is attached and
 * shown; detaching cancels it.
 */
package com.evtavex.jinglelife.view.shapeloading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The "loading" animation: a shape jumps up and down, turning from a circle into a square into a
 * triangle on each jump. It runs only while the view is shown.
 */
public class LoadingView extends View {

    private static final int[] COLORS = {Color.parseColor("#FD5E89"), Color.parseColor("#058CDF"), Color.parseColor("#4CD964")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private final ValueAnimator jump = ValueAnimator.ofFloat(0f, 1f);
    /**
     * An index from 0 to 2 into COLORS and into the drawing branch of onDraw; the modulo on each
     * repeat keeps it in that range.
     */
    private int shape;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        jump.setDuration(500);
        jump.setInterpolator(new LinearInterpolator());
        jump.setRepeatCount(ValueAnimator.INFINITE);
        jump.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        jump.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                shape = (shape + 1) % 3;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        jump.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown is false when this view or any of its ancestors is not visible, so hiding a
        // parent also stops the animation.
        if (isAttachedToWindow() && isShown()) {
            // Keeps a running jump from being started again on every visibility change.
            if (!jump.isStarted()) {
                jump.start();
            }
        } else {
            jump.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shape takes a third of the shorter side, and the rest of the height is the room it
        // bounces in.
        float size = Math.min(getWidth(), getHeight()) / 3f;
        float t = (float) jump.getAnimatedValue();
        // Up and back down in one cycle: height 4t(1-t) of the free space.
        float free = getHeight() - size;
        // For example, t = 0.25 gives 4 × 0.25 × 0.75 = 0.75, so top = 0.25 × free. At t = 0.5,
        // top reaches 0, and at t = 0 and t = 1 the shape rests on the bottom edge.
        float top = free - free * 4 * t * (1 - t);
        float left = (getWidth() - size) / 2;
        paint.setColor(COLORS[shape]);
        if (shape == 0) {
            canvas.drawCircle(left + size / 2, top + size / 2, size / 2, paint);
        } else if (shape == 1) {
            canvas.drawRect(left, top, left + size, top + size, paint);
        } else {
            triangle.reset();
            triangle.moveTo(left + size / 2, top);
            triangle.lineTo(left + size, top + size);
            triangle.lineTo(left, top + size);
            triangle.close();
            canvas.drawPath(triangle, paint);
        }
    }
}
