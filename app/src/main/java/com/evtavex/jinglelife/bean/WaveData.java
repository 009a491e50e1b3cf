/*
 * Serializable pair of int readings, Value and Pulse, each exposed by a getter and setter; both
 * are 0 until set.
 */
package com.evtavex.jinglelife.bean;

import java.io.Serializable;

public class WaveData implements Serializable {
    private int Value=0;
    private int Pulse;

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public int getPulse() {
        return Pulse;
    }

    public void setPulse(int pulse) {
        Pulse = pulse;
    }
}
