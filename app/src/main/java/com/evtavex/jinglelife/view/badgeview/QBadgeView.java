/*
 * Draws a red rounded badge with a count over another view. bindTarget puts the target and this
 * view together in a new frame that takes the target's place. The setters store a value, ask for a
 * redraw and return the badge. onDraw works out the badge's size from the text and padding, then
 * places it by gravity and offsets.
 */
package com.evtavex.jinglelife.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A red badge with a number, drawn over a target view ({@link #bindTarget}): the target is put in
 * a frame together with the badge, in the target's place. 0 hides the badge, more than 99 shows
 * "99+". The setters return the badge so that they can be chained.
 */
public class QBadgeView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badge = new RectF();
    /**
     * Cached once so that dp values given to the setters can be turned into pixels without looking
     * up the resources again.
     */
    private final float density;
    private int number;
    private float padding;
    private float offsetX;
    private float offsetY;
    /**
     * Without setBadgeGravity the badge sits in the top corner at the end side.
     */
    private int gravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.parseColor("#F44336"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
        padding = 4 * density;
        offsetX = offsetY = 1 * density;
    }

    public QBadgeView bindTarget(View target) {
        // The target must already sit in a ViewGroup; it is taken out and the frame is put in at
        // its old index with its old layout params.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        // Only width and height are copied for the target inside the frame. The full params
        // object, with margins and any weight, goes to the frame.
        frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        return this;
    }

    private float px(float value, boolean isDpValue) {
        return isDpValue ? value * density : value;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        this.padding = px(padding, isDpValue);
        invalidate();
        return this;
    }

    /** The badge is drawn flat; a shadow is not offered. */
    public QBadgeView setShowShadow(boolean showShadow) {
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        // scaledDensity also follows the user's font scale, unlike the dp conversion.
        textPaint.setTextSize(isSpValue ? size * getResources().getDisplayMetrics().scaledDensity : size);
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = px(offsetX, isDpValue);
        this.offsetY = px(offsetY, isDpValue);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero or a negative count draws nothing, which is how the badge is hidden.
        if (number <= 0) {
            return;
        }
        String text = number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The height is one line of text plus padding above and below. Taking the width as at
        // least the height makes one digit a circle and "99+" a pill.
        float height = metrics.descent - metrics.ascent + padding * 2;
        float width = Math.max(height, textPaint.measureText(text) + padding * 2);
        // START and END are resolved against the layout direction, so END becomes RIGHT in
        // left-to-right layouts; any horizontal value other than LEFT or RIGHT centres the badge.
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Each offset is measured inward from the edge chosen by gravity.
        float left = horizontal == Gravity.LEFT ? offsetX
                : horizontal == Gravity.RIGHT ? getWidth() - offsetX - width : (getWidth() - width) / 2;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float top = vertical == Gravity.TOP ? offsetY
                : vertical == Gravity.BOTTOM ? getHeight() - offsetY - height : (getHeight() - height) / 2;
        badge.set(left, top, left + width, top + height);
        canvas.drawRoundRect(badge, height / 2, height / 2, backgroundPaint);
        // Ascent is negative, so subtracting half of ascent plus descent from the centre puts the
        // baseline where the text's box is centred vertically.
        canvas.drawText(text, badge.centerX(), badge.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
