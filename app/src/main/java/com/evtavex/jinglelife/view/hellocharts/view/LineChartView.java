/*
 * Draws a line chart from its data in chart units. setLineChartData computes the maximum viewport
 * from the points and copies it into the current viewport. onDraw works out the content rectangle
 * on every frame, leaving room for labels that sit outside it. It then draws the axes and grid,
 * and after them the lines, clipped to the content area. toX and toY map chart units to pixels
 * through the current viewport and the content rectangle. Drags, pinches and the animator change
 * only the current viewport and call invalidate, so the next draw shows the new range.
 */
package com.evtavex.jinglelife.view.hellocharts.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.evtavex.jinglelife.view.hellocharts.gesture.ContainerScrollType;
import com.evtavex.jinglelife.view.hellocharts.gesture.ZoomType;
import com.evtavex.jinglelife.view.hellocharts.model.Axis;
import com.evtavex.jinglelife.view.hellocharts.model.AxisValue;
import com.evtavex.jinglelife.view.hellocharts.model.Line;
import com.evtavex.jinglelife.view.hellocharts.model.LineChartData;
import com.evtavex.jinglelife.view.hellocharts.model.PointValue;
import com.evtavex.jinglelife.view.hellocharts.model.Viewport;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a {@link LineChartData}: its lines (straight or smooth, filled or not), points, point
 * labels, and its bottom and left axes. The maximum viewport spans all points; the current one is
 * the part shown, which an interactive chart lets the user drag and pinch along x.
 */
public class LineChartView extends View {

    /**
     * How many labels the left axis gets when it has no values of its own.
     */
    private static final int Y_LABELS = 5;

    /**
     * Pixels per dp, used for gaps, stroke widths and point radii.
     */
    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * No stroke width is set, so axis and grid lines are drawn as hairlines.
     */
    private final Paint axisPaint = new Paint();
    private final Path path = new Path();
    /**
     * Recomputed in each onDraw. The drag handler reads the size from the last draw.
     */
    private final RectF content = new RectF();
    private final Viewport maximumViewport = new Viewport();
    /**
     * The shown range. Gestures, the animator and the setters change it in place.
     */
    private final Viewport currentViewport = new Viewport();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private LineChartData lineChartData = new LineChartData();
    private boolean interactive = true;
    private ZoomType zoomType = ZoomType.HORIZONTAL;
    private boolean containerScrollEnabled;
    /**
     * Kept so that a new animation can cancel one that is still running.
     */
    private ValueAnimator viewportAnimator;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(Color.parseColor("#DDDDDD"));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture, so that the later scroll events arrive.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous minus the current position, so dragging left moves the
                // range right. Pixels are turned into chart units: with a range 10 wide over a 500
                // px content area, a 50 px drag moves it by 1. The max with 1 avoids a division by
                // zero before the first draw.
                moveTo(currentViewport.left + distanceX * currentViewport.width() / Math.max(1f, content.width()),
                        currentViewport.width());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A scale factor of 2 halves the width. Shifting left by half the lost width keeps
                // the centre in place: width 20 becomes 10 and left grows by 5.
                float width = currentViewport.width() / detector.getScaleFactor();
                moveTo(currentViewport.left + (currentViewport.width() - width) / 2, width);
                return true;
            }
        });
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public ZoomType getZoomType() {
        return zoomType;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    /** Whether a drag along the chart scrolls the chart rather than the container it is in. */
    public void setContainerScrollEnabled(boolean enabled, ContainerScrollType type) {
        containerScrollEnabled = enabled;
    }

    public LineChartData getLineChartData() {
        return lineChartData;
    }

    /** Shows the data; both viewports become the range of all its points. */
    public void setLineChartData(LineChartData data) {
        lineChartData = data;
        // Starting from the opposite extremes lets the first point set all four bounds.
        float left = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = Float.MAX_VALUE, top = -Float.MAX_VALUE;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                left = Math.min(left, p.getX());
                right = Math.max(right, p.getX());
                bottom = Math.min(bottom, p.getY());
                top = Math.max(top, p.getY());
            }
        }
        // Only true when the data has no points; a 0..1 range is used then.
        if (left > right) {
            left = bottom = 0;
            right = top = 1;
        }
        maximumViewport.left = left;
        maximumViewport.right = right;
        maximumViewport.bottom = bottom;
        maximumViewport.top = top;
        currentViewport.set(maximumViewport);
        invalidate();
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    /** Sets the range that can be shown, and shows all of it. */
    public void setMaximumViewport(Viewport viewport) {
        maximumViewport.set(viewport);
        currentViewport.set(viewport);
        invalidate();
    }

    /** Moves the shown range to the given one (kept inside the maximum) over the given time. */
    public void setCurrentViewportWithAnimation(Viewport viewport, long duration) {
        final Viewport from = new Viewport(currentViewport);
        final Viewport to = new Viewport(viewport);
        to.left = Math.max(to.left, maximumViewport.left);
        to.right = Math.min(to.right, maximumViewport.right);
        to.bottom = Math.max(to.bottom, maximumViewport.bottom);
        to.top = Math.min(to.top, maximumViewport.top);
        if (viewportAnimator != null) {
            viewportAnimator.cancel();
        }
        viewportAnimator = ValueAnimator.ofFloat(0f, 1f);
        viewportAnimator.setDuration(duration);
        viewportAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each edge moves linearly from its start value to its target by the animated
                // fraction.
                float f = animation.getAnimatedFraction();
                currentViewport.left = from.left + (to.left - from.left) * f;
                currentViewport.right = from.right + (to.right - from.right) * f;
                currentViewport.bottom = from.bottom + (to.bottom - from.bottom) * f;
                currentViewport.top = from.top + (to.top - from.top) * f;
                invalidate();
            }
        });
        viewportAnimator.start();
    }

    /** Shows [left, left + width] of x, kept inside the maximum viewport. */
    private void moveTo(float left, float width) {
        // Width is kept between 1/20 of the maximum width and all of it. Example: with a maximum
        // of 0..100, a requested width of 2 becomes 5, and a left of 98 becomes min(98, 95) = 95.
        width = Math.min(Math.max(width, maximumViewport.width() / 20), maximumViewport.width());
        left = Math.min(Math.max(left, maximumViewport.left), maximumViewport.right - width);
        currentViewport.left = left;
        currentViewport.right = left + width;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive) {
            // A non-interactive chart handles touches as a plain view does.
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (containerScrollEnabled && parent != null) {
            // During a gesture the parent may not take the touch stream, so it cannot scroll away
            // in the middle of a drag; on up or cancel that is allowed again.
            parent.requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP
                    && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        }
        if (zoomType != null) {
            scaleDetector.onTouchEvent(event);
        }
        // While a pinch is in progress the events are also claimed, even when the gesture detector
        // does not consume them.
        return gestureDetector.onTouchEvent(event) || scaleDetector.isInProgress();
    }

    private float sp(int sp) {
        // scaledDensity follows the user's font-size setting.
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    private float toX(float x) {
        // Example: with content from 40 px and 400 px wide and a range of 0..10, x = 5 maps to 240
        // px.
        return content.left + (x - currentViewport.left) / nonZero(currentViewport.width()) * content.width();
    }

    private float toY(float y) {
        // Screen y grows downward, so the viewport's bottom maps to content.bottom and larger
        // values go up.
        return content.bottom - (y - currentViewport.bottom) / nonZero(currentViewport.height()) * content.height();
    }

    private static float nonZero(float value) {
        // A single point, or points all with one value, gives a zero width or height; dividing by
        // 1 then keeps the pixels finite.
        return value == 0 ? 1 : value;
    }

    private static String format(float value) {
        // Whole numbers print without decimals (3.0 as "3"); others get one decimal in the default
        // locale (2.46 as "2.5").
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    /** The left axis's labels: its own values, or Y_LABELS numbers spread over the shown range. */
    private List<AxisValue> yValues(Axis axis) {
        if (!axis.getValues().isEmpty()) {
            return axis.getValues();
        }
        List<AxisValue> values = new ArrayList<>();
        for (int i = 0; i < Y_LABELS; i++) {
            // Example: with a bottom of 0 and a height of 100, the labels are 0, 25, 50, 75 and
            // 100.
            float value = currentViewport.bottom + currentViewport.height() * i / (Y_LABELS - 1);
            values.add(new AxisValue(value).setLabel(format(value)));
        }
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Axis axisX = lineChartData.getAxisXBottom();
        Axis axisY = lineChartData.getAxisYLeft();
        float gap = 4 * density;
        // Content starts at the padding with a 4 dp gap on each side, then shrinks for labels
        // outside it.
        content.set(getPaddingLeft() + gap, getPaddingTop() + gap,
                getWidth() - getPaddingRight() - gap, getHeight() - getPaddingBottom() - gap);
        if (axisY != null && !axisY.isInside()) {
            textPaint.setTextSize(sp(axisY.getTextSize()));
            // Reserves getMaxLabelChars digit widths for the left labels, plus a gap.
            content.left += textPaint.measureText("0") * axisY.getMaxLabelChars() + gap;
        }
        if (axisX != null && !axisX.isInside()) {
            textPaint.setTextSize(sp(axisX.getTextSize()));
            // Reserves one line of text for the bottom labels, or two when they are tilted, plus a
            // gap.
            content.bottom -= textPaint.getFontSpacing() * (axisX.hasTiltedLabels() ? 2 : 1) + gap;
        }
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, axisPaint);
        canvas.drawLine(content.left, content.top, content.left, content.bottom, axisPaint);
        // Axes and grid are drawn before the lines, so the lines lie on top of them.
        if (axisX != null) {
            drawAxisX(canvas, axisX, gap);
        }
        if (axisY != null) {
            drawAxisY(canvas, axisY, gap);
        }
        canvas.save();
        // The clip extends a gap past the left, top and right, so points on those edges are not
        // cut in half. It stops at content.bottom so nothing is drawn over the bottom labels.
        canvas.clipRect(content.left - gap, content.top - gap, content.right + gap, content.bottom);
        for (Line line : lineChartData.getLines()) {
            drawLine(canvas, line);
        }
        canvas.restore();
    }

    private void drawAxisX(Canvas canvas, Axis axis, float gap) {
        textPaint.setTextSize(sp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(axis.hasTiltedLabels() ? Paint.Align.RIGHT : Paint.Align.CENTER);
        // ascent is negative, so outside labels hang below the axis with their top a gap under it;
        // inside labels sit a gap above the axis.
        float y = axis.isInside() ? content.bottom - gap : content.bottom + gap - textPaint.ascent();
        for (AxisValue value : axis.getValues()) {
            float x = toX(value.getValue());
            // The 1 px slack keeps labels that fall exactly on an edge despite float rounding.
            if (x < content.left - 1 || x > content.right + 1) {
                continue;
            }
            if (axis.hasLines()) {
                canvas.drawLine(x, content.top, x, content.bottom, axisPaint);
            }
            String label = value.getLabel() != null ? value.getLabel() : format(value.getValue());
            if (axis.hasTiltedLabels()) {
                canvas.save();
                // The right-aligned text is turned 45 degrees about its anchor, so it ends at the
                // tick.
                canvas.rotate(-45, x, y);
                canvas.drawText(label, x, y, textPaint);
                canvas.restore();
            } else {
                canvas.drawText(label, x, y, textPaint);
            }
        }
    }

    private void drawAxisY(Canvas canvas, Axis axis, float gap) {
        textPaint.setTextSize(sp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(axis.isInside() ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float x = axis.isInside() ? content.left + gap : content.left - gap;
        for (AxisValue value : yValues(axis)) {
            float y = toY(value.getValue());
            if (y < content.top - 1 || y > content.bottom + 1) {
                continue;
            }
            if (axis.hasLines()) {
                canvas.drawLine(content.left, y, content.right, y, axisPaint);
            }
            String label = value.getLabel() != null ? value.getLabel() : format(value.getValue());
            // Moving the baseline by half of ascent plus descent centres the text on the value.
            canvas.drawText(label, x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    private void drawLine(Canvas canvas, Line line) {
        List<PointValue> points = line.getValues();
        if (points.isEmpty()) {
            return;
        }
        path.reset();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < points.size(); i++) {
            float x = toX(points.get(i).getX());
            float y = toY(points.get(i).getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (line.isCubic()) {
                // Both control points sit at the horizontal midpoint, at the previous and at the
                // current height. Example: (100, 50) to (200, 80) uses (150, 50) and (150, 80), so
                // the curve leaves and arrives level.
                float half = (x - prevX) / 2;
                path.cubicTo(prevX + half, prevY, x - half, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (line.isFilled()) {
            // A copy is used so the stroke path stays open; the copy is closed down to the axis
            // under the last and the first point.
            Path area = new Path(path);
            area.lineTo(prevX, content.bottom);
            area.lineTo(toX(points.get(0).getX()), content.bottom);
            area.close();
            int color = line.getColor();
            // Keeps the RGB of the line colour and replaces its alpha with 0x60.
            int translucent = (color & 0x00FFFFFF) | 0x60000000;
            fillPaint.setShader(line.isHasGradientToTransparent()
                    ? new LinearGradient(0, content.top, 0, content.bottom, translucent, color & 0x00FFFFFF, Shader.TileMode.CLAMP)
                    : null);
            fillPaint.setColor(translucent);
            // The fill is drawn before the stroke, so the line stays visible on top of it.
            canvas.drawPath(area, fillPaint);
        }
        if (line.isHasLines()) {
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getStrokeWidth() * density);
            canvas.drawPath(path, linePaint);
        }
        // With the default stroke of 3 dp the radius is 4.5 dp.
        float radius = (line.getStrokeWidth() / 2f + 3) * density;
        // textPaint is shared with the axes, so its size, colour and alignment are set again here.
        textPaint.setTextSize(sp(12));
        textPaint.setColor(line.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // fillPaint may still carry the gradient from the fill, which the points must not use.
        fillPaint.setShader(null);
        for (PointValue p : points) {
            float x = toX(p.getX());
            float y = toY(p.getY());
            if (line.isHasPoints()) {
                fillPaint.setColor(line.getPointColor());
                canvas.drawCircle(x, y, radius, fillPaint);
            }
            if (line.isHasLabels()) {
                // The label sits 4 dp above the top of the point.
                canvas.drawText(format(p.getY()), x, y - radius - 4 * density, textPaint);
            }
        }
    }
}
