package com.evtavex.jinglelife.view.hellocharts.model;

import java.util.List;

/** A line of a line chart: its points and how it is drawn. */
public class Line {

    private final List<PointValue> values;
    private int color = 0xFF33B5E5;
    private int pointColor;
    private boolean pointColorSet;
    private ValueShape shape = ValueShape.CIRCLE;
    private boolean cubic;
    private boolean hasLabels;
    private boolean filled;
    private boolean hasGradientToTransparent;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    /** In dp. */
    private int strokeWidth = 3;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public int getColor() {
        return color;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    /** The colour of the points; the line's colour until one is set. */
    public int getPointColor() {
        return pointColorSet ? pointColor : color;
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
        pointColorSet = true;
    }

    public ValueShape getShape() {
        return shape;
    }

    public void setShape(ValueShape shape) {
        this.shape = shape;
    }

    /** Whether the line is a smooth curve rather than straight pieces. */
    public boolean isCubic() {
        return cubic;
    }

    public void setCubic(boolean cubic) {
        this.cubic = cubic;
    }

    /** Whether each point shows its value. */
    public boolean isHasLabels() {
        return hasLabels;
    }

    public void setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
    }

    /** Whether the area under the line is filled. */
    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    /** Whether the fill fades from the line's colour to transparent at the bottom. */
    public boolean isHasGradientToTransparent() {
        return hasGradientToTransparent;
    }

    public void setHasGradientToTransparent(boolean hasGradientToTransparent) {
        this.hasGradientToTransparent = hasGradientToTransparent;
    }

    public boolean isHasLines() {
        return hasLines;
    }

    public void setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
    }

    public boolean isHasPoints() {
        return hasPoints;
    }

    public void setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
