package com.evtavex.jinglelife.base;

/**
 * The presenter side of a screen's contract. start() loads what the screen shows.
 */
public interface BasePresenter {
    void start();
}
