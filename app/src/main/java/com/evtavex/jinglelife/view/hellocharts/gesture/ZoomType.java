package com.evtavex.jinglelife.view.hellocharts.gesture;

/** Along which axis a chart zooms when pinched. */
public enum ZoomType {
    HORIZONTAL
}
