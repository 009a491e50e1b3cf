package com.evtavex.jinglelife.base;

/**
 * The presenter side of a screen's contract. start() loads what the screen shows; start2() and
 * start4() are the names some screens call it by, and do the same.
 */
public interface BasePresenter {
    void start();

    default void start2() {
        start();
    }

    default void start4() {
        start();
    }
}
