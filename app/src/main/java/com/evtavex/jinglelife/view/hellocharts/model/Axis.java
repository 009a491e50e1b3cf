package com.evtavex.jinglelife.view.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis of a chart: its labels are the given values, or, with none given, evenly spaced numbers
 * across the shown range.
 */
public class Axis {

    private List<AxisValue> values = new ArrayList<>();
    private int textColor = 0xFF999999;
    /** In sp. */
    private int textSize = 12;
    private boolean inside;
    private int maxLabelChars = 3;
    private boolean hasLines;
    private boolean hasTiltedLabels;

    public List<AxisValue> getValues() {
        return values;
    }

    public void setValues(List<AxisValue> values) {
        this.values = values;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** Whether the labels sit inside the chart area instead of beside it. */
    public boolean isInside() {
        return inside;
    }

    public void setInside(boolean inside) {
        this.inside = inside;
    }

    /** How many characters wide the space for labels beside the chart is. */
    public int getMaxLabelChars() {
        return maxLabelChars;
    }

    public void setMaxLabelChars(int maxLabelChars) {
        this.maxLabelChars = maxLabelChars;
    }

    /** Whether grid lines cross the chart at the labels. */
    public boolean hasLines() {
        return hasLines;
    }

    public void setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
    }

    public boolean hasTiltedLabels() {
        return hasTiltedLabels;
    }

    public void setHasTiltedLabels(boolean hasTiltedLabels) {
        this.hasTiltedLabels = hasTiltedLabels;
    }
}
