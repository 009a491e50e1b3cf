package com.evtavex.jinglelife.view.hellocharts.model;

/** One point of a {@link Line}, in chart units. */
public class PointValue {

    private final float x;
    private final float y;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public PointValue(int x, float y) {
        this((float) x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
