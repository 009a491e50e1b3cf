/*
 * Draws an unread-count badge. setUnreadCount stores the count and invalidates. onDraw sizes a
 * rounded rectangle from the text's font metrics, anchors it to the top right inside the padding
 * and centers the number in it. onMeasure asks for a 24 dp square plus padding, within what the
 * parent allows.
 */
package com.evtavex.jinglelife.view.magicdot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A red dot with the number of unread items, at the top right of its padded area; nothing is
 * drawn for 0, and more than 99 shows "99+".
 */
public class MagicRedDotView extends View {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF dot = new RectF();
    private int unreadCount;

    public MagicRedDotView(Context context) {
        this(context, null);
    }

    public MagicRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotPaint.setColor(Color.parseColor("#F44336"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero and negative counts both draw nothing, so the view keeps its place in the layout
        // but stays blank.
        if (unreadCount <= 0) {
            return;
        }
        String text = unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float height = (metrics.descent - metrics.ascent) * 1.4f;
        // The badge is at least as wide as it is tall. With a corner radius of height / 2, a short
        // text such as "5" gives a circle, while "99+" measures wider and gives a pill.
        float width = Math.max(height, textPaint.measureText(text) + height * 0.6f);
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        dot.set(right - width, top, right, top + height);
        canvas.drawRoundRect(dot, height / 2, height / 2, dotPaint);
        // ascent is negative, so subtracting (ascent + descent) / 2 from the center puts the
        // middle of the glyphs on the badge's center line, not their baseline.
        canvas.drawText(text, dot.centerX(), dot.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
