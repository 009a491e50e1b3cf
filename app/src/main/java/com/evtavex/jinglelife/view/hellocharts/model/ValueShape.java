package com.evtavex.jinglelife.view.hellocharts.model;

/** How the points of a {@link Line} are drawn. */
public enum ValueShape {
    CIRCLE
}
