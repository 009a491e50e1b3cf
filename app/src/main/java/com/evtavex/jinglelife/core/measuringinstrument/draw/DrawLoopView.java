package com.evtavex.jinglelife.core.measuringinstrument.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view drawn from a loop on a thread of its own (the screen starts it with new Thread(view)):
 * pause() holds the loop until resume(), stop() ends it.
 */
abstract class DrawLoopView extends View implements Runnable {
    private volatile boolean paused;
    private volatile boolean stopped;

    DrawLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One pass of the loop; it waits for what it draws.
     */
    protected abstract void step() throws InterruptedException;

    @Override
    public void run() {
        try {
            while (!stopped) {
                synchronized (this) {
                    while (paused && !stopped) {
                        wait();
                    }
                }
                if (!stopped) {
                    step();
                }
            }
        } catch (InterruptedException e) {
            // the thread is ended
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    public synchronized void stop() {
        stopped = true;
        notifyAll();
    }
}
