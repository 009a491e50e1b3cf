package com.evtavex.jinglelife.view.hellocharts.model;

/** A labelled mark on an {@link Axis}, at a value in chart units. */
public class AxisValue {

    private final float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public AxisValue(int value) {
        this((float) value);
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }
}
