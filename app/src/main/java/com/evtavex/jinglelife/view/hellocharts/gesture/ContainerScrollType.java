package com.evtavex.jinglelife.view.hellocharts.gesture;

/** The direction in which a chart scrolls inside a scrolling container that holds it. */
public enum ContainerScrollType {
    HORIZONTAL
}
